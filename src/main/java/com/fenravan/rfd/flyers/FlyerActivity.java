/*
 * Shows one flyer as a swipeable set of page images, with the dealer's name and date range in the
 * action bar and a fading "Page N of M" label. onCreate takes its dependencies from the
 * application's component, wires the views and a dealer-alert view model, then hands the launch
 * intent to handleIntent, which onNewIntent also calls. handleIntent either uses a parceled flyer
 * or fetches one by id, and both paths end in loadFlyer, which requests the page images and builds
 * the pager adapter from them. dealerLiveData is passed into the view model's factory and is set
 * by handleIntent. A failure on either request swaps the spinner for an indefinite snackbar whose
 * Retry repeats that request.
 */
package com.fenravan.rfd.flyers;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.collection.SparseArrayCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import app.alerts.DealerAlertViewModel;
import app.alerts.NotificationPrefs;
import app.alerts2.AlertSettingsDialog;
import app.alerts2.CancelClickListener;
import app.alerts2.DealerAlertManager;
import app.alerts2.SettingsClickListener;
import app.analytics.AnalyticsTracker;
import app.analytics.FlyerDetailScreen;
import app.deals.api.RfdApiWrapper;
import app.deeplink2.FlyersCategoryIntent;
import app.di.AppComponent;
import app.dealer.CachedFlyersApi;
import app.flyer.ui.FlyerPageFragment;
import app.link.FlyerShareItem;
import app.prefs.UiUtils;
import app.rfd.response.FlyerImagesResponseHandler;
import app.rfd.response.FlyerResponseHandler;

import com.crashlytics.android.Crashlytics;
import com.google.android.material.snackbar.Snackbar;
import com.fenravan.rfd.R;
import com.fenravan.rfd.global.RFDApplication;
import com.fenravan.rfd.share.CustomShareHelper;
import com.fenravan.rfdapilib.rfd.model.Dealer;
import com.fenravan.rfdapilib.rfd.model.Flyer;
import com.fenravan.rfdapilib.rfd.model.Image;

import java.util.List;

public class FlyerActivity extends AppCompatActivity implements FlyerPageFragment.Callback {
    public DealerAlertManager alertRepository;
    public AnalyticsTracker analytics;
    public ViewGroup container;
    public CachedFlyersApi flyerRepository;
    public LinearLayout loadingLayout;
    public FlyerPagerAdapter pagerAdapter;
    public TextView pageNumberView;
    /**
     * Obtained from notificationPrefsProvider and passed as the third argument of the view model
     * factory.
     */
    public NotificationPrefs viewModelFactory;
    public ViewPager viewPager;
    /**
     * Read from the "flyer_start" extra, defaulting to 1 when absent.
     */
    public int startPage;
    /**
     * Read from the "flyer_id" extra, defaulting to 0. It is used only when no flyer was parceled
     * and only if greater than 0.
     */
    public int flyerId;
    public String dealerName;
    public MutableLiveData<Dealer> dealerLiveData;
    /**
     * Limits the products snackbar to once per activity instance, however many times
     * onProductsAvailable is called.
     */
    public boolean snackbarShown = false;
    public Flyer flyer;
    public DealerAlertViewModel viewModel;
    public Toolbar toolbar;

    /**
     * Kept in a field so showPageNumber can cancel the pending hide by identity before posting it
     * again.
     */
    public Runnable hidePageNumberTask = new Runnable() {
        @Override
        public void run() {
            UiUtils.fadeOut(FlyerActivity.this, FlyerActivity.this.pageNumberView);
        }
    };

    /**
     * Page-fragment callback. The first call shows a snackbar about products, and every later call
     * does nothing because snackbarShown stays true.
     */
    @Override
    public void onProductsAvailable() {
        if (!this.snackbarShown) {
            Snackbar snackbar = Snackbar.make(this.container, getString(R.string.flyer_products_snackbar_message), 0);
            // The empty listener still gives the snackbar a dismiss button, since clicking a
            // snackbar action dismisses it.
            snackbar.setAction(snackbar.getContext().getText(R.string.flyer_products_snackbar_dismiss), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            snackbar.getView().setBackgroundColor(ContextCompat.getColor(this, R.color.window_background_elevated_absolute));
            snackbar.show();
            this.snackbarShown = true;
        }
    }

    /** A failed load: the loading layout gives way to a snackbar whose Retry shows it again and runs retry. */
    private void offerRetry(Runnable retry) {
        loadingLayout.setVisibility(View.GONE);
        // LENGTH_INDEFINITE keeps the snackbar up until Retry is pressed or it is dismissed.
        Snackbar.make(container, R.string.error_retrieving_content, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.retry, v -> {
                    loadingLayout.setVisibility(View.VISIBLE);
                    retry.run();
                }).show();
    }

    /**
     * Requires this.flyer to be set, because it reads the start and expiry instants for the
     * subtitle and the flyer id for the image request. It is called from both branches of
     * handleIntent that have a flyer and again on retry.
     */
    public final void loadFlyer() {
        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            actionbar.setTitle(this.dealerName);
            // The subtitle is the flyer's validity span from its start to its expiry, formatted by
            // DateUtils with no extra flags.
            actionbar.setSubtitle(DateUtils.formatDateRange(this, this.flyer.getStartsAt().toEpochMilli(), this.flyer.getExpiresAt().toEpochMilli(), 0));
            actionbar.setDisplayShowTitleEnabled(true);
        }
        // These screen and content events fire on every load, including each retry and each new
        // intent.
        this.analytics.trackActivityScreen(this, "Flyer");
        this.analytics.trackSelectContent(this.flyer != null ? Integer.valueOf(this.flyer.getFlyerId()) : null, "flyer", this.flyer);
        RfdApiWrapper api = this.flyerRepository;
        // The images request goes through the wrapper's api field. Its result arrives in exactly
        // one of the two listener methods below.
        api.api.getFlyerImages(this.flyer.getFlyerId(), new FlyerImagesResponseHandler.FlyerImagesListener() {
            @Override
            public void onImagesLoaded(List<Image> images) {
                // startPage is 1-based, so a startPage of 1 opens
                // item 0. The page label shows for 2000 ms.
                FlyerActivity.this.loadingLayout.setVisibility(View.GONE);
                // A fresh adapter replaces any earlier one, so its fragment cache starts empty for
                // each loaded image list.
                FlyerActivity.this.pagerAdapter = new FlyerPagerAdapter(FlyerActivity.this.getSupportFragmentManager(), images, FlyerActivity.this.flyer);
                FlyerActivity.this.viewPager.setAdapter(FlyerActivity.this.pagerAdapter);
                FlyerActivity.this.viewPager.setVisibility(View.VISIBLE);
                FlyerActivity.this.viewPager.setCurrentItem(FlyerActivity.this.startPage - 1);
                // updatePageNumber needs pagerAdapter to be set, which is why these calls come
                // after the adapter is assigned.
                FlyerActivity.updatePageNumber(FlyerActivity.this, FlyerActivity.this.startPage);
                FlyerActivity.showPageNumber(FlyerActivity.this, 2000);
            }

            @Override
            public void onError(Exception e) {
                // On error the stack trace is printed and a retry is offered.
                e.printStackTrace();
                // Retry reruns the whole of loadFlyer, so the action bar update and the analytics
                // events happen again too.
                FlyerActivity.this.offerRetry(FlyerActivity.this::loadFlyer);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The application object is cast to RFDApplication. The four dependencies come from its
        // component's providers before any view is set up.
        AppComponent appComponent = (AppComponent) ((RFDApplication) getApplication()).appComponent;
        this.flyerRepository = appComponent.offerRepositoryProvider.get();
        this.alertRepository = appComponent.repositoryProvider.get();
        this.analytics = appComponent.analyticsProvider.get();
        this.viewModelFactory = appComponent.notificationPrefsProvider.get();

        setContentView(R.layout.activity_flyer);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        this.container = (ViewGroup) findViewById(R.id.flyer_container);

        this.viewPager = (ViewPager) findViewById(R.id.flyer_view_pager);
        this.pageNumberView = (TextView) findViewById(R.id.flyer_page_number);
        this.loadingLayout = (LinearLayout) findViewById(R.id.loading_indicator_layout);
        // The title stays hidden here until loadFlyer has a dealer name to show.
        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            actionbar.setDisplayHomeAsUpEnabled(true);
            actionbar.setDisplayShowTitleEnabled(false);
        }
        // Created before the view model so the factory can hold it. handleIntent later fills it
        // with the flyer's dealer or with null.
        dealerLiveData = new MutableLiveData<>();
        ViewModelProvider.Factory factory = new DealerAlertViewModel.DealerAlertViewModelFactory(alertRepository, dealerLiveData, viewModelFactory);
        // The stored model is reused, or a new one is created and stored.
        this.viewModel = new ViewModelProvider(this, factory).get(DealerAlertViewModel.class);

        // Each progress event reports an alert heart for the current dealer. It reads
        // dealerLiveData.getValue() directly, so it expects a dealer to be present when the event
        // fires.
        viewModel.getProgressEvent().observe(this, event ->
                analytics.trackAlertHeart(dealerLiveData.getValue().getDealerId(),
                        FlyerDetailScreen.INSTANCE));

        // A subscribed event opens the alert settings dialog. Its constructor receives the view
        // model, and the instance is not kept.
        viewModel.getSubscribedEvent().observe(this, dealer -> {
            analytics.trackActivityScreen(this, "Notifications Dialog");
            new AlertSettingsDialog(this, viewModel);
        });

        // An unsubscribed event explains that notifications are off even though stores are
        // subscribed. It offers Cancel and a Settings button whose listener holds this activity.
        viewModel.getUnsubscribedEvent().observe(this,
                dealer -> {
                    analytics.trackActivityScreen(this, "Notifications Disabled Info");
                    CancelClickListener cancelListener = CancelClickListener.INSTANCE;
                    SettingsClickListener settingsListener = new SettingsClickListener(this);
                    new AlertDialog.Builder(this)
                            .setTitle("Notifications Disabled")
                            .setMessage("You have subscribed to stores, however, notifications are currently disabled.")
                            .setNegativeButton("Cancel", cancelListener)
                            .setPositiveButton("Settings", settingsListener)
                            .create().show();
                });
        // Runs last, so the views, the view model and dealerLiveData all exist before the intent
        // is read.
        handleIntent(getIntent());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_flyer, menu);
        // The website item is only ever made visible here, never hidden, so its starting
        // visibility comes from the menu resource.
        if (flyer != null && flyer.getDealer() != null
                && !flyer.getDealer().getUrl().isEmpty()) {
            menu.findItem(R.id.stores_open_website).setVisible(true);
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance reloads using the new intent's flyer.
        handleIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // This method runs again after every invalidateOptionsMenu. The old observers are removed
        // first, or each run would add another pair bound to an earlier Menu.
        viewModel.getDealer().removeObservers(this);
        viewModel.getAlertState().removeObservers(this);
        // The subscribe and settings items are shown only while the view model holds a dealer.
        viewModel.getDealer().observe(this, dealer -> {
            menu.findItem(R.id.subscribe).setVisible(dealer != null);
            menu.findItem(R.id.notifications_settings).setVisible(dealer != null);
        });
        // The alert state chooses the filled or outline star and the Unsubscribe or Subscribe
        // title. The settings icon comes straight from the state's icon resource.
        viewModel.getAlertState().observe(this, state -> {
            if (state.getEnabled()) {
                menu.findItem(R.id.subscribe).setIcon(ContextCompat.getDrawable(FlyerActivity.this, R.drawable.ic_star));
                menu.findItem(R.id.subscribe).setTitle("Unsubscribe");
            } else {
                menu.findItem(R.id.subscribe).setIcon(ContextCompat.getDrawable(FlyerActivity.this, R.drawable.ic_star_outline));
                menu.findItem(R.id.subscribe).setTitle("Subscribe");
            }
            menu.findItem(R.id.notifications_settings).setIcon(ContextCompat.getDrawable(FlyerActivity.this, state.getIconRes()));
        });
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Builds the label from a 1-based number and the adapter's page count, and does nothing until
     * an adapter exists. For example, number 3 with 12 images shows "Page 3 of 12".
     */
    public static void updatePageNumber(FlyerActivity activity, int number) {
        if (activity.pagerAdapter != null) {
            StringBuilder text = new StringBuilder("Page ").append(number).append(" of ");
            text.append(activity.pagerAdapter.getCount());
            activity.pageNumberView.setText(text.toString());
        }
    }

    /**
     * Cancels any pending hide, then fades the label in only if it is not already visible (0 is
     * View.VISIBLE). It then schedules the hide after timeout ms, so quick page changes keep
     * extending the display.
     */
    public static void showPageNumber(FlyerActivity activity, int timeout) {
        activity.pageNumberView.removeCallbacks(activity.hidePageNumberTask);
        if (activity.pageNumberView.getVisibility() != 0) {
            UiUtils.fadeIn(activity, activity.pageNumberView);
        }
        activity.pageNumberView.postDelayed(activity.hidePageNumberTask, timeout);
    }

    /**
     * Reads the flyer from the intent's extras: a parceled "flyer" is used directly, otherwise a
     * positive "flyer_id" is fetched. With no extras it logs and calls finish(), which does not
     * return, so the listener setup below still runs.
     */
    public final void handleIntent(Intent intent) {
        // Cleared first so a dealer from a previous intent does not linger when the new flyer has
        // none.
        this.dealerLiveData.setValue((Dealer) null);
        if (intent.getExtras() != null) {
            this.flyer = (Flyer) intent.getParcelableExtra("flyer");
            this.startPage = intent.getIntExtra("flyer_start", 1);
            this.flyerId = intent.getIntExtra("flyer_id", 0);
            if (this.flyer != null && this.flyer.getDealer() != null) {
                this.dealerName = this.flyer.getDealer().getNameEn();
                this.dealerLiveData.setValue(this.flyer.getDealer());
            }
            // Rebuilds the menu so the dealer-dependent items reflect the flyer just read.
            invalidateOptionsMenu();
        } else {
            Log.e("FlyerActivity", "Error: no flyer data passed to this activity");
            finish();
        }
        // Cleared before adding, so repeated intents leave exactly one page listener on the pager.
        this.viewPager.clearOnPageChangeListeners();
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // position is 0-based and the label is 1-based, so selecting position 4 shows page
                // 5.
                FlyerActivity.updatePageNumber(FlyerActivity.this, position + 1);
                FlyerActivity.showPageNumber(FlyerActivity.this, 2000);
            }
        });
        // A parceled flyer wins over flyer_id. The id is fetched only when no flyer came in and
        // the id is positive.
        if (this.flyer == null && this.flyerId > 0) {
            this.flyerRepository.getFlyer(this.flyerId, new FlyerResponseHandler.FlyerListener() {
                @Override
                public void onFlyerLoaded(Flyer flyer) {
                    FlyerActivity.this.flyer = flyer;
                    // The fetched flyer's dealer name and dealer are stored before loadFlyer,
                    // which shows dealerName as the title.
                    FlyerActivity.this.dealerName = FlyerActivity.this.flyer.getDealer().getNameEn();
                    FlyerActivity.this.dealerLiveData.setValue(FlyerActivity.this.flyer.getDealer());
                    FlyerActivity.this.invalidateOptionsMenu();
                    FlyerActivity.this.loadFlyer();
                }

                @Override
                public void onError(Exception error) {
                    Crashlytics.logException(error);
                    // this is the listener itself. A retry that succeeds lands in onFlyerLoaded
                    // above, and one that fails offers another retry.
                    FlyerActivity.this.offerRetry(() -> FlyerActivity.this.flyerRepository.getFlyer(FlyerActivity.this.flyerId, this));
                }
            });
        } else if (this.flyer != null) {
            // Sets the dealer without the earlier null check, so a flyer without a dealer leaves
            // dealerLiveData holding null.
            this.dealerLiveData.setValue(this.flyer.getDealer());
            invalidateOptionsMenu();
            loadFlyer();
        } else {
            // With neither a flyer nor a positive id there is nothing to show.
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A switch matches by value, so the default placed between cases does not change which
        // case runs.
        switch (item.getItemId()) {
            case R.id.action_share:
                if (this.flyer != null) {
                    CustomShareHelper.share(this,
                            new FlyerShareItem(getResources(), this.flyer), this.analytics);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
            case R.id.notifications_settings:
                this.viewModel.onAlertClicked();
                return true;
            case R.id.stores_open_website:
                // Uses the same dealer URL that onCreateOptionsMenu checked before making this
                // item visible.
                UiUtils.openUrl(this, this.flyer.getDealer().getUrl());
                return true;
            case R.id.subscribe:
                this.viewModel.toggleDealerAlert();
                return true;
            case android.R.id.home:
                // When this activity is the task root, the flyers category screen is launched
                // before finishing, so Up leaves the user somewhere in the app.
                if (isTaskRoot()) {
                    new FlyersCategoryIntent(0).launch(this);
                }
                finish();
                return true;
        }
    }

    /**
     * Builds one FlyerPageFragment per image, passing the flyer, its 1-based page number and the
     * image as arguments. Created fragments are cached by position until the pager destroys them.
     */
    public static final class FlyerPagerAdapter extends FragmentStatePagerAdapter {
        public SparseArrayCompat<Fragment> fragmentCache = new SparseArrayCompat<>(10);
        public List<Image> images;
        public Flyer flyer;

        public FlyerPagerAdapter(FragmentManager fm, List<Image> images, Flyer flyer) {
            super(fm);
            this.images = images;
            this.flyer = flyer;
        }

        @Override
        public Fragment getItem(int position) {
            // A fragment still cached for this position is returned as is, keeping its arguments.
            Fragment fragment = fragmentCache.get(position, null);
            if (fragment == null) {
                Flyer flyer = this.flyer;
                Image image = this.images.get(position);
                fragment = new FlyerPageFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("flyer", flyer);
                // Position 0 becomes page number 1.
                bundle.putInt("flyer_page_number", position + 1);
                bundle.putSerializable("flyer_image", image);
                fragment.setArguments(bundle);
                // append is cheapest for ascending keys, and SparseArrayCompat falls back to a
                // normal put when a key arrives out of order.
                fragmentCache.append(position, fragment);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // The page count equals the image count, so an empty list yields a pager with no
            // pages.
            return this.images.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Dropping the cached fragment means the next getItem(position) builds a new one.
            fragmentCache.remove(position);
        }
    }
}
