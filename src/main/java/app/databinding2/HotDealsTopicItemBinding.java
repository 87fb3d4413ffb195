/*
 * Declares the abstract binding for one hot-deals topic row. It holds ten view references, among
 * them a ScoreView, and the TopicItem that a subclass binds through setViewModel. Several views
 * land in fields named differently from their constructor parameters, so argument position decides
 * the field.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.forums.topics.TopicItem;
import com.welterix.components.ui.ScoreView;
import com.fenravan.rfd.R;

public abstract class HotDealsTopicItemBinding extends ViewDataBinding {
    public final TextView authorText;
    public final ImageView bookmarkImage;
    public final TextView dateText;
    public final ImageView iconImage;
    public final TextView repliesText;
    public final ScoreView scoreView;
    public final TextView tagsText;
    public final ImageView thumbnailImage;
    public final TextView titleText;
    public final ImageView upvoteImage;
    public TopicItem viewModel;

    public abstract void setViewModel(TopicItem topicItem);

    /**
     * Routing by position: topicViews becomes upvoteImage, topicReplies becomes bookmarkImage,
     * topicVotes becomes dateText, topicLabels becomes repliesText and topicCategory becomes
     * tagsText.
     */
    public HotDealsTopicItemBinding(Object _bindingComponent, View _root, int _localFieldCount, Barrier barrier, ImageView categoryImage, TextView topicTitle, TextView topicAuthor, Guideline guideline3, ImageView topicImage, ImageView topicViews, Space space, ImageView topicReplies, TextView topicVotes, ScoreView topicScore, TextView topicLabels, TextView topicCategory) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconImage = categoryImage;
        this.titleText = topicTitle;
        this.authorText = topicAuthor;
        this.thumbnailImage = topicImage;
        this.upvoteImage = topicViews;
        this.bookmarkImage = topicReplies;
        this.dateText = topicVotes;
        this.scoreView = topicScore;
        this.repliesText = topicLabels;
        this.tagsText = topicCategory;
    }

    /**
     * Inflates R.layout.hot_deals_topic_item with the default binding component and casts the
     * result to this type.
     */
    public static HotDealsTopicItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (HotDealsTopicItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.hot_deals_topic_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
