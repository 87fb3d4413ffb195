/*
 * Declares a binding with no views or variables for the hot_deals_no_more_posts layout, offering
 * only inflate.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenravan.rfd.R;

public abstract class NoMorePostsBindingBase extends ViewDataBinding {
  public NoMorePostsBindingBase(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public static NoMorePostsBindingBase inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The cast relies on the library returning the implementation registered for this layout.
    return (NoMorePostsBindingBase) ViewDataBinding.inflateInternal(inflater, R.layout.hot_deals_no_more_posts, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }
}
