/*
 * Binds a TopicItem to a forum topic card and routes card clicks back to it. setTopicItem stores
 * the item and requests a rebind, and executeBindings reads the sort field, title, vote score and
 * the topic's reply count into locals and writes them to the views. The click listener is built
 * once in the constructor with this binding as its callback, so onItemClick acts on whatever item
 * is current at click time. Flag 0x1 marks a new item and 0x2 a full invalidation, and they decide
 * which views are rewritten.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.fenravan.rfd.R;

import app.binding.offer.OfferBindingAdapters;
import app.forums.topics.TopicItem;

import org.threeten.bp.Instant;

import ui.binding.ViewBindingAdapters;

public class TopicItemBindingImpl extends TopicItemBindingBase implements app.ui.click.IndexClickListener.ItemClickCallback {
  // views
  public final androidx.cardview.widget.CardView cardView;
  // listeners
  public final android.view.View.OnClickListener cardViewAndroidViewViewOnClickListener;

  public TopicItemBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Five slots with no id map: 0 is the card root, 1 the title, 2 the score, 3 the replies and 4
    // the top label.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, null));
  }
  private TopicItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[3]
        , (com.welterix.components.ui.ScoreView) bindings[2]
        , (android.widget.TextView) bindings[1]
        );
    this.topLabel.setTag(null);
    // The card is held only by this class, where the click listener is attached to it.
    this.cardView = (androidx.cardview.widget.CardView) bindings[0];
    this.cardView.setTag(null);
    this.repliesView.setTag(null);
    this.scoreView.setTag(null);
    this.titleView.setTag(null);
    setRootTag(root);
    // Passes this binding as the callback with index 1; the listener is final and exists before
    // invalidateAll queues the pass that attaches it.
    cardViewAndroidViewViewOnClickListener = new app.ui.click.IndexClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Setting 0x2 is what attaches the click listener; setTopicItem alone sets only 0x1, which
        // refreshes the texts but skips the listener step.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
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
    // Only id 25 is handled; any other id returns false, and a value of another type throws on the
    // cast.
    if (25 == variableId) {
      setTopicItem((app.forums.topics.TopicItem) variable);
    }
    else  {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setTopicItem(TopicItem topicItem) {
    this.mTopicItem = topicItem;
    synchronized(this) {
        // OR keeps a pending invalidateAll: after construction 0x2 | 0x1 is 0x3, so both the texts
        // and the listener are bound on the next pass.
        mDirtyFlags |= 0x1L;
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
    long dirtyFlags = 0;
    // Copying and clearing under one lock means a setter running mid-pass sets fresh flags and
    // triggers another pass.
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
        // localize variables for thread safety
        // topicItem
        app.forums.topics.TopicItem topicItem = mTopicItem;
        // topic != null
        boolean topicJavaLangObjectNull = false;
        // topicItem.topic
        com.fenravan.rfdapilib.forums.model.Topic topic = null;
        // topic.totalReplies
        int topicTotalReplies = 0;
        // topicItem.sortField
        Instant topicItemSortField = null;
        // topicItem.voteScore
        java.lang.Integer topicItemVoteScore = null;
        // topicItem.title
        java.lang.CharSequence topicItemTitle = null;


        // 0x3 covers both a new item and invalidateAll, so the texts are rewritten in either case.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null item topic stays null and the other locals keep their null defaults.
                if (topicItem != null) {
                    // read topicItem.topic
                    topic = topicItem.getTopic();
                    // read topicItem.sortField
                    topicItemSortField = topicItem.getSortField();
                    // read topicItem.title
                    topicItemTitle = topicItem.getTitle();
                    // read topicItem.voteScore
                    topicItemVoteScore = topicItem.getVoteScore();
                }


                // read topic != null
                topicJavaLangObjectNull = (topic) != (null);
                // The reply count is read only when the item has a topic; otherwise it stays 0, so
                // the replies view is formatted with the plural form for 0.
                if (topicJavaLangObjectNull) {
                    // read topic.totalReplies
                    topicTotalReplies = topic.getTotalReplies();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            ViewBindingAdapters.setBadge(this.topLabel, topicItemSortField);
            OfferBindingAdapters.formatNumber(this.repliesView, R.plurals.forums_topic_replies, topicTotalReplies);
            // The score is a boxed Integer and is null when no item is set.
            this.scoreView.setScore(topicItemVoteScore);
            TextViewBindingAdapter.setText(this.titleView, topicItemTitle);
        }
        // Only invalidateAll sets 0x2, so the listener is attached on the first pass and after
        // later full invalidations, never on an item change alone.
        if ((dirtyFlags & 0x2L) != 0) {

            this.cardView.setOnClickListener(cardViewAndroidViewViewOnClickListener);
        }
  }
  /**
   * Reads mTopicItem at click time, so a click after setTopicItem reaches the new item even before
   * the next binding pass, and a null item makes the click do nothing.
   */
  @Override
  public final void onItemClick(int position, android.view.View view) {
    // localize variables for thread safety
    // topicItem != null
    boolean topicItemJavaLangObjectNull = false;
    // topicItem
    app.forums.topics.TopicItem topicItem = mTopicItem;


    topicItemJavaLangObjectNull = (topicItem) != (null);
    if (topicItemJavaLangObjectNull) {




      topicItem.handleClick();
    }
  }
  // dirty flag
  public  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): topicItem
      flag 1 (0x2L): invalidateAll
    flag mapping end*/
}
