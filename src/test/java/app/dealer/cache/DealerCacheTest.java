/*
 * Builds the dealer cache the way the app's dependency factories do and checks two behaviours. It
 * attaches dealers from the bundled database to holders by dealer id. The package-replaced
 * broadcast flags the dealers database to be reloaded from its asset. Holder is a minimal
 * DealerHolder that only records the dealer the cache sets on it.
 */
package app.dealer.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.di.AppModule;
import app.di.CacheFactory;
import app.di.DatabaseFactory;

import com.fenravan.rfdapilib.db.dealers.DealersDb;
import com.fenravan.rfdapilib.rfd.model.Dealer;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DealerCacheTest {

    /**
     * The id is fixed at construction; dealer stays null unless the cache finds a match and calls
     * setDealer.
     */
    static final class Holder implements Dealer.DealerHolder {
        final int id;
        Dealer dealer;

        Holder(int id) {
            this.id = id;
        }

        @Override public int getDealerId() { return id; }
        @Override public Dealer getDealer() { return dealer; }
        @Override public void setDealer(Dealer dealer) { this.dealer = dealer; }
    }

    @Test
    public void attachesKnownDealersFromTheBundledDatabase() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppModule module = new AppModule();
        DatabaseFactory databases = new DatabaseFactory(module, () -> app);
        // Each factory takes a supplier; the database factory's generic result is cast to
        // DealersDb before the cache factory receives it.
        DealerCache cache = (DealerCache) new CacheFactory(module, () -> (DealersDb) databases.get()).get();
        Holder known = new Holder(101);
        Holder unknown = new Holder(999);

        // Room refuses queries on the main thread, as in the app.
        ExecutorService worker = Executors.newSingleThreadExecutor();
        // addItems and the DAO query run in one task on the worker; get() blocks until it finishes
        // and rethrows any failure from that thread.
        List<Dealer> stored = worker.submit(() -> {
            cache.addItems(Arrays.asList(known, unknown));
            // Asks for ids 999 and 101; only 101 is in the bundled data, so one row comes back.
            return cache.getDealerDao().findByIds(new int[]{999, 101});
        }).get();
        // Shutting down lets the single worker thread end once its task is done.
        worker.shutdown();

        assertEquals("Maple Electronics", known.dealer.getNameEn());
        assertEquals("maple-electronics", known.dealer.getSlug());
        // Dealer 999 has no row, so the cache leaves that holder's dealer null rather than setting
        // a blank one.
        assertNull(unknown.dealer);
        assertEquals(1, stored.size());
        assertEquals(101, stored.get(0).getDealerId());
        assertTrue(stored.get(0).isFeatured());
    }

    @Test
    public void appUpdateFlagsTheDealersDatabaseForReloadFromTheAsset() {
        Application app = RuntimeEnvironment.getApplication();
        android.content.SharedPreferences prefs = androidx.preference.PreferenceManager.getDefaultSharedPreferences(app);
        // The flag is forced to false first, so the later assertion proves the broadcast set it.
        prefs.edit().putBoolean("pref_update_dealers_db", false).apply();
        app.sendBroadcast(new android.content.Intent(android.content.Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.getPackageName()));
        // Idling the main looper delivers the broadcast to the app's receiver before the flag is
        // read.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(prefs.getBoolean("pref_update_dealers_db", false));
        // The next build of the database reads the bundled asset and clears the flag.
        DealersDb.Companion.buildDatabase(app).close();
        // The default of true is given, so a passing check means the flag was written as false and
        // not merely missing.
        assertEquals(false, prefs.getBoolean("pref_update_dealers_db", true));
    }
}
