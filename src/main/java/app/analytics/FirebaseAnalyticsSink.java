/*
 * An AnalyticsSink backed by FirebaseAnalytics: events go to logEvent, and screen names go to
 * setCurrentScreen with a null screen class. Every argument, including the constructor's, is
 * checked first, and a null raises NullPointerException naming that argument.
 */
package app.analytics;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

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
    // Within this branch, firebase is null, so requireNonNull throws and the following statement
    // is not reached.
    java.util.Objects.requireNonNull(firebase, "firebase");
    throw null;
  }
  
  @Override
  public void logEvent(String name, Bundle params)
  {
    if (name == null)
    {
      java.util.Objects.requireNonNull(name, "name");
      throw null;
    }
    // Params must be non-null as well; an empty Bundle is passed through unchanged.
    if (params != null)
    {
      analytics.logEvent(name, params);
      return;
    }
    java.util.Objects.requireNonNull(params, "params");
    throw null;
  }
  
  @Override
  public void setScreen(androidx.appcompat.app.AppCompatActivity activity, String screenName)
  {
    if (activity == null)
    {
      java.util.Objects.requireNonNull(activity, "activity");
      throw null;
    }
    if (screenName != null)
    {
      analytics.setCurrentScreen(activity, screenName, null);
      return;
    }
    java.util.Objects.requireNonNull(screenName, "screenName");
    throw null;
  }
}
