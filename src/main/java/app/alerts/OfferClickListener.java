/*
 * Offer click handler that builds a DealRoute from the clicked offer, with 0 and empty strings for
 * its other arguments, and launches it from the StoreFragment's context. A null offer throws.
 */
package app.alerts;

import com.fenravan.rfdapilib.rfd.model.Offer;

import app.deeplink2.DealRoute;
import app.offers.OffersAdapter;

public final class OfferClickListener
  implements OffersAdapter.OnOfferClickListener
{
  public final StoreFragment viewModel;
  
  public OfferClickListener(StoreFragment fragment)
  {
    viewModel = fragment;
  }
  
  @Override
  public void onOfferClick(Offer offer)
  {
    if (offer != null) {
      new DealRoute(0, "", offer, "", "").launch(viewModel.getContext());
    } else {
      throw new NullPointerException("offer");
    }
  }
}
