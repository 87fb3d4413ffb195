package app.forums.topics;

import com.fenravan.rfd.forums.hotdeals.HotDealsFragment;

public final class FooterToggleTask
  implements Runnable
{
  public final HotDealsFragment.FooterToggleOwner owner;
  public final Boolean visible;
  
  public FooterToggleTask(HotDealsFragment.FooterToggleOwner footerToggleOwner, Boolean isVisible)
  {
    owner = footerToggleOwner;
    visible = isVisible;
  }
  
  @Override
  public final void run()
  {
    TopicAdapter adapter = HotDealsFragment.access$getAdapterOf(owner.fragment);
    Boolean isVisible = visible;
    o.t.c.h_2.a(isVisible, "it");
    // A null value never gets past this point, at the latest on unboxing.
    boolean show = isVisible.booleanValue();
    // The footer sits right after the promo and the topics
    if ((show) && (!adapter.hasFooter)) {
      // Example: a promo plus 10 topics puts the footer at position 11.
      adapter.c(adapter.topics.size() + adapter.promoCount());
    } else if ((!show) && (adapter.hasFooter)) {
      adapter.d(adapter.topics.size() + adapter.promoCount());
    }
    // Assigned after the position is used. Repeating the same value changes nothing.
    adapter.hasFooter = show;
  }
}
