package app.flyer.ui;

import android.content.Context;
import android.content.pm.ShortcutManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.fenravan.rfd.R;
import com.fenravan.rfd.global.RFDApplication;
import com.fenravan.rfd.model.location.City;
import com.fenravan.rfd.search.SearchActivity;
import com.fenravan.rfdapilib.rfd.model.Flyer;
import com.fenravan.rfdapilib.rfd.model.Settings;

import app.alerts2.DealerAlertManager;
import app.analytics.AnalyticsTracker;
import app.dealer.CachedFlyersApi;
import app.di.AppComponent;
import app.prefs.AppPrefs;
import app.deals.model.FlyersTab;
import app.deals.model.TabPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows flyers in a ViewPager with one scrollable tab per category.
 */
public class FlyersFragment extends Fragment {

    public TabPagerAdapter categoryAdapter;
    public ViewPager flyersPager;
    public TabLayout tabLayout;
    public LinearLayout loadingLayout;
    public ViewPager.j_2 pageChangeListener;
    public CachedFlyersApi flyerViewModel;
    public int selectedCategoryId = 0;
    public Settings settings;
    public City city;
    public int defaultCategoryId;
    public DealerAlertManager sessionStore;
    public AnalyticsTracker screenTracker;

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
        AppComponent component = (AppComponent) ((RFDApplication) j().getApplication()).appComponent;
        flyerViewModel = component.offerRepositoryProvider.get();
        sessionStore = component.repositoryProvider.get();
        screenTracker = component.analyticsProvider.get();
        city = AppPrefs.loadCity(j());
        Bundle args = j_4;
        if (args != null) {
            // Falls back to 0 when the argument is missing.
            defaultCategoryId = args.getInt("default_category_id", 0);
        }

        b(true);


        // ShortcutManager exists from API 25 (N_MR1); older versions skip reporting the shortcut
        // use.
        if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.N_MR1) {
            ShortcutManager shortcutManager= j().getSystemService(ShortcutManager.class);
            shortcutManager.reportShortcutUsed("flyers_shortcut_id");
        }

    }

    @Override
    public void F() {
        super.F();
        // No screen tracking when hosted by SearchActivity.
        if (j() instanceof SearchActivity)
            return;
        screenTracker.trackFragmentScreen(this, "Flyers");
        screenTracker.trackFlyersTab(selectedCategoryId);
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        // city must already be loaded in b(); a null city fails here.
        flyerViewModel.getFlyers(city.cityName(),city.provinceName(),0,0, new FlyersCallback(FlyersFragment.this));
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_flyers, container, false);
        flyersPager = rootView.findViewById(R.id.flyers_pager);

        loadingLayout = rootView.findViewById(R.id.loading_indicator_layout);
        tabLayout = rootView.findViewById(R.id.tabs);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        pageChangeListener = new ViewPager.j_2() {
            @Override
            public void a(int page, float offset, int offsetPix) {

            }

            @Override
            public void b(int page) {
                // The page index must match the order of categoryAdapter.tabs; each page change is
                // tracked.
                selectedCategoryId = ((FlyersTab) categoryAdapter.tabs.get(page)).categoryId;
                screenTracker.trackFlyersTab(selectedCategoryId);
                // Keeps the tab row in step with the pager; the tab may be null if tabs are not
                // built yet.
                TabLayout.g_2 tab = tabLayout.b(page);
                if (tab != null)
                    tab.a();
            }

            @Override
            public void a(int state) {

            }
        };
        flyersPager.a(pageChangeListener);
        TabLayout.d tabSelectedListener = new TabLayout.d() {
            @Override
            public void a(TabLayout.g_2 tab) {

            }

            @Override
            public void b(TabLayout.g_2 tab) {

            }

            @Override
            public void c(TabLayout.g_2 tab) {
                flyersPager.setCurrentItem(tab.d);
            }
        };
        if (!tabLayout.I.contains(tabSelectedListener)) {
            tabLayout.I.add(tabSelectedListener);
        }
        flyersPager.a(new TabLayout.h_2(tabLayout));

        Toolbar myToolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        myToolbar.setNavigationIcon(R.drawable.ic_drawer);
        ((i.b.k.k_2) j()).a(myToolbar);
        return rootView;
    }

    @Override
    public void a(Menu menu, MenuInflater inflater) {
        i.b.k.a actionBar = ((i.b.k.k_2) j()).n();
        if (actionBar != null) {
            actionBar.b(R.string.title_section_flyers);
        }
    }

    /**
     * The category id goes in the arguments, so b() reads it again if the fragment is recreated.
     */
    public static FlyersFragment newInstance(int defaultCategoryId) {
        FlyersFragment fragment = new FlyersFragment();
        Bundle args = new Bundle();
        args.putInt("default_category_id", defaultCategoryId);
        fragment.f(args);
        return fragment;
    }

    @Override
    public void a(Context context) {
        super.a(context);
        settings = AppPrefs.loadSettings(context);
    }

    /**
     * A flyer listed under several categories appears in each of their lists, in input order;
     * categories with no flyers get no key. Example: flyer A in {1, 2} and B in {2} give {1: [A],
     * 2: [A, B]}. An id repeated in one flyer adds that flyer twice to the same list.
     */
    public static Map groupFlyersByCategory(FlyersFragment flyersFragment, List flyers) {
        HashMap<Integer, List<Flyer>> map = new HashMap<>();
        for (Flyer flyer : (List<Flyer>) flyers) {
            for (int categoryId : flyer.categories.ids()) {
                List<Flyer> list = map.get(categoryId);
                if (list == null) {
                    list = new ArrayList<>();
                    map.put(categoryId, list);
                }
                list.add(flyer);
            }
        }
        return map;
    }

}
