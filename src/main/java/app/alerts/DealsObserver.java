/*
 * LiveData observer that hands each non-null, non-empty list to an OffersAdapter through
 * setOffers. Null or empty lists are ignored, so the adapter keeps the offers it already had.
 */
package app.alerts;

import app.offers.OffersAdapter;

import androidx.lifecycle.Observer;

import java.util.List;

public final class DealsObserver<T>
  implements Observer<T>
{
  public final OffersAdapter handler;
  
  public DealsObserver(OffersAdapter adapter)
  {
    handler = adapter;
  }
  
  @Override
  public final void onChanged(T value)
  {
    List offers = (List) value;
    if ((offers != null) && (!offers.isEmpty())) {
      handler.setOffers(offers);
    }
  }
}
