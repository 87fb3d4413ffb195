/*
 * Tests store alert subscriptions under Robolectric. Each test builds DealerAlertViewModel
 * instances for chosen dealer ids using the app's own repository and notification prefs, then
 * drives them through clicks and toggles. It checks three outcomes together: the bell icon
 * resource, the notify column stored in alerts.sqlite, and the state of the unique
 * "alerts-service" WorkManager job. Before each test WorkManager is replaced with one that runs on
 * the calling thread, and it is removed afterwards.
 */
package app.alerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import app.alerts2.AlertSettingsDialog;
import app.alerts2.DealerAlertManager;
import app.alerts2.SettingsClickListener;
import app.prefs.AppPrefs;

import com.fenravan.rfd.R;
import com.fenravan.rfd.dev.AppHost;
import com.fenravan.rfd.global.RFDApplication;
import com.fenravan.rfdapilib.rfd.model.Dealer;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Store subscriptions (the star and the bell) through the classes the store, deal, flyer and topic
 * screens use; none of those screens is in the build yet, so the app's main screen hosts the dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreAlertsTest {
    private final RFDApplication app = (RFDApplication) RuntimeEnvironment.getApplication();
    /**
     * The repository the app's component provides, so writes reach the alerts database that
     * storedNotify reads.
     */
    private final DealerAlertManager alerts = app.appComponent.repositoryProvider.get();

    @Before
    public void workManagerRunsInPlace() {
        // An executor that runs each task inline makes WorkManager's enqueue and cancel finish
        // before the call returns.
        Executor now = Runnable::run;
        Configuration config = new Configuration.Builder().setExecutor(now).setTaskExecutor(now).build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, config, new WorkManagerTaskExecutor(now), true));
    }

    @After
    public void dropWorkManager() {
        // Clearing the delegate keeps one test's WorkManager out of the next test.
        WorkManagerImpl.setDelegate(null);
    }

    private DealerAlertViewModel bell(int dealerId) {
        // Only the id differs between the dealers built here; the other constructor values are the
        // same every time.
        Dealer dealer = new Dealer(dealerId, "Maple Electronics", "", "", 0, "", false);
        DealerAlertViewModel viewModel = new DealerAlertViewModel.DealerAlertViewModelFactory(alerts,
                new MutableLiveData<>(dealer), app.appComponent.notificationPrefsProvider.get()).create(DealerAlertViewModel.class);
        // observeForever counts as an active observer without a lifecycle, which keeps this
        // LiveData active for the whole test.
        viewModel.getAlertEnabled().observeForever(enabled -> {});
        return viewModel;
    }

    private long storedNotify(int dealerId) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("alerts.sqlite").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try {
            String[] id = {String.valueOf(dealerId)};
            // -1 means there is no Dealers row for the id, which keeps a stored notify of 0
            // distinct from an unsubscribed dealer.
            return DatabaseUtils.queryNumEntries(db, "Dealers", "dealer_id=?", id) == 0 ? -1
                    : DatabaseUtils.longForQuery(db, "SELECT notify FROM Dealers WHERE dealer_id=?", id);
        } finally {
            db.close();
        }
    }

    private List<WorkInfo> alertsWork() throws Exception {
        // Returns an empty list when the job was never enqueued, which dealerIdBelowOneIsIgnored
        // checks.
        return WorkManager.getInstance(app).getWorkInfosForUniqueWork("alerts-service").get();
    }

    private Activity mainScreen() throws Exception {
        // Saves back the city it loads, so a city is stored before the launcher activity starts.
        AppPrefs.INSTANCE.saveCity(app, AppPrefs.INSTANCE.loadCity(app));
        return AppHost.run(AppHost.launcherIntent(), 20_000);
    }

    @Test
    public void starSubscribesAndBellDialogChoosesTheAlertTypes() throws Exception {
        Activity screen = mainScreen();
        DealerAlertViewModel viewModel = bell(101);
        // The screens answer the subscribed event with the bell dialog.
        viewModel.getSubscribedEvent().observe((LifecycleOwner) screen, v -> new AlertSettingsDialog(screen, viewModel));
        assertEquals(R.drawable.ic_bell_outline, viewModel.getAlertState().getValue().getIconRes());
        assertFalse(viewModel.getAlertEnabled().getValue());

        viewModel.onAlertClicked();
        AppHost.idle(50);
        // 1 is the stored value when only the first alert type, "Deals & Flyers", is chosen.
        assertEquals(1, storedNotify(101));
        assertTrue(viewModel.getAlertEnabled().getValue());
        assertEquals(R.drawable.ic_bell_partial, viewModel.getAlertState().getValue().getIconRes());
        assertEquals(WorkInfo.State.ENQUEUED, alertsWork().get(0).getState());

        // The dialog the subscription opened shows "Deals & Flyers" checked; add the threads.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.getListView().isItemChecked(0));
        assertFalse(dialog.getListView().isItemChecked(1));
        // Clicks list position 1, the threads entry, adding it to the checked items before the
        // positive button saves them.
        dialog.getListView().performItemClick(null, 1, 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle(50);
        assertFalse(dialog.isShowing());
        // With both types chosen the stored value becomes 3 and the bell turns fully active.
        assertEquals(3, storedNotify(101));
        assertEquals(R.drawable.ic_bell_active, viewModel.getAlertState().getValue().getIconRes());
    }

    @Test
    public void unsubscribingTheLastStoreCancelsTheWork() throws Exception {
        DealerAlertViewModel maple = bell(101);
        DealerAlertViewModel grocer = bell(102);
        // Subscribes 101, then 102, then unsubscribes 101; the job stays enqueued because 102 is
        // still subscribed.
        maple.toggleDealerAlert();
        grocer.toggleDealerAlert();
        maple.toggleDealerAlert();
        assertEquals(-1, storedNotify(101));
        assertEquals(R.drawable.ic_bell_outline, maple.getAlertState().getValue().getIconRes());
        assertEquals(WorkInfo.State.ENQUEUED, alertsWork().get(0).getState());

        grocer.toggleDealerAlert();
        assertEquals(-1, storedNotify(102));
        // Unsubscribing the last store cancels the job, but its WorkInfo remains, so get(0) still
        // exists.
        assertEquals(WorkInfo.State.CANCELLED, alertsWork().get(0).getState());
    }

    @Test
    public void dealerIdBelowOneIsIgnored() throws Exception {
        // Id 0 is below 1, so the toggle stores no row, enqueues no work and leaves the bell
        // outlined.
        DealerAlertViewModel viewModel = bell(0);
        viewModel.toggleDealerAlert();
        assertEquals(-1, storedNotify(0));
        assertTrue(alertsWork().isEmpty());
        assertEquals(R.drawable.ic_bell_outline, viewModel.getAlertState().getValue().getIconRes());
    }

    @Test
    public void notificationsOffTurnTheBellIntoTheNotificationsDisabledPromptToSettings() throws Exception {
        Activity screen = mainScreen();
        DealerAlertViewModel viewModel = bell(101);
        AtomicInteger dialogs = new AtomicInteger();
        AtomicInteger disabled = new AtomicInteger();
        viewModel.getSubscribedEvent().observe((LifecycleOwner) screen, v -> dialogs.incrementAndGet());
        viewModel.getUnsubscribedEvent().observe((LifecycleOwner) screen, v -> disabled.incrementAndGet());
        // The first toggle subscribes and fires the subscribed event once.
        viewModel.toggleDealerAlert();
        assertEquals(1, dialogs.get());
        // Switches notifications off through Robolectric's NotificationManager shadow before
        // flipEnabledState.
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        viewModel.flipEnabledState();
        assertEquals(R.drawable.ic_bell_alert, viewModel.getAlertState().getValue().getIconRes());

        // A click on the silenced bell asks for the prompt instead of the bell dialog.
        viewModel.onAlertClicked();
        assertEquals(1, dialogs.get());
        assertEquals(1, disabled.get());
        // The subscription itself is untouched, since notify is still 1.
        assertEquals(1, storedNotify(101));

        // The prompt's "Settings" button opens the app's notification settings.
        new SettingsClickListener(screen).onClick(null, DialogInterface.BUTTON_POSITIVE);
        // Reads back the next activity intent Robolectric recorded as started.
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(app.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }
}
