/*
 * Declares the binding for a hot deals post row, holding final references to the row's text and
 * image views plus the Post, User and highlighted flag it shows. inflate creates the row from
 * R.layout.hot_deals_post_item through the data binding library and casts the result, and each of
 * the three variables has its own abstract setter for a subclass to implement.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenravan.rfd.R;
import com.fenravan.rfdapilib.forums.model.Post;
import com.fenravan.rfdapilib.forums.model.User;

public abstract class HotDealsPostBindingBase extends ViewDataBinding {
  public final LinearLayout rootLayout;

  public final TextView titleView;

  public final TextView dateView;

  public final TextView commentCountView;

  public final ImageView avatarView;

  public final TextView usernameView;

  public final TextView timeView;

  public final ImageView badgeImageView;

  public final TextView likesView;

  public final TextView repliesView;

  /**
   * Each variable has its own setter, so they can be assigned in any order; until assigned they
   * are null.
   */
  public Post mPost;

  public User mUser;

  /**
   * Boxed, so besides true and false it can be null before setHighlighted is called or when null
   * is passed.
   */
  public Boolean mHighlighted;

  public HotDealsPostBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout rootLayout, TextView titleView, TextView dateView, TextView commentCountView,
      ImageView avatarView, TextView usernameView, ImageView extraImage, TextView timeView,
      ImageView badgeImageView, TextView likesView, TextView repliesView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.titleView = titleView;
    this.dateView = dateView;
    this.commentCountView = commentCountView;
    this.avatarView = avatarView;
    this.usernameView = usernameView;
    this.timeView = timeView;
    this.badgeImageView = badgeImageView;
    this.likesView = likesView;
    this.repliesView = repliesView;
  }

  public abstract void setPost(Post post);

  public abstract void setUser(User user);

  public abstract void setHighlighted(Boolean highlighted);

  public static HotDealsPostBindingBase inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed through, so with true the row is added to parent immediately.
    return (HotDealsPostBindingBase) ViewDataBinding.inflateInternal(inflater, R.layout.hot_deals_post_item, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }
}
