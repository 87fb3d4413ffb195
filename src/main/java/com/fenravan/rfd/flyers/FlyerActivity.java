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

import androidx.appcompat.app.AlertController;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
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

import com.google.android.material.snackbar.Snackbar;
import com.fenravan.rfd.R;
import com.fenravan.rfd.global.RFDApplication;
import com.fenravan.rfd.share.CustomShareHelper;
import com.fenravan.rfdapilib.rfd.model.Dealer;
import com.fenravan.rfdapilib.rfd.model.Flyer;
import com.fenravan.rfdapilib.rfd.model.Image;

import i.b.k.k_2;
import i.l.d.r_2;
import i.l.d.y;
import i.o.c0;
import i.o.f0;
import i.o.g0;
import i.o.i0;
import i.o.j0;
import i.o.s;

import java.util.List;

/**
 * Pages through a flyer's images and offers the dealer's alert, share and website actions in the
 * menu.
 */
public class FlyerActivity extends k_2 implements FlyerPageFragment.Callback {
    public DealerAlertManager alertRepository;
    public AnalyticsTracker analytics;
    public ViewGroup container;
    public CachedFlyersApi flyerRepository;
    public LinearLayout loadingLayout;
    public FlyerPagerAdapter pagerAdapter;
    public TextView pageNumberView;
    public NotificationPrefs viewModelFactory;
    public ViewPager viewPager;
    public int startPage;
    public int flyerId;
    public String dealerName;
    public s<Dealer> dealerLiveData;
    public boolean snackbarShown = false;
    public Flyer flyer;
    public DealerAlertViewModel viewModel;
    public Toolbar toolbar;

    public Runnable hidePageNumberTask = new Runnable() {
        @Override
        public void run() {
            UiUtils.fadeOut(FlyerActivity.this, FlyerActivity.this.pageNumberView);
        }
    };

    @Override
    public void onProductsAvailable() {
        // The products snackbar appears at most once per activity instance.
        if (!this.snackbarShown) {
            Snackbar snackbar = Snackbar.a(this.container, getString(R.string.flyer_products_snackbar_message), 0);
            snackbar.a(snackbar.b_3.getText(R.string.flyer_products_snackbar_dismiss), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            snackbar.c.setBackgroundColor(i.h.f.a.a(this, R.color.window_background_elevated_absolute));
            snackbar.f();
            this.snackbarShown = true;
        }
    }

    /**
     * Requires flyer to be set, because the subtitle reads its start and expiry dates.
     */
    public final void loadFlyer() {
        i.b.k.a actionbar = n();
        if (actionbar != null) {
            actionbar.b(this.dealerName);
            actionbar.a(DateUtils.formatDateRange(this, this.flyer.startsAt.j(), this.flyer.expiresAt.j(), 0));
            actionbar.e(true);
        }
        this.analytics.trackActivityScreen(this, "Flyer");
        this.analytics.trackSelectContent(this.flyer != null ? Integer.valueOf(this.flyer.flyerId) : null, "flyer", this.flyer);
        RfdApiWrapper api = this.flyerRepository;
        api.flyersApi.loadFlyerImages(this.flyer.flyerId, new FlyerImagesResponseHandler.FlyerImagesListener() {
            @Override
            public void onImagesLoaded(List<Image> images) {
                // 8 and 0 are GONE and VISIBLE. startPage is 1-based, so a startPage of 1 opens
                // item 0. The page label shows for 2000 ms.
                FlyerActivity.this.loadingLayout.setVisibility(8);
                FlyerActivity.this.pagerAdapter = new FlyerPagerAdapter(FlyerActivity.this.k(), images, FlyerActivity.this.flyer);
                FlyerActivity.this.viewPager.setAdapter(FlyerActivity.this.pagerAdapter);
                FlyerActivity.this.viewPager.setVisibility(0);
                FlyerActivity.this.viewPager.setCurrentItem(FlyerActivity.this.startPage - 1);
                FlyerActivity.updatePageNumber(FlyerActivity.this, FlyerActivity.this.startPage);
                FlyerActivity.showPageNumber(FlyerActivity.this, 2000);
            }

            @Override
            public void onError(Exception e) {
                // On error only the stack trace is printed, and the loading layout stays visible.
                e.printStackTrace();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These dependencies must be in place before the view model factory below is built from
        // them.
        AppComponent appComponent = (AppComponent) ((RFDApplication) getApplication()).appComponent;
        this.flyerRepository = appComponent.cachedFlyersApiProvider.get();
        this.alertRepository = appComponent.repositoryProvider.get();
        this.analytics = appComponent.analyticsProvider.get();
        this.viewModelFactory = appComponent.notificationPrefsProvider.get();

        setContentView(R.layout.activity_flyer);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        a(this.toolbar);
        this.container = (ViewGroup) findViewById(R.id.flyer_container);

        this.viewPager = (ViewPager) findViewById(R.id.flyer_view_pager);
        this.pageNumberView = (TextView) findViewById(R.id.flyer_page_number);
        this.loadingLayout = (LinearLayout) findViewById(R.id.loading_indicator_layout);
        i.b.k.a actionbar = n();
        if (actionbar != null) {
            actionbar.c(true);
            actionbar.e(false);
        }
        // Created before handleIntent, which posts the dealer into it.
        dealerLiveData = new s<>();
        f0 factory = new DealerAlertViewModel.DealerAlertViewModelFactory(alertRepository, dealerLiveData, viewModelFactory);
        j0 viewModelStore = h();

        Class<DealerAlertViewModel> modelClass = DealerAlertViewModel.class;
        String canonicalName = modelClass.getCanonicalName();
        if (canonicalName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        // Same lookup as ViewModelProvider.get(): reuse the stored model or create and store a new one
        String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName;
        c0 model = viewModelStore.a.get(key);
        // A stored model of the right class is reused. Otherwise a new one is created, and any
        // model it displaces from the key gets e() called.
        if (modelClass.isInstance(model)) {
            if (factory instanceof i0) {
                ((i0) factory).a(model);
            }
        } else {
            model = factory instanceof g0 ? ((g0) factory).a(key, DealerAlertViewModel.class)
                    : factory.a(DealerAlertViewModel.class);
            c0 previous = viewModelStore.a.put(key, model);
            if (previous != null) {
                previous.e();
            }
        }
        this.viewModel = (DealerAlertViewModel) model;

        viewModel.progressEvent.a(this, event ->
                analytics.trackAlertHeart(dealerLiveData.a().dealerId,
                        FlyerDetailScreen.instance));

        viewModel.subscribedEvent.a(this, dealer -> {
            analytics.trackActivityScreen(this, "Notifications Dialog");
            new AlertSettingsDialog(this, viewModel);
        });

        // Shows a dialog with Cancel, and with Settings, which receives this activity.
        viewModel.unsubscribedEvent.a(this,
                dealer -> {
                    analytics.trackActivityScreen(this, "Notifications Disabled Info");
                    i.b.k.j_2.a builder = new i.b.k.j_2.a(this);

                    AlertController.b params = builder.a;
                    params.f = "Notifications Disabled";
                    params.h = "You have subscribed to stores, however, notifications are currently disabled.";
                    CancelClickListener cancelListener = CancelClickListener.instance;
                    params.k = "Cancel";
                    params.l = cancelListener;

                    SettingsClickListener settingsListener = new SettingsClickListener(this);
                    params = builder.a;
                    params.i = "Settings";
                    params.j = settingsListener;
                    builder.a().show();
                });
        // Runs last because it uses viewPager, dealerLiveData and the menu state set up above.
        handleIntent(getIntent());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_flyer, menu);
        // The website item shows only for a dealer with a non-empty url. Invalidating the menu
        // after the flyer arrives re-runs this check.
        if (flyer != null && flyer.dealer != null
                && !flyer.dealer.url.isEmpty()) {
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
        handleIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Subscribe and settings stay hidden while there is no dealer. The star icon and title
        // follow alert state.
        viewModel.dealer.a(this, dealer -> {
            menu.findItem(R.id.subscribe).setVisible(dealer != null);
            menu.findItem(R.id.notifications_settings).setVisible(dealer != null);
        });
        viewModel.alertState.a(this, state -> {
            if (state.enabled) {
                menu.findItem(R.id.subscribe).setIcon(i.h.f.a.c(FlyerActivity.this, R.drawable.ic_star));
                menu.findItem(R.id.subscribe).setTitle("Unsubscribe");
            } else {
                menu.findItem(R.id.subscribe).setIcon(i.h.f.a.c(FlyerActivity.this, R.drawable.ic_star_outline));
                menu.findItem(R.id.subscribe).setTitle("Subscribe");
            }
            menu.findItem(R.id.notifications_settings).setIcon(i.h.f.a.c(FlyerActivity.this, state.getIconRes()));
        });
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * number is 1-based, giving text such as "Page 3 of 12". Nothing changes before the adapter
     * exists.
     */
    public static void updatePageNumber(FlyerActivity activity, int number) {
        if (activity.pagerAdapter != null) {
            StringBuilder text = new StringBuilder("Page ").append(number).append(" of ");
            text.append(activity.pagerAdapter.a());
            activity.pageNumberView.setText(text.toString());
        }
    }

    public static void showPageNumber(FlyerActivity activity, int timeout) {
        // Removing the pending hide first means each page change restarts the full timeout, so an
        // earlier hide cannot cut it short.
        activity.pageNumberView.removeCallbacks(activity.hidePageNumberTask);
        if (activity.pageNumberView.getVisibility() != 0) {
            UiUtils.fadeIn(activity, activity.pageNumberView);
        }
        activity.pageNumberView.postDelayed(activity.hidePageNumberTask, timeout);
    }

    /**
     * Clearing the dealer first keeps a new intent from showing the previous dealer. A full flyer
     * loads directly. An id of 1 or more with no flyer is fetched first. With neither, the
     * activity finishes.
     */
    public final void handleIntent(Intent intent) {
        this.dealerLiveData.b((Dealer) null);
        if (intent.getExtras() != null) {
            this.flyer = (Flyer) intent.getParcelableExtra("flyer");
            this.startPage = intent.getIntExtra("flyer_start", 1);
            this.flyerId = intent.getIntExtra("flyer_id", 0);
            if (this.flyer != null && this.flyer.dealer != null) {
                this.dealerName = this.flyer.dealer.nameEn;
                this.dealerLiveData.b(this.flyer.dealer);
            }
            invalidateOptionsMenu();
        } else {
            Log.e("FlyerActivity", "Error: no flyer data passed to this activity");
            finish();
        }
        this.viewPager.a(new ViewPager.j_2() {
            @Override
            public void a(int state) {
            }

            @Override
            public void a(int position, float positionOffset,
                                                       int positionOffsetPixels) {
            }

            @Override
            public void b(int position) {
                // position is 0-based and the label is 1-based.
                FlyerActivity.updatePageNumber(FlyerActivity.this, position + 1);
                FlyerActivity.showPageNumber(FlyerActivity.this, 2000);
            }
        });
        if (this.flyer == null && this.flyerId > 0) {
            this.flyerRepository.getDealer(this.flyerId, new FlyerResponseHandler.FlyerListener() {
                @Override
                public void onFlyerLoaded(Flyer flyer) {
                    FlyerActivity.this.flyer = flyer;
                    // Expects the fetched flyer to carry a dealer.
                    FlyerActivity.this.dealerName = FlyerActivity.this.flyer.dealer.nameEn;
                    FlyerActivity.this.dealerLiveData.b(FlyerActivity.this.flyer.dealer);
                    FlyerActivity.this.invalidateOptionsMenu();
                    FlyerActivity.this.loadFlyer();
                }

                @Override
                public void onError(Exception error) {
                    e.d.a.a.a(error);
                }
            });
        } else if (this.flyer != null) {
            this.dealerLiveData.b(this.flyer.dealer);
            invalidateOptionsMenu();
            loadFlyer();
        } else {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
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
                UiUtils.openUrl(this, this.flyer.dealer.url);
                return true;
            case R.id.subscribe:
                this.viewModel.toggleDealerAlert();
                return true;
            case android.R.id.home:
                // As the task root, opens the flyer category screen so that up does not leave the
                // app.
                if (isTaskRoot()) {
                    new FlyersCategoryIntent(0).launch(this);
                }
                finish();
                return true;
        }
    }

    /**
     * Keeps one fragment per page position in fragmentCache until the override below drops it.
     */
    public static final class FlyerPagerAdapter extends y {
        public i.e.i_2<Fragment> fragmentCache = new i.e.i_2<>(10);
        public List<Image> images;
        public Flyer flyer;

        public FlyerPagerAdapter(r_2 fm, List<Image> images, Flyer flyer) {
            super(fm);
            this.images = images;
            this.flyer = flyer;
        }

        @Override
        public Fragment b(int position) {
            Fragment fragment = fragmentCache.b(position, null);
            if (fragment == null) {
                Flyer flyer = this.flyer;
                Image image = this.images.get(position);
                fragment = new FlyerPageFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("flyer", flyer);
                // Page numbers passed to the fragment are 1-based.
                bundle.putInt("flyer_page_number", position + 1);
                bundle.putSerializable("flyer_image", image);
                fragment.f(bundle);
                fragmentCache.a(position, fragment);
            }
            return fragment;
        }

        @Override
        public int a() {
            // One page per image, so an empty image list gives zero pages.
            return this.images.size();
        }

        @Override
        public void a(ViewGroup container, int position, Object object) {
            super.a(container, position, object);
            // Dropping the cached fragment means the next b(position) builds a new one.
            fragmentCache.c(position);
        }
    }
}
