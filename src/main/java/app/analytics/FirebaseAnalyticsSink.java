package app.analytics;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Every argument is required. A null one never returns normally, and nothing reaches Firebase.
 */
public final class FirebaseAnalyticsSink
  implements AnalyticsSink
{
  public final FirebaseAnalytics analytics;
  
  public FirebaseAnalyticsSink(FirebaseAnalytics firebase)
  {
    if (firebase != null)
    {
      analytics = firebase;
      return;
    }
    throw new NullPointerException("firebase");
  }
  
  @Override
  public void logEvent(String name, Bundle params)
  {
    if (name == null)
    {
      throw new NullPointerException("name");
    }
    if (params != null)
    {
      analytics.logEvent(name, params);
      return;
    }
    throw new NullPointerException("params");
  }
  
  @Override
  public void setScreen(i.b.k.k_2 activity, String screenName)
  {
    if (activity == null)
    {
      throw new NullPointerException("activity");
    }
    if (screenName != null)
    {
      // No class override is passed, only the screen name.
      analytics.setCurrentScreen(activity, screenName, null);
      return;
    }
    throw new NullPointerException("screenName");
  }
}
