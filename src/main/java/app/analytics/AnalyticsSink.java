package app.analytics;

import android.os.Bundle;

/**
 * Every sink must accept both event logging and screen naming.
 */
public abstract interface AnalyticsSink
{
  public abstract void logEvent(String name, Bundle params);
  
  public abstract void setScreen(i.b.k.k_2 activity, String screenName);
}
