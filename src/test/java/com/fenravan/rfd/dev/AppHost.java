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
    private static StandInServer server;

    private AppHost() {}

    public static synchronized StandInServer server() {
        if (server == null) server = StandInServer.start(StandInServer.DEFAULT_PORT);
        return server;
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

    /** Waits (idling the main looper) until the app starts another activity, then starts it. */
    public static Activity next(long timeoutMillis) throws Exception {
        long deadline = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null) return start(started);
            Thread.sleep(10);
        }
        return null;
    }

    /** Starts from the intent and follows each activity the app starts; returns the last one. */
    public static Activity run(Intent intent, long timeoutMillis) throws Exception {
        Activity current = start(intent);
        for (Activity next = next(timeoutMillis); next != null; next = next(timeoutMillis)) current = next;
        idle(500);
        return current;
    }

    /** Idles the main looper for a while, letting background work post its results. */
    public static void idle(long millis) throws InterruptedException {
        long deadline = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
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
