package app.forums.topics;

import com.fenravan.rfd.forums.hotdeals.HotDealsFragment;

public final class ResetAdPosition
  extends o.t.c.i_2
  implements o.t.b.a
{
  public final HotDealsFragment fragment;
  
  public ResetAdPosition(HotDealsFragment hotDealsFragment)
  {
    super(0);
    fragment = hotDealsFragment;
  }
  
  @Override
  public Object invoke()
  {
    TopicAdapter adapter = HotDealsFragment.access$getAdapterOf(fragment);
    // The position is read before it is cleared. After that, -1 matches no row, so the row binds
    // as a plain topic.
    int position = adapter.adUnitPosition;
    adapter.e_4.a(position, 1, null);
    adapter.adUnitPosition = -1;
    return o.m_2.a;
  }
}
