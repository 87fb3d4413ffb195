package com.welterix.components.alerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.EditText;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import app.forums.topics.HotDealsAlertsFragment;
import app.keyword.dao.KeywordDao;
import app.keyword.entity.KeywordEntity;
import app.prefs.AppPrefs;

import com.fenravan.rfd.R;
import com.fenravan.rfd.dev.AppHost;
import com.fenravan.rfd.global.MainActivity;
import com.google.android.material.navigation.NavigationView;
import com.welterix.components.alerts.db.AlertsDb;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The Hot Deals Alerts screen from the drawer: the hot-score switch and the user's keywords. */
@RunWith(RobolectricTestRunner.class)
public class KeywordAlertsTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /** A fresh install's database: the app keeps one per process, and each test is a new install. */
    @Before
    public void freshDatabase() {
        ReflectionHelpers.setStaticField(AlertsDb.class, "INSTANCE", null);
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) AppHost.idle(20);
        assertTrue(done.call());
    }

    private static KeywordEntity keyword(KeywordDao dao, String term) throws Exception {
        KeywordEntity[] found = new KeywordEntity[1];
        // Room refuses main-thread queries; the app runs them on its background runner too.
        Thread t = new Thread(() -> found[0] = dao.getKeyword(term));
        t.start();
        t.join();
        return found[0];
    }

    /** The first view of the type under root whose text (its own or its children's) contains text. */
    private static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || textOf(root).contains(text))) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String textOf(View view) {
        StringBuilder out = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() : "");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(textOf(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** Types the term into the open keyword dialog and presses Save; returns the dialog's text. */
    private static String save(AlertDialog dialog, String term) throws Exception {
        find(dialog.getWindow().getDecorView(), EditText.class, null).setText(term);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.idle(300);
        return textOf(dialog.getWindow().getDecorView());
    }

    private static AlertDialog openDialog(View tapped) throws Exception {
        tapped.performClick();
        AppHost.idle(100);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void drawerOpensTheManagerWhereKeywordsAreAddedEditedEnabledAndDeleted() throws Exception {
        AppPrefs.INSTANCE.saveCity(app, AppPrefs.INSTANCE.loadCity(app));
        MainActivity main = (MainActivity) AppHost.run(AppHost.launcherIntent(), 20_000);
        Menu menu = ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu();
        main.onNavigationItemSelected(menu.findItem(R.id.drawer_hot_deals_alerts));
        AppHost.idle(200);
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(String.valueOf(shown), shown instanceof HotDealsAlertsFragment);
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // The first run seeds three disabled samples under the hot-score row.
        waitFor(() -> list.getChildCount() == 4);
        String text = AppHost.visibleText(main);
        for (String s : new String[] {"Hot Deals Alerts", "Hot Deals (score) alerts", "Lego", "Price error", "PS4"}) {
            assertTrue(text, text.contains(s));
        }
        KeywordDao dao = AlertsDb.Companion.getInstance(app).keywordDao();

        // The menu's Settings opens the system settings of the channel the alerts use.
        assertTrue(shown.onOptionsItemSelected(new RoboMenuItem(R.id.settings)));
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals("com.fenravan.rfd.notifications.alerts", settings.getStringExtra(Settings.EXTRA_CHANNEL_ID));

        // The hot-score switch turns the daily hot thread notification off.
        Switch hot = find(list.getChildAt(0), Switch.class, null);
        assertTrue(hot.isChecked());
        hot.performClick();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("hot_deals_notifications", true));

        // Add: the dialog checks the term and stays open until it is valid.
        AlertDialog dialog = openDialog(find(main.getWindow().getDecorView(), Button.class, "Add keyword"));
        assertTrue(textOf(dialog.getWindow().getDecorView()).contains("Add keyword"));
        assertTrue(save(dialog, " ").contains("Keyword cannot be empty"));
        assertTrue(save(dialog, "x").contains("Keyword must be longer than one character"));
        assertTrue(save(dialog, "lego").contains("Keyword already exists"));
        assertTrue(dialog.isShowing());
        save(dialog, "Laptop");
        assertFalse(dialog.isShowing());
        waitFor(() -> list.getChildCount() == 5);
        assertTrue(keyword(dao, "Laptop").enabled);

        // Edit: a tap on a row opens it; saving keeps its id.
        int legoId = keyword(dao, "Lego").keywordId;
        dialog = openDialog(find(list, LinearLayout.class, "Lego"));
        assertTrue(textOf(dialog.getWindow().getDecorView()).contains("Edit keyword"));
        save(dialog, "Lego set");
        assertFalse(dialog.isShowing());
        assertEquals(legoId, keyword(dao, "Lego set").keywordId);
        assertNull(keyword(dao, "Lego"));

        // Enable: the row's switch saves the keyword enabled.
        find(find(list, LinearLayout.class, "PS4"), Switch.class, null).performClick();
        waitFor(() -> keyword(dao, "PS4").enabled);

        // Delete, from the edit dialog.
        openDialog(find(list, LinearLayout.class, "Price error")).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        waitFor(() -> list.getChildCount() == 4);
        assertNull(keyword(dao, "Price error"));
    }
}
