/*
 * Declares the binding for the fullscreen layout, keeping final references to the pager, the
 * paginator text and the loading progress bar.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.ViewDataBinding;

import com.fenravan.rfd.forums.topic.images.HackyViewPager;

public abstract class FullscreenBindingBase extends ViewDataBinding {
  public final HackyViewPager fullscreenContent;

  public final TextView paginator;

  public final ContentLoadingProgressBar progressBar;

  public FullscreenBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView closeButton, HackyViewPager pager, LinearLayout fullscreenContentControls,
      TextView paginator, ContentLoadingProgressBar progressBar) {
    // The close button and controls container arrive as arguments, but only the pager, paginator
    // and progress bar are kept as fields.
    super(_bindingComponent, _root, _localFieldCount);
    // Stored as fullscreenContent; the implementation passes the view mapped from
    // R.id.fullscreen_content.
    this.fullscreenContent = pager;
    this.paginator = paginator;
    this.progressBar = progressBar;
  }
}
