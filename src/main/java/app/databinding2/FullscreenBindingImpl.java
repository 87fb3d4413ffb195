/*
 * Maps the fullscreen layout's views and carries the dirty-flag methods without binding any data.
 * The root FrameLayout sits in slot 0 and the other views are found by id through sViewsWithIds;
 * executeBindings only clears the flag, so a rebind changes no view.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenravan.rfd.R;

public class FullscreenBindingImpl extends FullscreenBindingBase {
  /**
   * Slots 1 to 5 hold views located by id, and the constructor unpacks them by these numbers, e.g.
   * slot 4 is the close button.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.fullscreen_content, 1);
    sViewsWithIds.put(R.id.progress_bar, 2);
    sViewsWithIds.put(R.id.fullscreen_content_controls, 3);
    sViewsWithIds.put(R.id.close_button, 4);
    sViewsWithIds.put(R.id.paginator, 5);
  }
  // views
  public final android.widget.FrameLayout rootLayout;

  public FullscreenBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Six slots: the root plus the five id-mapped views.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }
  private FullscreenBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[4]
        , (com.fenravan.rfd.forums.topic.images.HackyViewPager) bindings[1]
        , (android.widget.LinearLayout) bindings[3]
        , (android.widget.TextView) bindings[5]
        , (androidx.core.widget.ContentLoadingProgressBar) bindings[2]
        );
    this.rootLayout = (android.widget.FrameLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x1 is the only flag; it keeps hasPendingBindings true until the next pass clears it.
        mDirtyFlags = 0x1L;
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
    // No variables are held, so the value is discarded and true comes back for any id.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    // Clearing the flag under the lock is the whole pass; nothing is read or written to the views.
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
  // dirty flag
  public  long mDirtyFlags = 0xffffffffffffffffL;
}
