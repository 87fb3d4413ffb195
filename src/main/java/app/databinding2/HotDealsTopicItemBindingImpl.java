/*
 * Fills a hot-deals topic row from a TopicItem and its Topic: category icon, title badge, offer
 * text, thumbnail, sticky and special markers, reply count, vote score, label and title text.
 * setViewModel marks bit 1 and invalidateAll marks bit 2. executeBindings clears the flags and
 * derives every value, using null, false or 0 when the item, topic or offer is missing, then
 * writes all views when either bit is set. The root click listener is attached only on bit 2 and
 * reaches the current view model through onItemClick.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.ads2.GlideRequestBuilder;
import app.binding.offer.OfferBindingAdapters;
import app.category.ImageUrl;
import app.forums.topics.TopicItem;
import app.ui.click.IndexClickListener;
import app.util.JsonTypes;
import org.threeten.bp.Instant;
import ui.binding.ViewBindingAdapters;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.welterix.components.ui.ScoreView;
import com.fenravan.rfd.R;
import com.fenravan.rfdapilib.forums.model.Offer;
import com.fenravan.rfdapilib.forums.model.Topic;

public class HotDealsTopicItemBindingImpl extends HotDealsTopicItemBinding implements IndexClickListener.ItemClickCallback {
    public long mDirtyFlags;
    /**
     * Built once with this binding as its callback and index 1; it does not depend on the view
     * model, so it is not rebuilt when the item changes.
     */
    public final View.OnClickListener mRootClickListener;
    public final ConstraintLayout mboundView0;

    /**
     * The guideline, spacer and barrier take slots 11, 12 and 13 of the fourteen-slot bindings
     * array.
     */
    public static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.guideline_end, 11);
        viewsWithIds.put(R.id.meta_spacer, 12);
        viewsWithIds.put(R.id.barrier, 13);
    }

    public HotDealsTopicItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, null, viewsWithIds));
    }

    private HotDealsTopicItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order: 0 root, 1 repliesText, 2 tagsText, 3 authorText, 4 thumbnailImage, 5
        // iconImage, 6 scoreView, 7 dateText, 8 bookmarkImage, 9 upvoteImage, 10 titleText.
        super(bindingComponent, root, 0, (Barrier) bindings[13], (ImageView) bindings[5], (TextView) bindings[10], (TextView) bindings[3], (Guideline) bindings[11], (ImageView) bindings[4], (ImageView) bindings[9], (Space) bindings[12], (ImageView) bindings[8], (TextView) bindings[7], (ScoreView) bindings[6], (TextView) bindings[1], (TextView) bindings[2]);
        this.mDirtyFlags = -1;
        this.iconImage.setTag(null);
        this.titleText.setTag(null);
        this.authorText.setTag(null);
        this.thumbnailImage.setTag(null);
        this.upvoteImage.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.bookmarkImage.setTag(null);
        this.dateText.setTag(null);
        this.scoreView.setTag(null);
        this.repliesText.setTag(null);
        this.tagsText.setTag(null);
        setRootTag(root);
        // Assigned before invalidateAll, so the first rebind, which sees bit 2, has a listener to
        // attach.
        this.mRootClickListener = new IndexClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 25 is accepted, matching the id announced by notifyPropertyChanged in
        // setViewModel.
        if (25 == variableId) {
            setViewModel((TopicItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(TopicItem viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        TopicItem viewModel = this.viewModel;
        long changedFlags = 3 & dirtyFlags;
        boolean viewModelHasOffer;
        String viewModelLabel;
        CharSequence topicItemTitle;
        String topicItemThumbnailAltText;
        int topicItemThumbnailImageId;
        boolean viewModelCanVote;
        String viewModelOfferText;
        Integer topicItemScore;
        int viewModelTopicTotalReplies;
        int viewModelOfferCategoryId;
        Instant topicItemSortField;
        boolean viewModelLabelNotNull;
        boolean viewModelTopicIsSticky;
        boolean viewModelTopicIsSpecial;
        if (changedFlags != 0) {
            Topic viewModelTopic;
            if (viewModel != null) {
                viewModelHasOffer = viewModel.getHasOffer();
                viewModelLabel = viewModel.getLabel();
                topicItemTitle = viewModel.getTitle();
                // Alt text and image id come from the first attachment; with no attachments they
                // stay null and 0, and an id of 0 later hides the thumbnail.
                topicItemThumbnailAltText = !viewModel.getTopic().getAttachments().isEmpty() ? viewModel.getTopic().getAttachments().get(0).getDescription() : null;
                if (!viewModel.getTopic().getAttachments().isEmpty()) {
                    topicItemThumbnailImageId = viewModel.getTopic().getAttachments().get(0).getDamImageId();
                } else {
                    topicItemThumbnailImageId = 0;
                }
                viewModelTopic = viewModel.getTopic();
                viewModelCanVote = viewModel.getCanVote();
                viewModelOfferText = viewModel.getOfferText();
                topicItemSortField = viewModel.getSortField();
                topicItemScore = viewModel.getVoteScore();
            } else {
                topicItemScore = null;
                viewModelCanVote = false;
                viewModelOfferText = null;
                viewModelHasOffer = false;
                viewModelLabel = null;
                topicItemTitle = null;
                topicItemThumbnailAltText = null;
                topicItemThumbnailImageId = 0;
                viewModelTopic = null;
                topicItemSortField = null;
            }
            // Whether repliesText is shown depends only on the label being non-null, not on its
            // content.
            viewModelLabelNotNull = viewModelLabel != null;
            Offer viewModelTopicOffer;
            if (viewModelTopic != null) {
                viewModelTopicTotalReplies = viewModelTopic.getTotalReplies();
                viewModelTopicIsSticky = viewModelTopic.isSticky();
                viewModelTopicIsSpecial = viewModelTopic.isSpecial();
                viewModelTopicOffer = viewModelTopic.getOffer();
            } else {
                viewModelTopicTotalReplies = 0;
                viewModelTopicOffer = null;
                viewModelTopicIsSticky = false;
                viewModelTopicIsSpecial = false;
            }
            // The category id falls back to 0 when the topic or its offer is missing, and that 0
            // is still passed to setCategoryIcon.
            if (viewModelTopicOffer != null) {
                viewModelOfferCategoryId = viewModelTopicOffer.getCategoryId();
            } else {
                viewModelOfferCategoryId = 0;
            }
        } else {
            topicItemScore = null;
            viewModelCanVote = false;
            viewModelOfferText = null;
            viewModelHasOffer = false;
            viewModelLabel = null;
            topicItemSortField = null;
            viewModelTopicTotalReplies = 0;
            topicItemTitle = null;
            topicItemThumbnailAltText = null;
            topicItemThumbnailImageId = 0;
            viewModelOfferCategoryId = 0;
            viewModelLabelNotNull = false;
            viewModelTopicIsSticky = false;
            viewModelTopicIsSpecial = false;
        }
        if (changedFlags != 0) {
            OfferBindingAdapters.setCategoryIcon(this.iconImage, viewModelOfferCategoryId);
            // The category icon and the reply count in dateText are both shown or hidden by the
            // item's vote permission, not by whether an offer exists.
            ViewBindingAdapters.setVisible(this.iconImage, viewModelCanVote);
            ViewBindingAdapters.setBadge(this.titleText, topicItemSortField);
            TextViewBindingAdapter.setText(this.authorText, viewModelOfferText);
            ViewBindingAdapters.setVisible(this.authorText, viewModelHasOffer);
            ImageView imageView = this.thumbnailImage;
            // Example: an attachment with image id 42 makes the thumbnail visible and loads it
            // from a URL built with width and height 160, mode crop and bucket cms on the
            // dam_img_endpoint base. Its corners are rounded to the topic_image_corner_radius
            // dimension.
            if (topicItemThumbnailImageId > 0) {
                imageView.setVisibility(View.VISIBLE);
                ImageUrl imageUrl = new ImageUrl(topicItemThumbnailImageId);
                imageUrl.width = 160;
                imageUrl.height = 160;
                imageUrl.mode = "crop";
                imageUrl.bucket = "cms";
                imageUrl.baseUrl = imageView.getContext().getString(R.string.dam_img_endpoint);
                String url = imageUrl.toUrl();
                int cornerRadius = imageView.getResources().getDimensionPixelSize(R.dimen.topic_image_corner_radius);
                ((GlideRequestBuilder) JsonTypes.glideWith(imageView.getContext()).load(url)
                        .transform(new RoundedCorners(cornerRadius))).into(imageView);
            } else {
                // Clearing the Glide request for this view stops an earlier load from landing in a
                // reused row that now has no thumbnail.
                JsonTypes.glideWith(imageView.getContext()).clear(imageView);
                imageView.setVisibility(View.GONE);
            }
            ViewBindingAdapters.setVisible(this.upvoteImage, viewModelTopicIsSticky);
            ViewBindingAdapters.setVisible(this.bookmarkImage, viewModelTopicIsSpecial);
            ViewBindingAdapters.setVisible(this.dateText, viewModelCanVote);
            // The reply count is formatted with the forums_topic_replies plural resource; 0 is
            // used when the topic is missing.
            OfferBindingAdapters.formatNumber(this.dateText, R.plurals.forums_topic_replies, viewModelTopicTotalReplies);
            // The score is passed as an Integer and is null when no item is bound.
            this.scoreView.setScore(topicItemScore);
            TextViewBindingAdapter.setText(this.repliesText, viewModelLabel);
            ViewBindingAdapters.setVisible(this.repliesText, viewModelLabelNotNull);
            TextViewBindingAdapter.setText(this.tagsText, topicItemTitle);
            if (ViewDataBinding.getBuildSdkInt() >= 4) {
                this.thumbnailImage.setContentDescription(topicItemThumbnailAltText);
            }
        }
        // Bit 2 is set only by invalidateAll, so the listener is attached after construction or a
        // full invalidation, not on each view model change.
        if ((dirtyFlags & 2) != 0) {
            this.mboundView0.setOnClickListener(this.mRootClickListener);
        }
    }

    @Override
    public final void onItemClick(int index, View view) {
        // Reads the view model at click time and ignores the index; a click with no item bound
        // does nothing.
        TopicItem topicItem = this.viewModel;
        boolean viewModelNotNull = false;
        if (topicItem != null) {
            viewModelNotNull = true;
        }
        if (viewModelNotNull) {
            topicItem.handleClick();
        }
    }
}
