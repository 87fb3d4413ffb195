/*
 * Declares the binding for a forum topic row, holding final references to the top label, replies
 * count, score view and title, plus the TopicItem to show; TopicItemBindingImpl implements
 * setTopicItem and the view updates.
 */
package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.forums.topics.TopicItem;

import com.welterix.components.ui.ScoreView;

public abstract class TopicItemBindingBase extends ViewDataBinding {
  public final TextView topLabel;

  public final TextView repliesView;

  public final ScoreView scoreView;

  public final TextView titleView;

  /**
   * Null until setTopicItem is called; the implementation reads it both while binding and when the
   * card is clicked.
   */
  public TopicItem mTopicItem;

  public TopicItemBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      TextView topLabel, TextView repliesView, ScoreView scoreView, TextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.topLabel = topLabel;
    this.repliesView = repliesView;
    this.scoreView = scoreView;
    this.titleView = titleView;
  }

  public abstract void setTopicItem(TopicItem topicItem);
}
