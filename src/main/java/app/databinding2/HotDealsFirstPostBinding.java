/*
 * Holds the views of one first-post list item and three model fields, user, topic and post, whose
 * abstract setters an implementing class supplies. inflate builds the item from
 * hot_deals_first_post_item through the data binding library. The constructor only stores the view
 * references it is given, so every view field is fixed once built while the model fields stay
 * writable.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenravan.rfd.R;
import com.fenravan.rfdapilib.forums.model.Post;
import com.fenravan.rfdapilib.forums.model.Topic;
import com.fenravan.rfdapilib.forums.model.User;

public abstract class HotDealsFirstPostBinding extends ViewDataBinding {

  public final LinearLayout container;

  public final TextView timeText;

  public final TextView titleText;

  public final Group badgeGroup;

  public final TextView bodyText;

  public final View divider;

  public final TextView authorText;

  public final TextView dateText;

  public final Group repliesGroup;

  public final TextView repliesText;

  public final ImageView avatarImage;

  public final TextView viewsText;

  public final Group quoteGroup;

  public final TextView footerText;

  /**
   * Plain public fields; nothing in this class writes them, so their values depend on the setter
   * implementations below.
   */
  public User user;

  public Topic topic;

  public Post post;

  /**
   * Only fourteen of the twenty-one view parameters are stored; footerBarrier, hotText, lineEnd,
   * lineStart, promoDot, repliesHeaderText and userTitleText are not kept. Several fields take a
   * parameter with another name, such as timeText from furtherRepliesText and footerText from
   * userTitle, so match by position when changing either side.
   */
  public HotDealsFirstPostBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container, Barrier footerBarrier, TextView furtherRepliesText, TextView headerBar,
      Group hotGroup, TextView hotText, Guideline lineEnd, Guideline lineStart, TextView messageBar,
      View divider, TextView nameText, ImageView promoDot, TextView recentReplyText,
      Group repliesGroup, TextView repliesHeaderText, TextView repliesText, ImageView userImage,
      TextView userPostCountText, Group userTitleGroup, TextView userTitleText, TextView userTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.timeText = furtherRepliesText;
    this.titleText = headerBar;
    this.badgeGroup = hotGroup;
    this.bodyText = messageBar;
    this.divider = divider;
    this.authorText = nameText;
    this.dateText = recentReplyText;
    this.repliesGroup = repliesGroup;
    this.repliesText = repliesText;
    this.avatarImage = userImage;
    this.viewsText = userPostCountText;
    this.quoteGroup = userTitleGroup;
    this.footerText = userTitle;
  }

  public abstract void setUser(User user);

  public abstract void setTopic(Topic topic);

  public abstract void setPost(Post post);

  /**
   * Uses the default binding component, so binding adapters come from the globally set component.
   */
  public static HotDealsFirstPostBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<HotDealsFirstPostBinding>inflateInternal(inflater, R.layout.hot_deals_first_post_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
