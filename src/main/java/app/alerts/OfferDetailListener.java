/*
 * Offer click handler that launches a DealRoute for the offer, with 0 and empty strings for the
 * other arguments, from the StoreFragment's context. A null offer throws NullPointerException.
 */
package app.alerts;

import com.fenravan.rfdapilib.rfd.model.Offer;

import app.deeplink2.DealRoute;
import app.offers.OffersAdapter;

public final class OfferDetailListener
  implements OffersAdapter.OnOfferClickListener
{
  public final StoreFragment viewModel;
  
  public OfferDetailListener(StoreFragment fragment)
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
