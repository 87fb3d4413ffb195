/*
 * Observer that pushes each non-null, non-empty list into a FlyerAdapter through setFlyers, and
 * leaves the adapter untouched when the list is null or empty.
 */
package app.alerts;

import androidx.lifecycle.Observer;

import java.util.List;

public final class FlyerListObserver<T>
  implements Observer<T>
{
  public final FlyerAdapter handler;
  
  public FlyerListObserver(FlyerAdapter adapter)
  {
    handler = adapter;
  }
  
  @Override
  public final void onChanged(T value)
  {
    List flyers = (List) value;
    if ((flyers != null) && (!flyers.isEmpty())) {
      handler.setFlyers(flyers);
    }
  }
}
