package com.fenravan.rfd.dev;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.StandInServer;

/**
 * The host's part of running the app under Robolectric, as a phone would: it starts the stand-in
 * server at the address the build gave the app, launches activities from intents, and follows the
 * activities the app starts. It creates nothing that the app holds itself.
 */
public final class AppHost {
    private static boolean started;

    private AppHost() {}

    /**
     * Starts the stand-in server once per JVM at the address the build gave the app (a server that
     * another sandbox's copy of this class started serves as well).
     */
    public static synchronized void server() {
        if (started) return;
        try {
            String url = System.getProperty("standin.url", "http://127.0.0.1:" + StandInServer.DEFAULT_PORT);
            StandInServer.start(java.net.URI.create(url).getPort());
        } catch (RuntimeException e) {
            if (!(e.getCause() instanceof java.net.BindException)) throw e;
        }
        started = true;
    }

    /** The launcher intent of the manifest, as the phone's launcher sends it. */
    public static Intent launcherIntent() {
        Context ctx = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(ctx.getPackageName());
        List<ResolveInfo> found = ctx.getPackageManager().queryIntentActivities(main, 0);
        return main.setClassName(ctx, found.get(0).activityInfo.name);
    }

    /** A link delivered as a VIEW intent to the activity that handles it. */
    public static Intent linkIntent(String link) {
        Context ctx = RuntimeEnvironment.getApplication();
        Intent view = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(link)).setPackage(ctx.getPackageName());
        List<ResolveInfo> found = ctx.getPackageManager().queryIntentActivities(view, 0);
        return view.setClassName(ctx, found.get(0).activityInfo.name);
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws ClassNotFoundException {
        server();
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().visible().get();
    }

    /**
     * Waits (running the main looper) until the app starts another activity, then starts it; gives
     * up after the timeout, or after a quiet second once the current activity is up and not finishing.
     */
    public static Activity next(Activity current, long timeoutMillis) throws Exception {
        long start = System.currentTimeMillis();
        while (System.currentTimeMillis() - start < timeoutMillis) {
            idle(10);
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null) return start(started);
            boolean settled = current.getWindow().getDecorView().findViewById(android.R.id.content) instanceof ViewGroup
                    && ((ViewGroup) current.findViewById(android.R.id.content)).getChildCount() > 0;
            if (settled && !current.isFinishing() && System.currentTimeMillis() - start > 1000) return null;
        }
        return null;
    }

    /** Starts from the intent and follows each activity the app starts; returns the last one. */
    public static Activity run(Intent intent, long timeoutMillis) throws Exception {
        Activity current = start(intent);
        for (Activity next = next(current, timeoutMillis); next != null; next = next(current, timeoutMillis)) current = next;
        return current;
    }

    /** Runs the main looper for a while, its clock moving with real time, letting background work post its results. */
    public static void idle(long millis) throws InterruptedException {
        long deadline = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            Thread.sleep(10);
        } while (System.currentTimeMillis() < deadline);
    }

    /** The visible text of a screen, one line per text view. */
    public static String visibleText(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }
}
