/*
 * Opens the deal detail screen by launching DealRoute values under Robolectric. It checks the
 * screen's text, views, menu and related-deals list for deals given by id, by slug or as an Offer,
 * and for a coupon or missing deal. Setup installs a WorkManager whose executors run each task on
 * the calling thread; teardown removes it, so background work finishes inside the test. openDeal
 * launches the route, starts the recorded DealActivity and polls the visible text until the
 * awaited string appears. The helpers page, binding, related and menuEntry then read that screen.
 */
package com.fenravan.rfd.offers.deal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import app.deal.detail.DealDetailFragment;
import app.deal.detail.DealsViewModel;
import app.databinding2.DealDetailBindingImpl;
import app.deeplink2.DealRoute;

import com.fenravan.rfd.R;
import com.fenravan.rfd.dev.AppHost;
import com.fenravan.rfd.global.RFDApplication;
import com.fenravan.rfdapilib.rfd.model.Offer;

import java.util.concurrent.Executor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.threeten.bp.Instant;

/** Deal detail: a deal opened by id, slug or from a list, against the stand-in's /offers. */
@RunWith(RobolectricTestRunner.class)
public class DealTest {
    /**
     * Cast to RFDApplication because the subscription test reaches its appComponent.
     */
    private final RFDApplication app = (RFDApplication) RuntimeEnvironment.getApplication();

    @Before
    public void workManagerRunsInPlace() {
        // Runnable::run runs each submitted task at once on the caller, so enqueued work is done
        // before the enqueue call returns.
        Executor now = Runnable::run;
        Configuration config = new Configuration.Builder().setExecutor(now).setTaskExecutor(now).build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, config, new WorkManagerTaskExecutor(now), true));
    }

    @After
    public void dropWorkManager() {
        // Clearing the delegate keeps the in-place instance from reaching the next test.
        WorkManagerImpl.setDelegate(null);
    }

    /** The deal screen the app starts for the route, once its request has been answered. */
    private Activity openDeal(DealRoute route, String waitFor) throws Exception {
        // launch only records the intent on the application shadow; the helper then starts it
        // itself with AppHost.start.
        route.clearTask = true;
        route.launch(app);
        // The next recorded start must be a DealActivity, or the route picked another screen.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DealActivity.class.getName(), started.getComponent().getClassName());
        Activity screen = AppHost.start(started);
        // Polls up to 500 rounds of AppHost.idle(10) and returns even if the text never shows, so
        // callers must assert on what they need; the extra idle lets pending work settle.
        for (int i = 0; i < 500 && !AppHost.visibleText(screen).contains(waitFor); i++) AppHost.idle(10);
        AppHost.idle(100);
        return screen;
    }

    private static DealDetailFragment page(Activity screen) {
        // The deal page is the fragment in the activity's content container; callers rely on it
        // being a DealDetailFragment.
        return (DealDetailFragment) ((AppCompatActivity) screen).getSupportFragmentManager().findFragmentById(R.id.content);
    }

    private static DealDetailBindingImpl binding(Activity screen) {
        // Data binding of the fragment's root view, giving tests the generated fields such as
        // loading, message, scrollView and mboundView18.
        return DataBindingUtil.getBinding(page(screen).requireView());
    }

    private static RecyclerView related(Activity screen) {
        return screen.findViewById(R.id.related_offers);
    }

    private static MenuItem menuEntry(Activity screen, int id) {
        return ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(id);
    }

    @Test
    public void dealByIdShowsItsTitleStoreBodyDatesAndRelatedDealsOfItsCategory() throws Exception {
        // Id 70001 with an empty slug, no offer and no related address makes the screen request
        // the deal by id.
        Activity screen = openDeal(new DealRoute(70001, "", null, "", ""), "55\" 4K Smart TV with HDR");
        String text = AppHost.visibleText(screen);
        assertTrue(text, text.contains("Maple Electronics"));
        assertTrue(text, text.contains("Maple Electronics has the 55\" 4k tv for $449.99 (regular $649.99)."));
        assertTrue(text, text.contains("Posted"));
        assertTrue(text, text.contains("Expires"));
        assertTrue(text, text.contains("Get deal"));
        DealDetailBindingImpl binding = binding(screen);
        assertEquals(View.GONE, binding.loading.getVisibility());
        assertEquals(View.GONE, binding.message.getVisibility());

        // Related: the other editorial deals of the parent category (electronics), newest first, without this one.
        for (int i = 0; i < 300 && (related(screen).getAdapter() == null || related(screen).getAdapter().getItemCount() == 0); i++) AppHost.idle(10);
        AppHost.idle(100);
        // Four cards in the related list.
        assertEquals(4, related(screen).getAdapter().getItemCount());
        text = AppHost.visibleText(screen);
        assertTrue(text, text.contains("Related Deals"));
        assertTrue(text, text.contains("Ultralight laptop"));
        // The shown deal's own short title must not appear among the related cards.
        assertFalse(text, text.contains("55\" 4K TV"));

        // The menu offers share and the store's star and bell once the deal and its store are known.
        assertTrue(menuEntry(screen, R.id.action_share_deal).isVisible());
        assertTrue(menuEntry(screen, R.id.subscribe).isVisible());
        assertTrue(menuEntry(screen, R.id.notifications_settings).isVisible());
    }

    @Test
    public void dealBySlugShowsThatDeal() throws Exception {
        // Id 0 with a slug makes the screen look the deal up by that slug instead.
        Activity screen = openDeal(new DealRoute(0, "ultralight-laptop-maple-electronics-70002", null, "", ""),
                "14\" Ultralight Laptop, 16 GB RAM");
        String text = AppHost.visibleText(screen);
        assertTrue(text, text.contains("Maple Electronics has the ultralight laptop for $799.99"));
        assertEquals(View.GONE, binding(screen).message.getVisibility());
    }

    @Test
    public void aDealFromAListShowsWithoutARequestAndItsRelatedDealsComeFromTheRelatedUri() throws Exception {
        // A complete Offer handed to the route; the screen shows it without requesting it, and its
        // HTML body is checked below as rendered text.
        Offer offer = new Offer(70008, 102, "Northwind Grocers", false, false, Instant.parse("2026-11-20T08:00:00Z"), null,
                Instant.parse("2027-01-15T04:59:00Z"), null, null, 53, "https://example.com/salmon", "Fresh Atlantic Salmon Fillets",
                "Salmon fillets", "$5/lb off", "$8.99/lb", "", "salmon-fillets-northwind-grocers-70008", "", 0,
                "<p>Fillets from the deli counter.</p>", null);
        // The fourth route argument is the address related deals are fetched from, and the fifth
        // is their heading, checked below as "More from the store".
        Activity screen = openDeal(new DealRoute(0, "", offer, "/offers?dealer_id=103&offer_type=dam_deals{&city,province,per_page}",
                "More from the store"), "Fresh Atlantic Salmon Fillets");
        assertTrue(AppHost.visibleText(screen).contains("Fillets from the deli counter."));
        // No start date was given, so its row stays hidden; the expiry shows.
        assertEquals(View.GONE, screen.findViewById(R.id.start_date).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.expiry_date).getVisibility());

        // The adapter exists here because the deal came with the route; the loop waits only for it
        // to fill.
        for (int i = 0; i < 300 && related(screen).getAdapter().getItemCount() == 0; i++) AppHost.idle(10);
        AppHost.idle(100);
        // dam_deals of store 103; the deal is a store's (DAM) deal, so each is a product card with its
        // store, short title, price and savings.
        assertEquals(2, related(screen).getAdapter().getItemCount());
        // Visible text joins lines with newlines, which the price and savings check below relies
        // on.
        String text = AppHost.visibleText(screen);
        assertTrue(text, text.contains("More from the store"));
        assertTrue(text, text.contains("String lights"));
        assertTrue(text, text.contains("Harbour Home & Garden"));
        // The stand-in's price "$189.00" and savings "90.00", without the ".00".
        assertTrue(text, text.contains("$189\nSave $90\n") && text.contains("Save $20\n"));
    }

    @Test
    public void getDealOpensTheDealsAddressAndARelatedDealTapShowsThatDeal() throws Exception {
        Activity screen = openDeal(new DealRoute(70001, "", null, "", ""), "55\" 4K Smart TV with HDR");
        // Drops the activities started while opening, so the next one read is the browser intent
        // from Get deal.
        shadowOf(app).clearNextStartedActivities();
        screen.findViewById(R.id.get_deal_button).performClick();
        AppHost.idle(50);
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertNotNull(browser);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The address is the web endpoint, then /go/offer- and the deal id, so deal 70001 gives
        // /go/offer-70001/ after the endpoint.
        assertEquals(Uri.parse(app.getString(R.string.rfd_web_endpoint) + "/go/offer-70001/"), browser.getData());

        for (int i = 0; i < 300 && related(screen).getAdapter().getItemCount() == 0; i++) AppHost.idle(10);
        AppHost.idle(100);
        // Tapping the first related card shows that deal on the same screen, which is why the
        // television title must be gone afterwards.
        related(screen).getChildAt(0).performClick();
        AppHost.idle(100);
        String text = AppHost.visibleText(screen);
        assertTrue(text, text.contains("Mirrorless Camera Kit with 18-55mm Lens"));
        assertFalse(text, text.contains("55\" 4K Smart TV with HDR"));
    }

    @Test
    public void theStarSubscribesToTheDealsStoreAndAsksWhichAlerts() throws Exception {
        Activity screen = openDeal(new DealRoute(70001, "", null, "", ""), "55\" 4K Smart TV with HDR");
        // Store 101 belongs to this deal; it must not be subscribed before the star is tapped.
        assertFalse(app.appComponent.repositoryProvider.get().hasDealer(101));
        ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.subscribe, 0);
        AppHost.idle(50);
        assertTrue(app.appComponent.repositoryProvider.get().hasDealer(101));
        // After the tap a dialog asks which alerts to get, and the star's title turns to
        // Unsubscribe.
        assertNotNull(ShadowDialog.getLatestDialog());
        assertEquals("Unsubscribe", menuEntry(screen, R.id.subscribe).getTitle().toString());
    }

    @Test
    public void aCouponAnUnknownSlugOrNoDealShowTheErrorState() throws Exception {
        // A coupon id, an unknown slug, and a route with no id, slug or offer; each must end in
        // the same error state.
        DealRoute[] routes = {new DealRoute(70007, "", null, "", ""),
                new DealRoute(0, "no-such-deal", null, "", ""), new DealRoute(0, "", null, "", "")};
        // Each route opens a fresh screen, and the helper waits for the error text instead of a
        // title.
        for (DealRoute route : routes) {
            Activity screen = openDeal(route, "This deal is no longer available");
            DealDetailBindingImpl binding = binding(screen);
            assertEquals(View.VISIBLE, binding.message.getVisibility());
            assertEquals(View.GONE, binding.scrollView.getVisibility());
            assertEquals(View.GONE, binding.loading.getVisibility());
            // Sharing stays hidden because no deal is known.
            assertFalse(menuEntry(screen, R.id.action_share_deal).isVisible());
        }
    }

    @Test
    public void aNetworkErrorShowsRetryWhichLoadsTheDeal() throws Exception {
        Activity screen = openDeal(new DealRoute(70002, "", null, "", ""), "14\" Ultralight Laptop, 16 GB RAM");
        Fragment page = page(screen);
        // The view model is reached directly so the test can feed it a failed load without
        // touching the network.
        DealsViewModel viewModel = ((DealDetailFragment) page).getDealViewModel();
        DealDetailBindingImpl binding = binding(screen);

        // The load failed for want of a network: no deal, the retry panel instead.
        viewModel.getOffer().setValue(null);
        // With the offer cleared first, the reported error shows the retry panel in place of the
        // deal.
        viewModel.onError();
        AppHost.idle(50);
        // mboundView18 is the generated binding of the included retry panel, with its container
        // and retryButton.
        assertTrue(binding.mboundView18.container.isShown());
        assertFalse(AppHost.visibleText(screen).contains("14\" Ultralight Laptop, 16 GB RAM"));

        // Retry loads the deal again; the loop waits for the title, after which the panel must be
        // hidden.
        binding.mboundView18.retryButton.performClick();
        for (int i = 0; i < 300 && !AppHost.visibleText(screen).contains("14\" Ultralight Laptop, 16 GB RAM"); i++) AppHost.idle(10);
        assertFalse(binding.mboundView18.container.isShown());
        assertTrue(AppHost.visibleText(screen).contains("14\" Ultralight Laptop, 16 GB RAM"));
    }
}
