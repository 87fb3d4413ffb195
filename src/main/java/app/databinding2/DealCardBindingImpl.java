/*
 * Binds an OfferCard to the deal card views using dirty flags. Construction maps the inflated
 * views, then invalidateAll marks everything dirty and requests a rebind; setDealCardItem stores
 * the item, sets its own flag and requests another. When executeBindings runs, the flags are taken
 * and cleared under the lock, the item's fields are read into locals, and every view is rewritten
 * if either flag was set. One DealCardClickListener is kept across passes and pointed at the
 * current item so card clicks reach it.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.fenravan.rfd.R;

import app.binding.offer.OfferBindingAdapters;
import app.ui.cards.OfferCard;
import app.util.JsonTypes;

import ui.binding.ViewBindingAdapters;

public class DealCardBindingImpl extends DealCardBindingBase {
  /**
   * Maps view ids to slots in the bindings array for views that mapBindings finds by id;
   * R.id.relativeLayout lands in slot 6.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.relativeLayout, 6);
  }
  // click listener reused across bindings
  public DealCardClickListener mDealCardItemClickListenerExtraImageViewAndroidViewViewOnClickListener;

  public DealCardBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Seven slots are allocated, and the private constructor unpacks them by index.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }
  /**
   * Slot order differs from parameter order: slot 0 is the card, 1 the image, 2 the short title, 3
   * the title, 4 the badge and 5 the selected marker.
   */
  private DealCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (androidx.cardview.widget.CardView) bindings[0]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[4]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[2]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
        );
    // Clears the tags mapBindings used to locate each view; setRootTag then records this binding
    // on the root so it can be found from the view.
    this.cardView.setTag(null);
    this.selectedMarkerView.setTag(null);
    this.badgeLabelView.setTag(null);
    this.imageView.setTag(null);
    this.titleView.setTag(null);
    this.shortTitleView.setTag(null);
    setRootTag(root);
    // Overwrites the all-ones initial value of mDirtyFlags with 0x2 and queues the first binding
    // pass.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs; 0x2 alone still passes the 0x3 test in executeBindings, so
        // every view is rebound even when no item is set.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Checked under the same lock the setters and executeBindings use, so a flag set on another
    // thread is seen.
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    // 15 is the only id handled; a value that is not an OfferCard throws ClassCastException, and
    // any other id returns false without storing anything.
    if (15 == variableId) {
      setDealCardItem((app.ui.cards.OfferCard) variable);
    }
    else  {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setDealCardItem(OfferCard dealCardItem) {
    // The field is written before the flag is set; executeBindings reads it only after taking the
    // flags under the same lock, so the rebind requested here sees the new item.
    this.mDealCardItem = dealCardItem;
    synchronized(this) {
        // OR keeps a pending invalidateAll: right after construction 0x2 | 0x1 gives 0x3.
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(15);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are tracked, so field changes never mark this binding dirty.
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    // Copying and clearing in one locked step means a setter running during the pass sets fresh
    // flags and triggers another pass instead of being lost.
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
        // localize variables for thread safety
        // dealCardItemOffer.shortTitleEn
        java.lang.String dealCardItemOfferShortTitleEn = null;
        // dealCardItemSelected
        boolean dealCardItemSelected = false;
        // dealCardItem.offer.publishedAt
        org.threeten.bp.Instant dealCardItemOfferPublishedAt = null;
        // dealCardItem
        app.ui.cards.OfferCard dealCardItem = mDealCardItem;
        // dealCardItem.offer
        com.fenravan.rfdapilib.rfd.model.Offer dealCardItemOffer1 = null;
        // dealCardItem.title
        java.lang.String dealCardItemTitle1 = null;
        // !dealCardItem.selected
        boolean dealCardItemNotSelected = false;
        // @dimen/deal_card_height
        float cardViewDealCardHeight = 0.0f;
        // dealCardItemClickListener
        app.databinding2.DealCardBindingImpl.DealCardClickListener dealCardItemClickListenerExtraImageViewAndroidViewViewOnClickListener1 = null;


        // Either flag starts the read, e.g. 0x3 after construction plus setDealCardItem, or 0x2
        // from invalidateAll alone.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null item every local keeps its default: listener null, selected false,
                // and texts, date and offer null.
                if (dealCardItem != null) {
                    // read dealCardItemClickListener
                    dealCardItemClickListenerExtraImageViewAndroidViewViewOnClickListener1 = mDealCardItemClickListenerExtraImageViewAndroidViewViewOnClickListener;
                    // The listener is created once and cached in the field; later passes reuse it
                    // and only update its value.
                    if (dealCardItemClickListenerExtraImageViewAndroidViewViewOnClickListener1 == null) {
                        dealCardItemClickListenerExtraImageViewAndroidViewViewOnClickListener1 = new DealCardClickListener();
                        mDealCardItemClickListenerExtraImageViewAndroidViewViewOnClickListener = dealCardItemClickListenerExtraImageViewAndroidViewViewOnClickListener1;
                    }
                    // Points the shared listener at the current item, so a click after a rebind
                    // goes to the newest OfferCard.
                    dealCardItemClickListenerExtraImageViewAndroidViewViewOnClickListener1.value = dealCardItem;
                    // read dealCardItem.offer
                    dealCardItemOffer1 = dealCardItem.offer;
                    // read dealCardItem.selected
                    dealCardItemSelected = dealCardItem.selected;
                    // read dealCardItem.offer.shortTitleEn
                    dealCardItemOfferShortTitleEn = dealCardItemOffer1.getShortTitleEn();
                    // read dealCardItem.title
                    dealCardItemTitle1 = dealCardItem.getTitle();
                    // read dealCardItem.offer.publishedAt
                    dealCardItemOfferPublishedAt = dealCardItem.offer.getPublishedAt();
                }


                // Records in the local flags which branch of selected was taken: 0x8 when
                // selected, 0x4 when not.
                if ((dirtyFlags & 0x3L) != 0) {
                    if (dealCardItemSelected) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }
                // read @dimen/deal_card_height
                cardViewDealCardHeight = this.cardView.getResources().getDimension(R.dimen.deal_card_height);
                // read !dealCardItem.selected
                dealCardItemNotSelected = !dealCardItemSelected;
        }

        if ((dirtyFlags & 0x3L) != 0) {

            // Height is applied only when positive, so a resource value of 0 leaves the card's
            // existing layout height; the float is truncated, e.g. 180.6 becomes 180.
            if (cardViewDealCardHeight > 0.0f) {
                ViewGroup.LayoutParams layoutParams = this.cardView.getLayoutParams();
                layoutParams.height = (int) cardViewDealCardHeight;
                this.cardView.setLayoutParams(layoutParams);
            }
            // With no item the listener passed is null, which removes any click handler left from
            // an earlier item.
            this.cardView.setOnClickListener(dealCardItemClickListenerExtraImageViewAndroidViewViewOnClickListener1);
            // Marker visibility follows selected and badge visibility follows its negation, so
            // exactly one of the two receives true.
            ViewBindingAdapters.setVisible(this.selectedMarkerView, dealCardItemSelected);
            OfferBindingAdapters.setDate(this.badgeLabelView, dealCardItemOfferPublishedAt);
            ViewBindingAdapters.setVisible(this.badgeLabelView, dealCardItemNotSelected);
            // Receives the whole offer, or null when no item is set.
            JsonTypes.loadImage(this.imageView, dealCardItemOffer1);
            TextViewBindingAdapter.setText(this.titleView, dealCardItemTitle1);
            TextViewBindingAdapter.setText(this.shortTitleView, dealCardItemOfferShortTitleEn);
        }
  }
  // Listener Stub Implementations
  public static class DealCardClickListener implements android.view.View.OnClickListener{
        /**
         * Assigned in executeBindings before the listener is handed to the card, so an attached
         * listener always has an item.
         */
        public app.ui.cards.OfferCard value;
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to the item.
            value.dispatchClick(arg0);
        }
  }
  // dirty flag
  public  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): dealCardItem
      flag 1 (0x2L): invalidateAll
      flag 2 (0x4L): !dealCardItem.selected
      flag 3 (0x8L): dealCardItem.selected
    flag mapping end*/
}
