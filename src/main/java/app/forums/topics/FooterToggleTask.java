/*
 * Runnable that shows or hides the TopicAdapter's trailing footer row. It notifies the
 * RecyclerView only when the requested state differs from hasFooter.
 */
package app.forums.topics;

public final class FooterToggleTask
  implements Runnable
{
  public final TopicAdapter owner;
  public final Boolean visible;
  
  public FooterToggleTask(TopicAdapter footerToggleOwner, Boolean isVisible)
  {
    owner = footerToggleOwner;
    visible = isVisible;
  }
  
  @Override
  public final void run()
  {
    TopicAdapter adapter = owner;
    Boolean isVisible = visible;
    // A null visible throws NullPointerException here while unboxing.
    boolean show = isVisible.booleanValue();
    // The footer sits right after the promo and the topics
    if ((show) && (!adapter.hasFooter)) {
      adapter.notifyItemInserted(adapter.topics.size() + adapter.promoCount());
    } else if ((!show) && (adapter.hasFooter)) {
      adapter.notifyItemRemoved(adapter.topics.size() + adapter.promoCount());
    }
    // Stored in every case, so a repeat call with the same value changes nothing and notifies
    // nothing.
    adapter.hasFooter = show;
  }
}
