/*
 * Redraws a MapView when an animation ends, holding the view weakly so the listener does not keep
 * it alive; start and repeat events do nothing.
 */
package map.render;

import android.view.animation.Animation;

import java.lang.ref.WeakReference;

public class RedrawAnimationListener implements Animation.AnimationListener {

  public WeakReference<MapView> mapRef;

  public RedrawAnimationListener(MapView map) {
    this.mapRef = new WeakReference<>(map);
  }

  @Override
  public void onAnimationStart(Animation animation) {

  }

  @Override
  public void onAnimationEnd(Animation animation) {
    final MapView root = mapRef.get();
    if (root != null) {
      // invalidate marks the view for redraw immediately, and postInvalidate queues another
      // invalidate on the UI thread's message loop, giving a further redraw after this callback
      // returns.
      root.invalidate();
      root.postInvalidate();
    }
  }

  @Override
  public void onAnimationRepeat(Animation animation) {

  }
}
