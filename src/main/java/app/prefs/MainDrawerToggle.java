package app.prefs;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import com.fenravan.rfd.global.MainActivity;

import java.util.Objects;

/**
 * Handles Drawer-specific events in MainActivity
 */
public final class MainDrawerToggle extends ActionBarDrawerToggle {
    /**
     * Its pendingAction and handler are used here; it is kept apart from the host passed to super.
     */
    public final MainActivity mainActivity;

    /**
     * Constructs a Drawer Toggle for the supplied Activity
     *
     * @param mainActivity    The {@link MainActivity} whose pending action is run
     * @param host            The host Activity, pass to Super.
     * @param drawerLayout    A reference to the {@link DrawerLayout}
     * @param openDrawerContentDescResId Resources for a11y
     * @param closeDrawerContentDescResId Resources for a11y
     */
    public MainDrawerToggle(MainActivity mainActivity, Activity host, DrawerLayout drawerLayout,
                            int openDrawerContentDescResId, int closeDrawerContentDescResId) {
        super(host, drawerLayout, openDrawerContentDescResId, closeDrawerContentDescResId);
        this.mainActivity = mainActivity;
    }

    /**
     * Resets the toggle state and runs the {@link MainActivity}'s pending action, if any.
     */
    @Override
    public void onDrawerClosed(View drawerView) {

        // A null drawerView throws NullPointerException before any state changes.
        Objects.requireNonNull(drawerView, "drawerView");
        super.onDrawerClosed(drawerView);

        // Run and clear the pending action
        if (mainActivity.pendingAction != null) {

            // Posting defers the action until after this callback returns; clearing it right away
            // keeps a later call from posting it again.
            mainActivity.handler.post(mainActivity.pendingAction);
            mainActivity.pendingAction = null;
        }
    }
}
