package app.forums.topics;

import com.fenravan.rfd.forums.hotdeals.HotDealsFragment;

/**
 * Calls the fragment's createAdUnit on every invoke and returns its result as is.
 */
public final class AdUnitReference
  extends o.t.c.g_2
  implements o.t.b.a
{
  public AdUnitReference(HotDealsFragment fragment)
  {
    super(0, fragment);
  }
  
  @Override
  public final String c()
  {
    return "createAdUnit";
  }
  
  @Override
  public final o.v.c d()
  {
    return o.t.c.o_2.a(HotDealsFragment.class);
  }
  
  /**
   * This signature string must match the declared return type of createAdUnit.
   */
  @Override
  public final String h()
  {
    return "createAdUnit()Lcom/google/android/gms/ads/doubleclick/PublisherAdView;";
  }
  
  @Override
  public Object invoke()
  {
    return HotDealsFragment.access$createAdUnit((HotDealsFragment)f);
  }
}
