/*
 * Drives the deal detail screen from two view models through a dirty-bit scheme. Setters and
 * LiveData change callbacks OR bits into mDirtyFlags under the instance lock and request a rebind.
 * executeBindings takes and clears those bits in one step, reads only the LiveData whose bits are
 * set, re-registers each on its slot, and pushes the values to the views. Taps on the dealer text,
 * deal button and alert toggle pass through three IndexClickListener instances back to
 * onItemClick, which forwards them to the view models. The included no-connection binding is given
 * the forum model and shares this binding's lifecycle owner, invalidation and binding pass.
 */
package app.databinding2;

import android.os.Build;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.alerts.DealerAlertViewModel;
import app.analytics.GetDealEvent;
import app.binding.offer.OfferBindingAdapters;
import app.deal.detail.ClickableUrlSpan;
import app.deal.detail.DealsViewModel;
import app.deal.detail.OfferFlagObserver;
import app.deal.detail.UrlClickEvent;
import app.ui.click.IndexClickListener;
import app.util.JsonTypes;

import com.google.android.material.appbar.AppBarLayout;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.fenravan.rfd.R;
import com.fenravan.rfdapilib.rfd.model.Dealer;
import com.fenravan.rfdapilib.rfd.model.Offer;

import java.util.List;

import org.threeten.bp.Instant;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import ui.binding.ViewBindingAdapters;

/**
 * Binds the deal detail screen to two view models. DealsViewModel drives offer content, loading,
 * message and related offers; DealerAlertViewModel drives the alert toggle. Dirty bits 0x1 to 0x80
 * are LiveData slots 0 to 7, 0x100 is the blog model set, 0x200 the forum model set and 0x400
 * invalidateAll.
 */
public class DealDetailBindingImpl extends ForumScreenBaseBinding implements IndexClickListener.ItemClickCallback {

    /**
     * The IncludedLayouts here describe the include: the layout at binding index 0 embeds
     * no_connection, whose binding lands at index 18. The count 29 is the number of binding slots,
     * indexes 0 to 28.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views that carry ids but no binding expressions get slots 19 to 28 here, so mapBindings can
     * place them in the bindings array for the superclass fields.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(29);
        sIncludes.setIncludes(
            0
            , new String[] {"no_connection"}
            , new int[] {18}
            , new int[] {R.layout.no_connection});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 19);
        sViewsWithIds.put(R.id.toolbar, 20);
        sViewsWithIds.put(R.id.guideline_top, 21);
        sViewsWithIds.put(R.id.guideline_start, 22);
        sViewsWithIds.put(R.id.guideline_end, 23);
        sViewsWithIds.put(R.id.background, 24);
        sViewsWithIds.put(R.id.barrier, 25);
        sViewsWithIds.put(R.id.posted_date_label, 26);
        sViewsWithIds.put(R.id.expiry_date_label, 27);
        sViewsWithIds.put(R.id.related_offers, 28);
    }
    // views
    public final CoordinatorLayout mboundView0;
    /**
     * Child binding for the included no_connection layout; it is invalidated, checked for pending
     * work, given the lifecycle owner and executed together with this binding.
     */
    public final NoConnectionBinding mboundView18;
    /**
     * Each listener carries a fixed source id that onItemClick switches on: mCallback6 is id 1 on
     * the dealer text, mCallback8 is id 2 on the alert toggle, and mCallback7 is id 3 on the get
     * deal button.
     */
    public final View.OnClickListener mCallback8;
    public final View.OnClickListener mCallback6;
    public final View.OnClickListener mCallback7;
    // dirty flag
    public long mDirtyFlags = -1L;

    public DealDetailBindingImpl(DataBindingComponent ba, View root) {
        // mapBindings walks the inflated tree once and fills a 29-element array from binding tags,
        // the include table and sViewsWithIds; the private constructor then casts the entries into
        // typed fields.
        this(ba, root, mapBindings(ba, root, 29, sIncludes, sViewsWithIds));
    }
    private DealDetailBindingImpl(DataBindingComponent ba, View root, Object[] bindings) {
        // 8 is the count of LiveData slots, matching the slot indexes 0 to 7 used by
        // updateLiveDataRegistration and onFieldChange.
        super(ba, root, 8
            , (AppBarLayout) bindings[19]
            , (View) bindings[24]
            , (Barrier) bindings[25]
            , (TextView) bindings[7]
            , (Button) bindings[6]
            , (NestedScrollView) bindings[1]
            , (TextView) bindings[4]
            , (TextView) bindings[14]
            , (Group) bindings[13]
            , (TextView) bindings[27]
            , (Guideline) bindings[23]
            , (Guideline) bindings[22]
            , (Guideline) bindings[21]
            , (ImageView) bindings[2]
            , (ProgressWheel) bindings[16]
            , (TextView) bindings[17]
            , (TextView) bindings[9]
            , (Group) bindings[8]
            , (TextView) bindings[26]
            , (TextView) bindings[15]
            , (RecyclerView) bindings[28]
            , (TextView) bindings[12]
            , (Group) bindings[10]
            , (TextView) bindings[11]
            , (ToggleButton) bindings[5]
            , (TextView) bindings[3]
            , (Toolbar) bindings[20]
            );
        // These binding tags were only needed so that mapBindings could locate the views, so they
        // are cleared once the fields hold the views.
        this.body.setTag(null);
        this.getDealButton.setTag(null);
        this.scrollView.setTag(null);
        this.dealerText.setTag(null);
        this.expiryDate.setTag(null);
        this.expiryDateGroup.setTag(null);
        this.image.setTag(null);
        this.loading.setTag(null);
        this.mboundView0 = (CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView18 = (NoConnectionBinding) bindings[18];
        // Makes this binding the container of the include, so rebind requests from the child are
        // routed through this binding.
        setContainedBinding(this.mboundView18);
        this.message.setTag(null);
        this.postedDate.setTag(null);
        this.postedDateGroup.setTag(null);
        this.relatedHeader.setTag(null);
        this.startDate.setTag(null);
        this.startDateGroup.setTag(null);
        this.startDateLabel.setTag(null);
        this.alertToggle.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // listeners
        mCallback8 = new IndexClickListener(this, 2);
        mCallback6 = new IndexClickListener(this, 1);
        mCallback7 = new IndexClickListener(this, 3);
        // Runs last, after the listeners exist, so that the first pass can attach them under the
        // 0x400 bit.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        // The flags are copied and cleared under the lock in one step, so a change that arrives
        // during the pass sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Both model fields are read once into locals, so the whole pass works on one consistent
        // pair even if a setter runs in the meantime.
        DealerAlertViewModel blogViewModel = mBlogViewModel;
        DealsViewModel forumViewModel = mForumViewModel;
        Dealer blogViewModelDealerValue;
        boolean blogViewModelAlertEnabledValue;
        // 0x511 is the union of the two blog masks below. When none of invalidate, blog set, slot
        // 0 or slot 4 is dirty, both blog values keep their defaults, and the views that use them
        // are skipped because their own masks fail too.
        if ((dirtyFlags & 0x511L) != 0) {
            if ((dirtyFlags & 0x501L) != 0) {
                LiveData<Boolean> blogViewModelAlertEnabled;
                if (blogViewModel != null) {
                    // read blogViewModel.alertEnabled
                    blogViewModelAlertEnabled = blogViewModel.getAlertEnabled();
                } else {
                    blogViewModelAlertEnabled = null;
                }
                // Moves slot 0 onto the current alertEnabled LiveData. With a null model the slot
                // is cleared, so an old LiveData no longer marks bit 0x1.
                updateLiveDataRegistration(0, blogViewModelAlertEnabled);
                // safeUnbox turns a missing LiveData or a null value into false, so the toggle
                // shows unchecked until a value exists.
                blogViewModelAlertEnabledValue = ViewDataBinding.safeUnbox(blogViewModelAlertEnabled != null ? blogViewModelAlertEnabled.getValue() : null);
            } else {
                blogViewModelAlertEnabledValue = false;
            }
            if ((dirtyFlags & 0x510L) != 0) {
                LiveData<Dealer> blogViewModelDealer;
                if (blogViewModel != null) {
                    // read blogViewModel.dealer
                    blogViewModelDealer = blogViewModel.getDealer();
                } else {
                    blogViewModelDealer = null;
                }
                // Slot 4 tracks the dealer LiveData; its changes set bit 0x10 and rerun only this
                // read and the toggle visibility.
                updateLiveDataRegistration(4, blogViewModelDealer);
                if (blogViewModelDealer != null) {
                    blogViewModelDealerValue = blogViewModelDealer.getValue();
                } else {
                    blogViewModelDealerValue = null;
                }
            } else {
                blogViewModelDealerValue = null;
            }
        } else {
            blogViewModelDealerValue = null;
            blogViewModelAlertEnabledValue = false;
        }
        Instant offerExpiryDate;
        boolean offerNotNull;
        String forumViewModelRelatedTitleValue;
        Instant offerPostedDate;
        Function1<String, Unit> forumViewModelOnUrlClick;
        String offerDescription;
        String offerDealerName;
        int dateLabelRes;
        Offer forumViewModelOfferValue;
        boolean offerDealerNotNull;
        boolean relatedOffersNotEmpty;
        boolean forumViewModelShowMessageValue;
        String offerTitle;
        boolean forumViewModelLoadingValue;
        Instant offerStartDate;
        // 0x6ee is the union of every forum mask below: invalidate, forum set, and slots 1, 2, 3,
        // 5, 6 and 7. Example: a change to only the related title LiveData sets 0x20, which passes
        // this test and the 0x620 test but no other, so only the related header text is redone.
        if ((dirtyFlags & 0x6eeL) != 0) {
            long startedDirtyFlags = dirtyFlags & 0x602L;
            if (startedDirtyFlags != 0) {
                MediatorLiveData<Boolean> forumViewModelStarted;
                if (forumViewModel != null) {
                    // A new mediator is built each time this block runs; it is fed by the offer
                    // LiveData through OfferFlagObserver, and slot 1 is moved onto it. A freshly
                    // built MediatorLiveData holds no value until its observer sets one, so the
                    // read below can give null.
                    forumViewModelStarted = new MediatorLiveData<>();
                    forumViewModelStarted.addSource(forumViewModel.getOffer(), new OfferFlagObserver(forumViewModelStarted));
                } else {
                    forumViewModelStarted = null;
                }
                updateLiveDataRegistration(1, forumViewModelStarted);
                // A null mediator or a null value unboxes to false.
                boolean forumViewModelStartedValue = ViewDataBinding.safeUnbox(forumViewModelStarted != null ? forumViewModelStarted.getValue() : null);
                if (startedDirtyFlags != 0) {
                    // Records which branch of the started value was taken, 0x1000 for true and
                    // 0x800 for false, in the local copy of the flags only.
                    dirtyFlags |= forumViewModelStartedValue ? 4096L : 2048L;
                }
                // Example: started true gives R.string.deal_started, while false or null gives
                // R.string.deal_starts. The 0 from the else branch appears only when 0x602 is
                // clear, and in that case the label is not set below.
                dateLabelRes = forumViewModelStartedValue ? R.string.deal_started : R.string.deal_starts;
            } else {
                dateLabelRes = 0;
            }
            if ((dirtyFlags & 0x604L) != 0) {
                LiveData<Boolean> forumViewModelLoading;
                if (forumViewModel != null) {
                    // read forumViewModel.favoriteLiveData: true while the deal is loading
                    forumViewModelLoading = forumViewModel.getFavoriteLiveData();
                } else {
                    forumViewModelLoading = null;
                }
                // Slot 2 takes the favorite LiveData; its value drives only the loading wheel
                // visibility below.
                updateLiveDataRegistration(2, forumViewModelLoading);
                forumViewModelLoadingValue = ViewDataBinding.safeUnbox(forumViewModelLoading != null ? forumViewModelLoading.getValue() : null);
            } else {
                forumViewModelLoadingValue = false;
            }
            if ((dirtyFlags & 0x640L) != 0) {
                LiveData<Offer> forumViewModelOffer;
                if (forumViewModel != null) {
                    // The url click handler is read together with the offer, so the body's link
                    // spans always get the handler current at the time the body is rebuilt; with a
                    // null model it is null.
                    forumViewModelOnUrlClick = forumViewModel.getOnUrlClick();
                    // read forumViewModel.offer
                    forumViewModelOffer = forumViewModel.getOffer();
                } else {
                    forumViewModelOffer = null;
                    forumViewModelOnUrlClick = null;
                }
                // Slot 6 tracks the offer LiveData; bit 0x40 refreshes every offer-derived view
                // together.
                updateLiveDataRegistration(6, forumViewModelOffer);
                if (forumViewModelOffer != null) {
                    forumViewModelOfferValue = forumViewModelOffer.getValue();
                } else {
                    forumViewModelOfferValue = null;
                }
                // Drives the scroll view visibility, so the content area shows only once an offer
                // value exists.
                offerNotNull = forumViewModelOfferValue != null;
                Dealer offerDealer;
                if (forumViewModelOfferValue != null) {
                    offerPostedDate = forumViewModelOfferValue.getPublishedAt();
                    offerExpiryDate = forumViewModelOfferValue.getExpiresAt();
                    offerStartDate = forumViewModelOfferValue.getStartsAt();
                    offerDealer = forumViewModelOfferValue.getDealer();
                    offerDescription = forumViewModelOfferValue.getBody();
                    offerTitle = forumViewModelOfferValue.getTitleEn();
                    // The dealer name text comes from resolveDealerName, while offerDealerNotNull
                    // below comes from getDealer, so a name can be shown on text that is not
                    // clickable or underlined.
                    offerDealerName = forumViewModelOfferValue.resolveDealerName();
                } else {
                    offerTitle = null;
                    offerDescription = null;
                    offerStartDate = null;
                    offerPostedDate = null;
                    offerExpiryDate = null;
                    offerDealer = null;
                    offerDealerName = null;
                }
                // A null offer leaves offerDealer null, so the dealer text is then neither
                // focusable, clickable nor underlined.
                if (offerDealer != null) {
                    offerDealerNotNull = true;
                } else {
                    offerDealerNotNull = false;
                }
            } else {
                offerDealerNotNull = false;
                offerTitle = null;
                offerDescription = null;
                forumViewModelOfferValue = null;
                offerNotNull = false;
                offerStartDate = null;
                offerExpiryDate = null;
                forumViewModelOnUrlClick = null;
                offerPostedDate = null;
                offerDealerName = null;
            }
            if ((dirtyFlags & 0x608L) != 0) {
                LiveData<Boolean> forumViewModelShowMessage;
                if (forumViewModel != null) {
                    // read forumViewModel.errorLiveData: true in the error state
                    forumViewModelShowMessage = forumViewModel.getErrorLiveData();
                } else {
                    forumViewModelShowMessage = null;
                }
                // Slot 3 takes the error LiveData; its value controls only the message view
                // visibility.
                updateLiveDataRegistration(3, forumViewModelShowMessage);
                forumViewModelShowMessageValue = ViewDataBinding.safeUnbox(forumViewModelShowMessage != null ? forumViewModelShowMessage.getValue() : null);
            } else {
                forumViewModelShowMessageValue = false;
            }
            if ((dirtyFlags & 0x620L) != 0) {
                LiveData<String> forumViewModelRelatedTitle;
                if (forumViewModel != null) {
                    // read forumViewModel.relatedTitle
                    forumViewModelRelatedTitle = forumViewModel.getRelatedTitle();
                } else {
                    forumViewModelRelatedTitle = null;
                }
                // Slot 5 tracks the related title; a null LiveData or value is passed to the
                // header as null text.
                updateLiveDataRegistration(5, forumViewModelRelatedTitle);
                if (forumViewModelRelatedTitle != null) {
                    forumViewModelRelatedTitleValue = forumViewModelRelatedTitle.getValue();
                } else {
                    forumViewModelRelatedTitleValue = null;
                }
            } else {
                forumViewModelRelatedTitleValue = null;
            }
            if ((dirtyFlags & 0x680L) != 0) {
                LiveData forumViewModelRelatedOffers;
                if (forumViewModel != null) {
                    // read forumViewModel.offerListLiveData
                    forumViewModelRelatedOffers = forumViewModel.getOfferListLiveData();
                } else {
                    forumViewModelRelatedOffers = null;
                }
                // Slot 7 holds the related offers list, read here as a raw List.
                updateLiveDataRegistration(7, forumViewModelRelatedOffers);
                List relatedOffersValue;
                if (forumViewModelRelatedOffers != null) {
                    relatedOffersValue = (List) forumViewModelRelatedOffers.getValue();
                } else {
                    relatedOffersValue = null;
                }
                // A null list counts as not empty: the isEmpty call is replaced by false, so the
                // result is true. An empty list gives false, and a list with one item gives true.
                relatedOffersNotEmpty = !(relatedOffersValue != null ? relatedOffersValue.isEmpty() : false);
            } else {
                relatedOffersNotEmpty = false;
            }
        } else {
            // No forum bit is dirty. These defaults only give every local a value, since each
            // later view update that reads them sits behind a mask that this pass fails.
            offerExpiryDate = null;
            offerPostedDate = null;
            forumViewModelShowMessageValue = false;
            forumViewModelOnUrlClick = null;
            offerDealerName = null;
            offerDealerNotNull = false;
            offerTitle = null;
            forumViewModelOfferValue = null;
            offerNotNull = false;
            offerDescription = null;
            forumViewModelLoadingValue = false;
            offerStartDate = null;
            dateLabelRes = 0;
            relatedOffersNotEmpty = false;
            forumViewModelRelatedTitleValue = null;
        }
        // Every offer-derived view is refreshed together whenever slot 6, the forum model or
        // invalidate is dirty.
        if ((dirtyFlags & 0x640L) != 0) {
            TextView bodyView = this.body;
            // render the description HTML, routing its links to the url click handler
            if (offerDescription != null) {
                // LinkMovementMethod lets taps on the clickable spans reach their onClick; without
                // it the links render but do nothing.
                bodyView.setMovementMethod(LinkMovementMethod.getInstance());
                Spanned spanned;
                // API 24 and up use the four-argument form with flags 0, the legacy mode; older
                // releases fall back to the three-argument overload.
                if (Build.VERSION.SDK_INT >= 24) {
                    spanned = Html.fromHtml(offerDescription, 0, null, null);
                } else {
                    spanned = Html.fromHtml(offerDescription, null, null);
                }
                // Copying into a SpannableString allows the spans to be swapped. Each URLSpan is
                // removed and replaced over the same start and end by a ClickableUrlSpan, which
                // carries the url and the onUrlClick handler in place of the default URLSpan
                // behaviour.
                SpannableString string = new SpannableString(spanned);
                for (URLSpan span : string.getSpans(0, spanned.length(), URLSpan.class)) {
                    int spanStart = spanned.getSpanStart(span);
                    int spanEnd = spanned.getSpanEnd(span);
                    string.removeSpan(span);
                    String url = span.getURL();
                    string.setSpan(new ClickableUrlSpan(url, forumViewModelOnUrlClick), spanStart, spanEnd, 0);
                }
                // If the description is null, the body keeps whatever text it had, while the other
                // offer views below are still updated.
                bodyView.setText(string);
            }
            ViewBindingAdapters.setVisible(this.scrollView, offerNotNull);
            TextViewBindingAdapter.setText(this.dealerText, offerDealerName);
            this.dealerText.setFocusable(offerDealerNotNull);
            TextView underlineView = this.dealerText;
            Boolean underline = offerDealerNotNull;
            // underline the dealer name when the offer has a dealer
            if (underline != null && underline) {
                CharSequence text = underlineView.getText();
                SpannableString underlined = new SpannableString(text);
                underlined.setSpan(new UnderlineSpan(), 0, underlineView.getText().length(), 33);
                underlineView.setText(underlined);
            }
            View dealerClickView = this.dealerText;
            // The listener is reattached on each offer pass, but clickability follows
            // offerDealerNotNull, so with no dealer the text ignores taps. A tap on a dealer goes
            // to onItemClick with id 1.
            dealerClickView.setOnClickListener(mCallback6);
            dealerClickView.setClickable(offerDealerNotNull);
            // Each of the posted, start and expiry dates is passed to both its text view and its
            // group, so each pair is updated from the same Instant, null included.
            OfferBindingAdapters.setDate(this.expiryDate, offerExpiryDate);
            ViewBindingAdapters.setVisibleIfPresent(this.expiryDateGroup, offerExpiryDate);
            // loadImage receives the whole offer value, which is null when no offer is loaded.
            JsonTypes.loadImage(this.image, forumViewModelOfferValue);
            ViewBindingAdapters.setBadge(this.postedDate, offerPostedDate);
            ViewBindingAdapters.setVisibleIfPresent(this.postedDateGroup, offerPostedDate);
            OfferBindingAdapters.setDate(this.startDate, offerStartDate);
            ViewBindingAdapters.setVisibleIfPresent(this.startDateGroup, offerStartDate);
            TextViewBindingAdapter.setText(this.title, offerTitle);
        }
        // The three listener objects never change, so they are attached only on the invalidate-all
        // pass, which the constructor triggers.
        if ((dirtyFlags & 0x400L) != 0) {
            this.getDealButton.setOnClickListener(mCallback7);
            this.alertToggle.setOnClickListener(mCallback8);
        }
        if ((dirtyFlags & 0x604L) != 0) {
            ViewBindingAdapters.setVisible(this.loading, forumViewModelLoadingValue);
        }
        if ((dirtyFlags & 0x600L) != 0) {
            // The include gets the forum model only when that model is replaced or everything is
            // invalidated; after that, its own LiveData slot tracks changes.
            this.mboundView18.setViewModel(forumViewModel);
        }
        if ((dirtyFlags & 0x608L) != 0) {
            ViewBindingAdapters.setVisible(this.message, forumViewModelShowMessageValue);
        }
        if ((dirtyFlags & 0x620L) != 0) {
            TextViewBindingAdapter.setText(this.relatedHeader, forumViewModelRelatedTitleValue);
        }
        if ((dirtyFlags & 0x680L) != 0) {
            // relatedHeader takes its text from slot 5 and its visibility from slot 7, and each
            // part is refreshed only when its own bit is dirty.
            ViewBindingAdapters.setVisible(this.relatedHeader, relatedOffersNotEmpty);
        }
        if ((dirtyFlags & 0x602L) != 0) {
            // Uses dateLabelRes only under the same 0x602 mask that computed it.
            OfferBindingAdapters.setStringResId(this.startDateLabel, dateLabelRes);
        }
        if ((dirtyFlags & 0x501L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.alertToggle, blogViewModelAlertEnabledValue);
        }
        if ((dirtyFlags & 0x510L) != 0) {
            // The toggle's visibility follows the dealer LiveData, while its checked state above
            // follows alertEnabled, so the two change independently.
            ViewBindingAdapters.setVisibleIfPresent(this.alertToggle, blogViewModelDealerValue);
        }
        // Runs the include's pending work inside this pass, after it may have received a new model
        // above.
        executeBindingsOn(this.mboundView18);
    }
    /**
     * Dispatches on the listener's source id: id 1 posts a null value to the retry event, id 2
     * toggles the dealer alert, and id 3 posts an open-url event for the offer. Each case reads
     * the model field at tap time and does nothing when it is null.
     */
    @Override
    public final void onItemClick(int sourceId , View callbackArg_0) {
        // Stays null unless the offer has a non-blank url. Example: a url of three spaces is
        // blank, so offerUrl stays null and no event is posted.
        String offerUrl = null;
        switch(sourceId) {
            case 1: {
                DealsViewModel forumViewModel = mForumViewModel;
                if (forumViewModel != null) {
                    forumViewModel.getRetryEvent().setValue((Void) null);
                }
                break;
            }
            case 2: {
                DealerAlertViewModel blogViewModel = mBlogViewModel;
                if (blogViewModel != null) {
                    blogViewModel.toggleDealerAlert();
                }
                break;
            }
            case 3: {
                DealsViewModel forumViewModel = mForumViewModel;
                if (forumViewModel != null) {
                    // Reads the offer LiveData directly at tap time, not a value captured during
                    // the last binding pass.
                    Offer offer = forumViewModel.getOffer().getValue();
                    String url;
                    if (offer != null) {
                        url = offer.getUrl();
                    } else {
                        url = null;
                    }
                    // only open non-blank urls
                    if (!(url == null || StringsKt.isBlank(url))) {
                        offerUrl = url;
                    }
                    if (offerUrl != null) {
                        forumViewModel.getOpenUrlEvent().setValue(new UrlClickEvent(offerUrl, GetDealEvent.INSTANCE));
                    }
                }
                break;
            }
        }
    }
    /**
     * Variable id 21 is the blog model and 28 is the forum model; any other id returns false. For
     * a known id, a value of the wrong type fails the cast with ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
            if (21 == variableId) {
                setBlogViewModel((DealerAlertViewModel) variable);
            }
        else {
                if (28 != variableId) {
                    return false;
                }
                setForumViewModel((DealsViewModel) variable);
            }
        return true;
    }

    /**
     * Stores the field before marking 0x100, so the next pass reads the new model.
     * notifyPropertyChanged(21) informs property listeners on this binding, and requestRebind
     * schedules executeBindings.
     */
    @Override
    public void setBlogViewModel(DealerAlertViewModel BlogViewModel) {
        this.mBlogViewModel = BlogViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    /**
     * Follows the same order as the blog setter, with bit 0x200 and id 28; that bit reaches every
     * forum block and the include's model.
     */
    @Override
    public void setForumViewModel(DealsViewModel ForumViewModel) {
        this.mForumViewModel = ForumViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    /**
     * Forwards the owner to the include, so its LiveData observers follow the same lifecycle as
     * this binding's observers.
     */
    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView18.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * True when this binding has any dirty bit or when the include reports pending work; the
     * include is checked outside the lock.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView18.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Assigns 0x400 rather than ORing it in: every mask in executeBindings contains that bit, so
     * any other bits would add nothing. The include is invalidated as well before the rebind is
     * requested.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x400L;
        }
        mboundView18.invalidateAll();
        requestRebind();
    }

    /**
     * Maps a LiveData slot index to the handler that sets bit 1 << slot; slots outside 0 to 7
     * return false. Slot 0 is the alertEnabled LiveData and slot 4 the dealer, as registered in
     * executeBindings.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLoading(fieldId);
            case 1 :
                return onChangeViewModelStartDate(fieldId);
            case 2 :
                return onChangeViewModelExpired(fieldId);
            case 3 :
                return onChangeViewModelBlogSlug(fieldId);
            case 4 :
                return onChangeViewModelDealer(fieldId);
            case 5 :
                return onChangeViewModelTitleLiveData(fieldId);
            case 6 :
                return onChangeViewModelOffer(fieldId);
            case 7 :
                return onChangeViewModelOffersList(fieldId);
            default :
                return false;
        }
    }
    /**
     * Each handler below reacts only to fieldId 0, the whole-value change of a LiveData, and
     * returns true so the caller requests a rebind; other field ids are ignored. This one covers
     * slot 0 with bit 0x1.
     */
    public final boolean onChangeViewModelLoading(int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Slot 1, the started mediator, maps to bit 0x2, which reruns the mediator block and the start
     * date label.
     */
    public final boolean onChangeViewModelStartDate(int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Slot 2 maps to bit 0x4, which reruns only the loading wheel visibility.
     */
    public final boolean onChangeViewModelExpired(int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Slot 3 maps to bit 0x8, which reruns only the message visibility.
     */
    public final boolean onChangeViewModelBlogSlug(int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Slot 4 maps to bit 0x10, the dealer read and the toggle visibility.
     */
    public final boolean onChangeViewModelDealer(int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Slot 5 maps to bit 0x20, the related header text.
     */
    public final boolean onChangeViewModelTitleLiveData(int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x20L;
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Slot 6 maps to bit 0x40, which reruns the whole offer block, including the HTML body
     * rebuild.
     */
    public final boolean onChangeViewModelOffer(int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x40L;
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Slot 7 maps to bit 0x80, the related header visibility.
     */
    public final boolean onChangeViewModelOffersList(int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x80L;
                    return true;
                }
            }
        }
        return false;
    }
}
