/*
 * Clears TopicAdapter's ad slot. It notifies a change at the current adUnitPosition so that row is
 * rebound, then sets the position to -1, which no row index matches.
 */
package app.forums.topics;

import com.fenravan.rfd.forums.hotdeals.HotDealsFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ResetAdPosition
  extends Lambda<Unit>
  implements Function0<Unit>
{
  public final HotDealsFragment fragment;
  
  public ResetAdPosition(HotDealsFragment hotDealsFragment)
  {
    super(0);
    fragment = hotDealsFragment;
  }
  
  @Override
  public Unit invoke()
  {
    TopicAdapter adapter = fragment.getTopicAdapter();
    // Read before it is cleared, because after the reset the old index is no longer available.
    int position = adapter.adUnitPosition;
    adapter.notifyItemChanged(position);
    adapter.adUnitPosition = -1;
    return Unit.INSTANCE;
  }
}
