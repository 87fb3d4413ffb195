/*
 * Binds a topic detail screen and its included no-connection layout to a TopicViewModel that
 * exposes ten LiveData sources. executeBindings reads each source whose bit, or the view-model or
 * invalidate bit, is set, registers it under a fixed local field index and writes the values into
 * texts, counts and visibilities. When a registered LiveData changes, onFieldChange sets that
 * index's bit and another pass follows. The included binding gets the same view model, lifecycle
 * owner and invalidation, and runs at the end of each pass. Clicks on the fab and paginator become
 * retry or refresh events.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fenravan.rfd.R;
import com.fenravan.rfdapilib.forums.model.Offer;
import com.fenravan.rfdapilib.forums.model.PostVote;
import com.fenravan.rfdapilib.forums.model.Topic;

import app.forum.topic.TopicViewModel;
import app.ui.click.IndexClickListener;
import ui.binding.ViewBindingAdapters;

import java.util.Locale;

public class TopicDetailBinding extends NewTopicBinding implements IndexClickListener.ItemClickCallback {

    /**
     * Slot 0, the root, includes the no_connection layout into binding slot 12.
     */
    public static final ViewDataBinding.IncludedLayouts includedLayouts;

    /**
     * Views that have ids but no bindings are mapped to slots 13 to 18 so they still reach the
     * superclass constructor.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        includedLayouts = new ViewDataBinding.IncludedLayouts(19);
        includedLayouts.setIncludes(0,
                new String[]{"no_connection"},
                new int[]{12},
                new int[]{R.layout.no_connection});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 13);
        sViewsWithIds.put(R.id.toolbar_layout, 14);
        sViewsWithIds.put(R.id.vote_up_icon, 15);
        sViewsWithIds.put(R.id.vote_down_icon, 16);
        sViewsWithIds.put(R.id.toolbar, 17);
        sViewsWithIds.put(R.id.recyclerview, 18);
    }

    public final Group topicGroup;
    public final NoConnectionBinding noConnectionBinding;

    /**
     * Bits 0x1 to 0x200 mark the LiveData at local field index 0 to 9 (bit 1 << index), 0x400
     * marks a new view model and 0x800 a full invalidate. Higher bits are only ORed into the local
     * copy inside executeBindings to record which branch to take, and they never reach this field.
     */
    public long mDirtyFlags = -1L;

    // Click Listeners
    public final View.OnClickListener pageClickListener;
    public final View.OnClickListener retryClickListener;

    private static Object[] mapBindings(DataBindingComponent bindingComponent, View root) {
        // Nineteen slots, indices 0 to 18, counting the included layout and the views kept only by
        // id.
        return ViewDataBinding.mapBindings(bindingComponent, root, 19, includedLayouts, sViewsWithIds);
    }

    public TopicDetailBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root));
    }

    private TopicDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 10 gives one observer slot for each LiveData index 0 to 9 used by
        // updateLiveDataRegistration.
        super(bindingComponent, root, 10,
                (AppBarLayout) bindings[13],
                (FloatingActionButton) bindings[8],
                (CoordinatorLayout) bindings[0],
                (TextView) bindings[11],
                (TextView) bindings[10],
                (TextView) bindings[1],
                (ContentLoadingProgressBar) bindings[9],
                (RecyclerView) bindings[18],
                (TextView) bindings[3],
                (TextView) bindings[2],
                (Toolbar) bindings[17],
                (CollapsingToolbarLayout) bindings[14],
                (ImageView) bindings[16],
                (TextView) bindings[7],
                (TextView) bindings[5],
                (ImageView) bindings[15],
                (TextView) bindings[6]);
        this.fab.setTag(null);
        this.coordinatorLayout.setTag(null);
        this.noConnectionBinding = (NoConnectionBinding) bindings[12];
        // The included binding is registered as contained in this one only when the slot holds it.
        if (this.noConnectionBinding != null) {
            setContainedBinding(this.noConnectionBinding);
        }
        this.topicGroup = (Group) bindings[4];
        this.topicGroup.setTag(null);
        this.progressBar.setTag(null);
        this.paginator.setTag(null);
        this.topicPrefix.setTag(null);
        this.emptyView.setTag(null);
        this.dealerName.setTag(null);
        this.subtitleView.setTag(null);
        this.downCountText.setTag(null);
        this.titleView.setTag(null);
        this.upCountText.setTag(null);
        setRootTag(root);

        // Index 2 belongs to the paginator's listener and index 1 to the fab's; onItemClick
        // switches on these numbers, so they must match the setOnClickListener calls in
        // executeBindings.
        pageClickListener = new IndexClickListener(this, 2);
        retryClickListener = new IndexClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public final void onItemClick(int index, View view) {
        // Index 1 posts a null value to the retry event and index 2 posts one to the refresh
        // event; with no view model, or with any other index, the click does nothing.
        switch (index) {
            case 1: {
                TopicViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.getRetryEvent().setValue(null);
                    return;
                }
                return;
            }
            case 2: {
                TopicViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.getRefreshEvent().setValue(null);
                    return;
                }
                return;
            }
            default: return;
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Copies and clears the flags under the lock, so a change that arrives during this pass
        // sets fresh bits and gets its own rebind instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // Read once so the whole pass uses one view model even if setViewModel runs in the
        // meantime.
        TopicViewModel viewModel = this.viewModel;
        Offer viewModelTopicOffer;
        String topicOfferDealerName;
        boolean hasOffer;
        String viewModelDownvoteCountText;
        String viewModelUpvoteCountText;
        boolean hasTopicPrefix;
        Boolean topicNotFoundValue;
        boolean isInitLoading;
        String paginationText;
        PostVote viewModelTopicVotes;
        boolean topicNotFound;
        LiveData<Boolean> viewModelTopicNotFound;
        String viewModelTopicVoteLabel;
        CharSequence viewModelTitle;
        boolean initLoadingVisible;
        String viewModelTopicPrefix;

        // Every stored bit lies within 0xfff, so the else branch runs only when nothing is dirty;
        // no view is then updated below, and only the included binding is executed.
        if ((dirtyFlags & 0xfffL) != 0L) {
            // Topic block: mask 0xc01 is the topic LiveData bit plus the view-model and invalidate
            // bits, the pattern each block below follows with its own bit.
            if ((dirtyFlags & 0xc01L) != 0L) {
                LiveData<Topic> viewModelTopicLiveData;
                if (viewModel != null) {
                    viewModelTopicLiveData = viewModel.getTopic();
                } else {
                    viewModelTopicLiveData = null;
                }
                // Passing null unregisters any earlier LiveData at index 0, so a replaced or
                // removed view model stops driving this binding.
                updateLiveDataRegistration(0, viewModelTopicLiveData);
                Topic viewModelTopic;
                if (viewModelTopicLiveData != null) {
                    viewModelTopic = viewModelTopicLiveData.getValue();
                } else {
                    viewModelTopic = null;
                }
                if (viewModelTopic != null) {
                    viewModelTopicOffer = viewModelTopic.getOffer();
                    viewModelTopicVotes = viewModelTopic.getVotes();
                } else {
                    viewModelTopicVotes = null;
                    viewModelTopicOffer = null;
                }
                if (viewModelTopicOffer != null) {
                    topicOfferDealerName = viewModelTopicOffer.getDealerName();
                } else {
                    topicOfferDealerName = null;
                }
                hasOffer = viewModelTopicOffer != null;
                if ((dirtyFlags & 0xc01L) != 0L) {
                    // the offer decides which of the url and dealer name checks run below
                    if (hasOffer) {
                        // 0x8000 enables the offer URL check and 0x20000 enables the dealer name
                        // check further down; 0x4000 and 0x10000 record the no-offer case and are
                        // not read again.
                        dirtyFlags |= 0x8000L;
                        dirtyFlags |= 0x20000L;
                    } else {
                        dirtyFlags |= 0x4000L;
                        dirtyFlags |= 0x10000L;
                    }
                }
                int topicVotesTotalDown;
                int topicVotesTotalUp;
                if (viewModelTopicVotes != null) {
                    topicVotesTotalDown = viewModelTopicVotes.totalDown;
                    topicVotesTotalUp = viewModelTopicVotes.totalUp;
                } else {
                    topicVotesTotalDown = 0;
                    topicVotesTotalUp = 0;
                }
                // A missing topic or missing votes fall back to zero, so the counts read "0"
                // rather than staying empty; totalDown 3 gives "3".
                viewModelDownvoteCountText = "" + topicVotesTotalDown;
                viewModelUpvoteCountText = "" + topicVotesTotalUp;
            } else {
                hasOffer = false;
                viewModelTopicVotes = null;
                viewModelTopicOffer = null;
                viewModelDownvoteCountText = null;
                viewModelUpvoteCountText = null;
                topicOfferDealerName = null;
            }

            if ((dirtyFlags & 0xc02L) != 0L) {
                LiveData<String> viewModelTopicVoteLabelLiveData;
                if (viewModel != null) {
                    viewModelTopicVoteLabelLiveData = viewModel.getTopicVoteLabel();
                } else {
                    viewModelTopicVoteLabelLiveData = null;
                }
                updateLiveDataRegistration(1, viewModelTopicVoteLabelLiveData);
                if (viewModelTopicVoteLabelLiveData != null) {
                    viewModelTopicVoteLabel = viewModelTopicVoteLabelLiveData.getValue();
                } else {
                    viewModelTopicVoteLabel = null;
                }
            } else {
                viewModelTopicVoteLabel = null;
            }

            if ((dirtyFlags & 0xc04L) != 0L) {
                LiveData<CharSequence> viewModelTitleLiveData;
                if (viewModel != null) {
                    viewModelTitleLiveData = viewModel.getTitle();
                } else {
                    viewModelTitleLiveData = null;
                }
                updateLiveDataRegistration(2, viewModelTitleLiveData);
                if (viewModelTitleLiveData != null) {
                    viewModelTitle = viewModelTitleLiveData.getValue();
                } else {
                    viewModelTitle = null;
                }
            } else {
                viewModelTitle = null;
            }

            if ((dirtyFlags & 0xc08L) != 0L) {
                LiveData<String> viewModelTopicPrefixLiveData;
                if (viewModel != null) {
                    viewModelTopicPrefixLiveData = viewModel.getTopicPrefix();
                } else {
                    viewModelTopicPrefixLiveData = null;
                }
                updateLiveDataRegistration(3, viewModelTopicPrefixLiveData);
                if (viewModelTopicPrefixLiveData != null) {
                    viewModelTopicPrefix = viewModelTopicPrefixLiveData.getValue();
                } else {
                    viewModelTopicPrefix = null;
                }
                // A present but empty prefix still counts as present here; its emptiness is
                // checked later under bit 0x2000.
                hasTopicPrefix = viewModelTopicPrefix != null;
                if ((dirtyFlags & 0xc08L) != 0L) {
                    if (hasTopicPrefix) {
                        dirtyFlags |= 0x2000L;
                    } else {
                        dirtyFlags |= 0x1000L;
                    }
                }
            } else {
                hasTopicPrefix = false;
                viewModelTopicPrefix = null;
            }

            // 0xd70 joins the loading (0x10), init-loading (0x20), not-found (0x40) and
            // more-connection-error (0x100) bits with the view-model and invalidate bits. All four
            // feed the paginator's visibility chain, so a change in any of them reruns the whole
            // chain.
            if ((dirtyFlags & 0xd70L) != 0L) {
                LiveData<Boolean> viewModelIsInitLoading;
                if (viewModel != null) {
                    viewModelIsInitLoading = viewModel.isInitLoading();
                } else {
                    viewModelIsInitLoading = null;
                }
                updateLiveDataRegistration(5, viewModelIsInitLoading);
                Boolean isInitLoadingValue;
                if (viewModelIsInitLoading != null) {
                    isInitLoadingValue = viewModelIsInitLoading.getValue();
                } else {
                    isInitLoadingValue = null;
                }
                // safeUnbox turns a null Boolean into false, so a LiveData with no value yet
                // counts as not loading.
                isInitLoading = ViewDataBinding.safeUnbox(isInitLoadingValue);
                if ((dirtyFlags & 0xd70L) != 0L) {
                    // 0x400000 means not init-loading, the only case in which the topic-not-found
                    // value still has to be read for the chain.
                    dirtyFlags |= isInitLoading ? 0x800000L : 0x400000L;
                }
                // The progress bar depends only on the init-loading bit 0x20 inside the wider
                // 0xd70 mask, so it is updated under 0xc20.
                if ((dirtyFlags & 0xc20L) != 0L) {
                    initLoadingVisible = ViewDataBinding.safeUnbox(isInitLoadingValue);
                } else {
                    initLoadingVisible = false;
                }
            } else {
                initLoadingVisible = false;
                isInitLoading = false;
            }

            if ((dirtyFlags & 0xc40L) != 0L) {
                if (viewModel != null) {
                    viewModelTopicNotFound = viewModel.getTopicNotFound();
                } else {
                    viewModelTopicNotFound = null;
                }
                updateLiveDataRegistration(6, viewModelTopicNotFound);
                if (viewModelTopicNotFound != null) {
                    topicNotFoundValue = viewModelTopicNotFound.getValue();
                } else {
                    topicNotFoundValue = null;
                }
                topicNotFound = ViewDataBinding.safeUnbox(topicNotFoundValue);
            } else {
                topicNotFound = false;
                topicNotFoundValue = null;
                viewModelTopicNotFound = null;
            }

            if ((dirtyFlags & 0xe80L) != 0L) {
                LiveData<Integer> viewModelLoadedPage;
                LiveData<Integer> viewModelMaxPage;
                if (viewModel != null) {
                    viewModelLoadedPage = viewModel.getLoadedPage();
                    viewModelMaxPage = viewModel.getMaxPage();
                } else {
                    viewModelLoadedPage = null;
                    viewModelMaxPage = null;
                }
                updateLiveDataRegistration(7, viewModelLoadedPage);
                updateLiveDataRegistration(9, viewModelMaxPage);
                // Either page may be null when there is no view model or no value yet, and it is
                // passed to the format string as it is; Locale.US fixes how the numbers are
                // formatted whatever the device locale.
                Integer loadedPage = viewModelLoadedPage != null ? viewModelLoadedPage.getValue() : null;
                Integer maxPage = viewModelMaxPage != null ? viewModelMaxPage.getValue() : null;
                paginationText = String.format(Locale.US, paginator.getResources().getString(R.string.topic_pagination),
                        loadedPage, maxPage);
            } else {
                paginationText = null;
            }
        } else {
            hasTopicPrefix = false;
            hasOffer = false;
            paginationText = null;
            viewModelTopicVotes = null;
            viewModelTopicOffer = null;
            viewModelDownvoteCountText = null;
            viewModelUpvoteCountText = null;
            viewModelTopicVoteLabel = null;
            viewModelTitle = null;
            viewModelTopicPrefix = null;
            topicOfferDealerName = null;
            viewModelTopicNotFound = null;
            topicNotFoundValue = null;
            initLoadingVisible = false;
            topicNotFound = false;
            isInitLoading = false;
        }

        boolean fabVisible;
        // Reached only with an offer (bit 0x8000): the fab stays visible unless the offer URL is
        // an empty string.
        if ((dirtyFlags & 0x8000L) != 0L) {
            String viewModelTopicOfferUrl;
            if (viewModelTopicOffer != null) {
                viewModelTopicOfferUrl = viewModelTopicOffer.getUrl();
            } else {
                viewModelTopicOfferUrl = null;
            }
            fabVisible = !(viewModelTopicOfferUrl != null ? viewModelTopicOfferUrl.isEmpty() : false);
        } else {
            fabVisible = false;
        }

        boolean loadingOrNotFound;
        if ((dirtyFlags & 0x400000L) != 0L) {
            // Fetches topic-not-found again because the 0xc40 block is skipped when, for example,
            // only the loading bit 0x10 changed.
            if (viewModel != null) {
                viewModelTopicNotFound = viewModel.getTopicNotFound();
            }
            updateLiveDataRegistration(6, viewModelTopicNotFound);
            loadingOrNotFound = ViewDataBinding.safeUnbox(
                    viewModelTopicNotFound != null ? viewModelTopicNotFound.getValue() : topicNotFoundValue);
        } else {
            loadingOrNotFound = false;
        }

        // The dealer name shows only with an offer (bit 0x20000) and hides when the name is an
        // empty string.
        boolean dealerNameVisible = (dirtyFlags & 0x20000L) != 0L
                ? !(topicOfferDealerName != null ? topicOfferDealerName.isEmpty() : false) : false;
        boolean topicPrefixNotEmpty = (dirtyFlags & 0x2000L) != 0L
                ? !(viewModelTopicPrefix != null ? viewModelTopicPrefix.isEmpty() : false) : false;
        boolean topicPrefixVisible;
        if ((dirtyFlags & 0xc08L) != 0L) {
            // Example: a null prefix gives false through hasTopicPrefix, "" gives false through
            // the emptiness check, and "Hot" gives true.
            topicPrefixVisible = !hasTopicPrefix ? false : topicPrefixNotEmpty;
        } else {
            topicPrefixVisible = false;
        }
        // Without an offer, the fab and dealer name are forced hidden even when their checks above
        // never ran; if the topic block did not run, both stay false and are not applied anyway.
        if ((dirtyFlags & 0xc01L) != 0L) {
            if (!hasOffer) {
                fabVisible = false;
            }
            if (!hasOffer) {
                dealerNameVisible = false;
            }
        } else {
            dealerNameVisible = false;
            fabVisible = false;
        }

        if ((dirtyFlags & 0xd70L) != 0L) {
            // Chain step 1: loadingOrNotFound becomes isInitLoading || topicNotFound, where the
            // not-found value was read only when isInitLoading was false.
            if (isInitLoading) {
                loadingOrNotFound = true;
            }
            if ((dirtyFlags & 0xd70L) != 0L) {
                if (loadingOrNotFound) {
                    // 0x40000, meaning neither init-loading nor not-found, is the only case that
                    // needs the general loading flag next.
                    dirtyFlags |= 0x80000L;
                } else {
                    dirtyFlags |= 0x40000L;
                }
            }
        } else {
            loadingOrNotFound = false;
        }

        boolean loadingOrError;
        // Chain step 2: loadingOrError becomes loadingOrNotFound || loading, and the loading
        // LiveData at index 4 is read only when step 1 was false.
        if ((dirtyFlags & 0x40000L) != 0L) {
            LiveData<Boolean> viewModelTopicConnectionError;
            if (viewModel != null) {
                viewModelTopicConnectionError = viewModel.getLoading();
            } else {
                viewModelTopicConnectionError = null;
            }
            updateLiveDataRegistration(4, viewModelTopicConnectionError);
            loadingOrError = ViewDataBinding.safeUnbox(
                    viewModelTopicConnectionError != null ? viewModelTopicConnectionError.getValue() : null);
        } else {
            loadingOrError = false;
        }

        if ((dirtyFlags & 0xd70L) != 0L) {
            if (loadingOrNotFound) {
                loadingOrError = true;
            }
            if ((dirtyFlags & 0xd70L) != 0L) {
                if (loadingOrError) {
                    dirtyFlags |= 0x200000L;
                } else {
                    dirtyFlags |= 0x100000L;
                }
            }
        } else {
            loadingOrError = false;
        }

        boolean moreConnectionError;
        // Chain step 3: the more-connection-error LiveData at index 8 is read only when step 2
        // came out false (bit 0x100000).
        if ((dirtyFlags & 0x100000L) != 0L) {
            LiveData<Boolean> viewModelMoreConnectionError;
            if (viewModel != null) {
                viewModelMoreConnectionError = viewModel.getMoreConnectionError();
            } else {
                viewModelMoreConnectionError = null;
            }
            updateLiveDataRegistration(8, viewModelMoreConnectionError);
            moreConnectionError = ViewDataBinding.safeUnbox(
                    viewModelMoreConnectionError != null ? viewModelMoreConnectionError.getValue() : null);
        } else {
            moreConnectionError = false;
        }

        long paginatorVisibilityFlags = dirtyFlags & 0xd70L;
        // The paginator shows only when init-loading, not-found, loading and more-connection-error
        // are all false; for example, loading true with the rest false hides it.
        boolean paginatorVisible = paginatorVisibilityFlags != 0L ? !(loadingOrError ? true : moreConnectionError) : false;

        // Both listeners are final fields, so they are attached only on a full invalidate.
        if ((dirtyFlags & 0x800L) != 0L) {
            this.fab.setOnClickListener(retryClickListener);
            this.paginator.setOnClickListener(pageClickListener);
        }
        if ((dirtyFlags & 0xc01L) != 0L) {
            ViewBindingAdapters.setVisible(this.fab, fabVisible);
            ViewBindingAdapters.setVisibleIfPresent(this.topicGroup, viewModelTopicVotes);
            TextViewBindingAdapter.setText(this.dealerName, topicOfferDealerName);
            ViewBindingAdapters.setVisible(this.dealerName, dealerNameVisible);
            TextViewBindingAdapter.setText(this.downCountText, viewModelDownvoteCountText);
            TextViewBindingAdapter.setText(this.upCountText, viewModelUpvoteCountText);
        }
        if ((dirtyFlags & 0xc00L) != 0L) {
            // The included binding receives the same view model whenever it is replaced or
            // everything is invalidated.
            this.noConnectionBinding.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0xc40L) != 0L) {
            // The empty view shows when the topic was not found.
            ViewBindingAdapters.setVisible(this.emptyView, topicNotFound);
        }
        if ((dirtyFlags & 0xe80L) != 0L) {
            // The text follows 0xe80 while visibility follows 0xd70, so a page change updates the
            // label without rerunning the loading chain.
            TextViewBindingAdapter.setText(this.paginator, paginationText);
        }
        if (paginatorVisibilityFlags != 0L) {
            ViewBindingAdapters.setVisible(this.paginator, paginatorVisible);
        }
        if ((dirtyFlags & 0xc08L) != 0L) {
            TextViewBindingAdapter.setText(this.topicPrefix, viewModelTopicPrefix);
            ViewBindingAdapters.setVisible(this.topicPrefix, topicPrefixVisible);
        }
        if ((dirtyFlags & 0xc20L) != 0L) {
            // The progress bar shows while isInitLoading is true.
            ViewBindingAdapters.setVisible(this.progressBar, initLoadingVisible);
        }
        if ((dirtyFlags & 0xc04L) != 0L) {
            TextViewBindingAdapter.setText(this.subtitleView, viewModelTitle);
        }
        if ((dirtyFlags & 0xc02L) != 0L) {
            // The LiveData at index 1 (the vote label) goes to titleView, while the title LiveData
            // at index 2 went to subtitleView above.
            TextViewBindingAdapter.setText(this.titleView, viewModelTopicVoteLabel);
        }
        // Runs the included binding's pending work in the same pass, after this binding's own
        // views.
        executeBindingsOn(this.noConnectionBinding);
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending when this binding has dirty bits or when the included binding reports pending
        // work of its own.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (noConnectionBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns 0x800 rather than ORing, since that bit is in every mask; the included
            // binding is invalidated as well, so both refresh together.
            mDirtyFlags = 0x800L;
        }
        noConnectionBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 27, the id setViewModel notifies, is accepted.
        if (27 == variableId) {
            setViewModel((TopicViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(TopicViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // Every block mask includes 0x400, so the next pass fetches the new view model's
            // LiveData sources afresh and registers them in place of the old ones.
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Passes the owner on so LiveData in the included layout is observed under the same
        // lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        noConnectionBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index given to updateLiveDataRegistration, and each handler sets bit
        // 1 << localFieldId; for example, index 5 (init loading) sets 0x20. Unknown ids report no
        // change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTopic(fieldId);
            case 1 :
                return onChangeViewModelTitle(fieldId);
            case 2 :
                return onChangeViewModelSubtitle(fieldId);
            case 3 :
                return onChangeViewModelStatus(fieldId);
            case 4 :
                return onChangeViewModelVoteState(fieldId);
            case 5 :
                return onChangeViewModelLoading(fieldId);
            case 6 :
                return onChangeViewModelFollowed(fieldId);
            case 7 :
                return onChangeViewModelCount(fieldId);
            case 8 :
                return onChangeViewModelBookmarked(fieldId);
            case 9 :
                return onChangeViewModelPage(fieldId);
        }
        return false;
    }
    public final boolean onChangeViewModelTopic(int fieldId) {
        // fieldId 0 is the id a LiveData change arrives with; any other id returns false, so no
        // rebind follows.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }
    public final boolean onChangeViewModelTitle(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }
    public final boolean onChangeViewModelSubtitle(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }
    public final boolean onChangeViewModelStatus(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
                return true;
            }
        }
        return false;
    }
    public final boolean onChangeViewModelVoteState(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
                return true;
            }
        }
        return false;
    }
    public final boolean onChangeViewModelLoading(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
                return true;
            }
        }
        return false;
    }
    public final boolean onChangeViewModelFollowed(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
                return true;
            }
        }
        return false;
    }
    public final boolean onChangeViewModelCount(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
                return true;
            }
        }
        return false;
    }
    public final boolean onChangeViewModelBookmarked(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x100L;
                return true;
            }
        }
        return false;
    }
    public final boolean onChangeViewModelPage(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x200L;
                return true;
            }
        }
        return false;
    }
}
