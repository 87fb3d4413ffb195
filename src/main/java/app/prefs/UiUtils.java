package app.prefs;

import android.animation.Animator;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.fenravan.rfd.R;

import com.crashlytics.android.Crashlytics;

import java.util.List;
import java.util.regex.Pattern;

public class UiUtils {
    /** An img tag closed by either '/>' or '</img>' */
    private static final Pattern PATTERN_IMG = Pattern.compile("<img.+/(img)*>");

    /**
     * An empty list means nothing matches. Without MATCH_DEFAULT_ONLY the list can include
     * activities lacking the default category.
     */
    public static List<ResolveInfo> queryActivities(Context context, String action, Uri data) {
        final Intent intent = new Intent(action, data);
        final PackageManager manager = context.getPackageManager();
        return manager.queryIntentActivities(intent, 0);
    }

    /**
     * Smoothly fades in the referenced UI element
     *
     * @param context The current Context
     * @param view    The UI element to fade in
     */
    public static void fadeIn(Context context, final View view) {
        int shortAnimTime = context.getResources().getInteger(android.R.integer.config_shortAnimTime);

        // Alpha drops to 0 before the view is shown, so it never flashes fully opaque.
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);

        // Clearing the listener drops one a prior fadeOut left on this view's animator, which
        // would otherwise set the view GONE when this fade ends.
        view.animate()
                .alpha(1f)
                .setDuration(shortAnimTime)
                .setListener(null);
    }

    /**
     * Smoothly fades out the referenced UI element and sets it to {@link View#GONE} when done.
     *
     * @param context The current Context
     * @param view    The UI element to fade out
     */
    public static void fadeOut(Context context, final View view) {
        int shortAnimTime = context.getResources().getInteger(android.R.integer.config_shortAnimTime);

        // Starts from full opacity even if the view was mid-fade. The view keeps its space until
        // the fade finishes.
        view.setAlpha(1f);

        view.animate()
                .alpha(0f)
                .setDuration(shortAnimTime)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
    }

    /**
     * Opens a URL in a matching activity, showing a toast if none can handle it
     *
     * @param context   The current context
     * @param fullUrl   The URL to open
     */
    public static void openUrl(Context context, String fullUrl) {
        Uri uri = Uri.parse(fullUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Needed when context is not an Activity; starting from such a context without it throws.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Crashlytics.logException(e);
            Toast.makeText(context, R.string.error_invalid_url, Toast.LENGTH_SHORT).show();
        }
    }
}
