/*
 * Flyer click handler that launches a FlyerIntent for the clicked flyer's id, using the
 * StoreFragment's context. A null flyer throws NullPointerException instead of navigating.
 */
package app.alerts;

import app.deeplink2.FlyerIntent;

import com.fenravan.rfdapilib.rfd.model.Flyer;

public final class FlyerClickListener
  implements FlyerAdapter.FlyerClickListener
{
  public final StoreFragment viewModel;
  
  public FlyerClickListener(StoreFragment fragment)
  {
    viewModel = fragment;
  }
  
  @Override
  public void onFlyerClick(Flyer flyer)
  {
    if (flyer != null) {
      new FlyerIntent(flyer.getFlyerId()).launch(viewModel.getContext());
    } else {
      throw new NullPointerException("flyer");
    }
  }
}
