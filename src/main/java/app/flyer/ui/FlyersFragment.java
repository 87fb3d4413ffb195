/*
 * Hosts the flyers screen: a scrollable tab strip over a ViewPager of flyer categories, plus the
 * toolbar. onCreate gets the flyer repository, alert manager and analytics tracker from the
 * application's component and loads the saved city. onActivityCreated then asks the repository for
 * that city's flyers through a FlyersCallback. The pager and tabs are linked both ways, so a swipe
 * selects the tab and a tab tap moves the pager. Each page change records the chosen category in
 * selectedCategoryId and sends it to analytics. groupFlyersByCategory files each flyer under every
 * category it belongs to.
 */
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

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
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

public class FlyersFragment extends Fragment {

    public TabPagerAdapter categoryAdapter;
    public ViewPager flyersPager;
    public TabLayout tabLayout;
    public LinearLayout loadingLayout;
    public ViewPager.OnPageChangeListener pageChangeListener;
    public CachedFlyersApi flyerViewModel;
    /**
     * Category of the visible tab. It stays 0 until a page is selected and is reported again on
     * every resume.
     */
    public int selectedCategoryId = 0;
    public Settings settings;
    public City city;
    /**
     * Read from the arguments; it is 0 when none was given.
     */
    public int defaultCategoryId;
    public DealerAlertManager alerts;
    public AnalyticsTracker screenTracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppComponent component = (AppComponent) ((RFDApplication) requireActivity().getApplication()).appComponent;
        flyerViewModel = component.offerRepositoryProvider.get();
        alerts = component.repositoryProvider.get();
        screenTracker = component.analyticsProvider.get();
        city = AppPrefs.INSTANCE.loadCity(requireActivity());
        Bundle args = getArguments();
        if (args != null) {
            defaultCategoryId = args.getInt("default_category_id", 0);
        }

        // Needed for onCreateOptionsMenu to be called, which is where the toolbar title is set.
        setHasOptionsMenu(true);


        // ShortcutManager exists from API 25 (N_MR1). Reporting the use lets the launcher rank the
        // flyers shortcut.
        if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.N_MR1) {
            ShortcutManager shortcutManager= requireActivity().getSystemService(ShortcutManager.class);
            shortcutManager.reportShortcutUsed("flyers_shortcut_id");
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Inside a SearchActivity, the screen is not reported to analytics.
        if (getActivity() instanceof SearchActivity)
            return;
        screenTracker.trackFragmentScreen(this, "Flyers");
        screenTracker.trackFlyersTab(selectedCategoryId);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // city must already be loaded in onCreate; a null city fails here.
        flyerViewModel.getFlyers(city.getCityName(),city.getProvinceName(),0,0, new FlyersCallback(FlyersFragment.this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_flyers, container, false);
        flyersPager = rootView.findViewById(R.id.flyers_pager);

        loadingLayout = rootView.findViewById(R.id.loading_indicator_layout);
        tabLayout = rootView.findViewById(R.id.tabs);
        // Scrollable, so many categories fit in one strip.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int page, float offset, int offsetPix) {

            }

            @Override
            public void onPageSelected(int page) {
                // Relies on categoryAdapter being set and each tab being a FlyersTab. The
                // adapter's tabs and the pager's pages share one index.
                selectedCategoryId = ((FlyersTab) categoryAdapter.tabs.get(page)).categoryId;
                screenTracker.trackFlyersTab(selectedCategoryId);
                // Selecting the tab also fires onTabSelected, which sets the pager to the page it
                // is already on.
                TabLayout.Tab tab = tabLayout.getTabAt(page);
                if (tab != null)
                    tab.select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        flyersPager.addOnPageChangeListener(pageChangeListener);
        TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Moving the pager triggers onPageSelected, which records the category.
                flyersPager.setCurrentItem(tab.getPosition());
            }
        };
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
        // Moves the tab indicator along with the swipe offset.
        flyersPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        Toolbar myToolbar = rootView.findViewById(R.id.toolbar);
        myToolbar.setNavigationIcon(R.drawable.ic_drawer);
        ((AppCompatActivity) requireActivity()).setSupportActionBar(myToolbar);
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.title_section_flyers);
        }
    }

    /**
     * The category id goes in the arguments, so onCreate reads it again if the fragment is recreated.
     */
    public static FlyersFragment newInstance(int defaultCategoryId) {
        FlyersFragment fragment = new FlyersFragment();
        Bundle args = new Bundle();
        args.putInt("default_category_id", defaultCategoryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Settings are read when the fragment attaches, which happens before onCreate.
        settings = AppPrefs.INSTANCE.loadSettings(context);
    }

    /**
     * A flyer lands in one list per category id it has, so lists can share flyers, and each list
     * keeps the input order. For example, flyer A in categories 1 and 2 and flyer B in category 2
     * give 1 to [A] and 2 to [A, B]. Categories with no flyers get no key.
     */
    public static Map groupFlyersByCategory(FlyersFragment flyersFragment, List flyers) {
        HashMap<Integer, List<Flyer>> map = new HashMap<>();
        for (Flyer flyer : (List<Flyer>) flyers) {
            for (int categoryId : flyer.getCategories().allIds()) {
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
