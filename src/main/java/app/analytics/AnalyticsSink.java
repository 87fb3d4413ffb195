/*
 * Contract for recording named events with Bundle parameters and for naming the current activity's
 * screen.
 */
package app.analytics;

import android.os.Bundle;

public abstract interface AnalyticsSink
{
  public abstract void logEvent(String name, Bundle params);
  
  public abstract void setScreen(androidx.appcompat.app.AppCompatActivity activity, String screenName);
}
