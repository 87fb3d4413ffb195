/*
 * Click listener that asks the HotDealsFragment's view model to refresh; the clicked view itself
 * is ignored.
 */
package app.forums.topics;

import android.view.View;

import com.fenravan.rfd.forums.hotdeals.HotDealsFragment;

public final class RefreshClickListener
  implements View.OnClickListener
{
  public final HotDealsFragment owner;
  
  public RefreshClickListener(HotDealsFragment refreshOwner)
  {
    owner = refreshOwner;
  }
  
  @Override
  public final void onClick(View view)
  {
    owner.getViewModel().refresh();
  }
}
