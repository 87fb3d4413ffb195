/*
 * An AlertState built with false, false and -1, whose icon is the bell-outline drawable resource.
 */
package app.alerts;

import com.fenravan.rfd.R;

public final class BellOutlineItem
  extends AlertState
{
  public final int iconRes = R.drawable.ic_bell_outline;
  
  public BellOutlineItem()
  {
    super(false, false, -1);
  }
  
  @Override
  public int getIconRes()
  {
    return iconRes;
  }
}
