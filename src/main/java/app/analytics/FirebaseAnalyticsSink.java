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
    o.t.c.h_2.a("firebase");
    throw null;
  }
  
  @Override
  public void logEvent(String name, Bundle params)
  {
    if (name == null)
    {
      o.t.c.h_2.a("name");
      throw null;
    }
    if (params != null)
    {
      analytics.logEvent(name, params);
      return;
    }
    o.t.c.h_2.a("params");
    throw null;
  }
  
  @Override
  public void setScreen(i.b.k.k_2 activity, String screenName)
  {
    if (activity == null)
    {
      o.t.c.h_2.a("activity");
      throw null;
    }
    if (screenName != null)
    {
      // No class override is passed, only the screen name.
      analytics.setCurrentScreen(activity, screenName, null);
      return;
    }
    o.t.c.h_2.a("screenName");
    throw null;
  }
}
