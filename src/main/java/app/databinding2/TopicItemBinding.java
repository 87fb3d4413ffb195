/*
 * Binds a topic card in a list to a TopicItem. When the item is replaced or everything is
 * invalidated, executeBindings copies the title badge, offer text and flag, reply count, vote
 * score and footer text from the item into the card's views. A click on the card goes through an
 * IndexClickListener back to onItemClick, which hands it to the item's handleClick.
 */
package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.binding.offer.OfferBindingAdapters;
import app.forums.topics.TopicItem;
import app.ui.click.IndexClickListener;
import com.welterix.components.ui.ScoreView;
import com.fenravan.rfd.R;
import com.fenravan.rfdapilib.forums.model.Topic;
import ui.binding.ViewBindingAdapters;

import org.threeten.bp.Instant;

public class TopicItemBinding extends ScoreBaseBinding implements IndexClickListener.ItemClickCallback {

    /**
     * 0x1 marks a new item and 0x2 a full invalidate; the constructor's invalidateAll leaves only
     * 0x2 set.
     */
    public long mDirtyFlags = -1L;

    public final CardView cardView;

    // Click Listeners
    public final View.OnClickListener cardClickListener;

    private static Object[] mapBindings(DataBindingComponent bindingComponent, View root) {
        // Six slots, indices 0 to 5; slot 0 is the root CardView.
        return ViewDataBinding.mapBindings(bindingComponent, root, 6, null, null);
    }

    public TopicItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root));
    }

    private TopicItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing observable is watched, so changes inside an item
        // show only after setViewModel or invalidateAll.
        super(bindingComponent, root, 0,
                (TextView) bindings[5],
                (TextView) bindings[2],
                (TextView) bindings[4],
                (ScoreView) bindings[3],
                (TextView) bindings[1]);
        titleView.setTag(null);
        leftLabel.setTag(null);
        this.cardView = (CardView) bindings[0];
        this.cardView.setTag(null);
        rightLabel.setTag(null);
        scoreView.setTag(null);
        footerLabel.setTag(null);
        setRootTag(root);

        // Index 1 is the only index used, so onItemClick does not switch on it.
        cardClickListener = new IndexClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TopicItem viewModel = this.viewModel;
        Topic viewModelTopic = null;
        // These defaults stay in place when the item or its topic is null: no texts, offer flag
        // false, zero replies and a null score.
        int viewModelTopicTotalReplies = 0;
        String viewModelOfferText = null;
        Instant viewModelSortField = null;
        boolean viewModelHasOffer = false;
        CharSequence viewModelGetTitle = null;
        Integer viewModelVoteScore = null;

        // Either bit leads here, so a full invalidate refreshes the texts as well as attaching the
        // listener.
        if ((dirtyFlags & 0x3L) != 0) {
            if (viewModel != null) {
                viewModelTopic = viewModel.getTopic();
                viewModelOfferText = viewModel.getOfferText();
                viewModelSortField = viewModel.getSortField();
                viewModelHasOffer = viewModel.getHasOffer();
                viewModelGetTitle = viewModel.getTitle();
                viewModelVoteScore = viewModel.getVoteScore();
            }
            // The reply count comes from the item's topic rather than from the item itself, so a
            // null topic shows 0.
            if (viewModelTopic != null) {
                viewModelTopicTotalReplies = viewModelTopic.getTotalReplies();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            ViewBindingAdapters.setBadge(this.titleView, viewModelSortField);
            TextViewBindingAdapter.setText(this.leftLabel, viewModelOfferText);
            ViewBindingAdapters.setVisible(this.leftLabel, viewModelHasOffer);
            OfferBindingAdapters.formatNumber(this.rightLabel, R.plurals.forums_topic_replies, viewModelTopicTotalReplies);
            this.scoreView.setScore(viewModelVoteScore);
            TextViewBindingAdapter.setText(this.footerLabel, viewModelGetTitle);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // The listener is a final field, so it is attached only on a full invalidate.
            this.cardView.setOnClickListener(cardClickListener);
        }
    }

    @Override
    public final void onItemClick(int index, View view) {
        // With no item, the click is dropped.
        TopicItem viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.handleClick();
        }
    }

    @Override
    public void setViewModel(TopicItem viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Id 25 matches the id setVariable accepts.
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (25 == variableId) {
            setViewModel((TopicItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set, that is, until executeBindings has taken the bits.
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs; because the texts use mask 0x3, this still refreshes every
            // view as well as the listener.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
}
