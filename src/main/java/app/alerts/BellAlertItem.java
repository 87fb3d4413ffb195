/*
 * A BellAlertState variant that passes its state with true to the base and reports the bell-alert
 * drawable as its icon.
 */
package app.alerts;

import com.fenravan.rfd.R;

public final class BellAlertItem
  extends BellAlertState
{
  public final int iconRes = R.drawable.ic_bell_alert;
  
  public BellAlertItem(int state)
  {
    super(state, true);
  }
  
  @Override
  public int getIconRes()
  {
    return iconRes;
  }
}
