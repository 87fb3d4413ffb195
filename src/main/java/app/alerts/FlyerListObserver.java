package app.alerts;

import java.util.List;

public final class FlyerListObserver<T>
  implements i.o.t
{
  public final FlyerAdapter handler;
  
  public FlyerListObserver(FlyerAdapter adapter)
  {
    handler = adapter;
  }
  
  @Override
  public final void c(Object value)
  {
    List flyers = (List) value;
    // A null or empty list is ignored, so the adapter keeps its previous flyers.
    if ((flyers != null) && (!flyers.isEmpty())) {
      handler.setFlyers(flyers);
    }
  }
}
