package app.notify;

import android.app.AppOpsManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import app.prefs.AppPrefs;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Wraps a context so that system services and application info come from it.
 */
public class NotificationChecker extends ContextWrapper {


  public NotificationChecker(@NonNull Context base) {
    super(base);
  }


  /**
   * Checks if notifications are available for this app.
   *
   * @return True if notifications can be displayed.
   */
  public boolean canShowNotifications() {
    boolean areNotificationsEnabled;
    // API 24 added areNotificationsEnabled to NotificationManager.
    if (Build.VERSION.SDK_INT >= 24) {
      NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
      areNotificationsEnabled = manager.areNotificationsEnabled();
    } else {
      // Older releases only expose the notification app-op through reflection
      AppOpsManager appOps = (AppOpsManager) getSystemService(APP_OPS_SERVICE);
      ApplicationInfo appInfo = getApplicationInfo();
      String packageName = getApplicationContext().getPackageName();
      int uid = appInfo.uid;
      try {
        Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
        Method checkOpNoThrow = appOpsClass.getMethod("checkOpNoThrow", int.class, int.class, String.class);
        // The field is static, so the object passed to get() is ignored.
        int op = (Integer) appOpsClass.getDeclaredField("OP_POST_NOTIFICATION").get(Integer.class);
        // Any mode other than MODE_ALLOWED counts as notifications being blocked.
        if ((Integer) checkOpNoThrow.invoke(appOps, op, uid, packageName) != AppOpsManager.MODE_ALLOWED) {
          return false;
        }
      } catch (ClassNotFoundException | NoSuchMethodException | NoSuchFieldException
          | InvocationTargetException | IllegalAccessException | RuntimeException e) {
        // Treat notifications as enabled when the app-op can't be read
      }
      // Reached when the op is allowed and also when reflection fails.
      areNotificationsEnabled = true;
    }
    return areNotificationsEnabled;
  }

  /**
   * Checks if a notification channel is enabled.
   *
   * @param id The ID of the channel to check.
   * @return True if notifications can be displayed for that channel.
   */
  @RequiresApi(api = Build.VERSION_CODES.O)
  public boolean isChannelEnabled(String id) {
    NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    NotificationChannel channel = manager.getNotificationChannel(id);
    // getNotificationChannel returns null for an unknown id, so the channel must already exist.
    return channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
  }

  /**
   * Convenience method for checking the preference for general notifications. For O+ devices this
   * checks if notifications on the general channel are enabled.
   *
   * @return True if notifications can be displayed.
   */
  public boolean areGeneralNotificationsEnabled() {
    // Before O there are no channels, so the app's own push preference is used instead.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
      return AppPrefs.INSTANCE.isPushNotificationEnabled(this);
    }
    return isChannelEnabled("com.fenravan.rfd.notifications.general");
  }

}
