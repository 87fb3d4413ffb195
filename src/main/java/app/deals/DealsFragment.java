/*
 * Shows deals as a swipeable pager of tabs. onAttach loads settings, and onCreate, which runs
 * later, uses them to build the tabs: All, an optional editorial holiday tab, then one tab per
 * top-level category. onCreate also works out which tab to open from the category id passed to
 * newInstance. onCreateView inflates the pager and tab strip, and onActivityCreated links them
 * both ways and jumps to the chosen tab. Each page change logs the selected category to analytics.
 */
package app.deals;

import android.content.Context;
import android.content.pm.ShortcutManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.fenravan.rfd.R;
import com.fenravan.rfd.global.RFDApplication;
import com.fenravan.rfdapilib.rfd.model.Settings;

import app.category.DealCategory;
import app.analytics.AnalyticsTracker;
import app.prefs.AppPrefs;
import app.deals.model.EditorialTab;
import app.deals.model.TabEntry;
import app.deals.model.TabPagerAdapter;

public class DealsFragment extends Fragment {

    public ViewPager dealsPager;
    public TabLayout tabLayout;
    public TabPagerAdapter pagerAdapter;
    public ViewPager.OnPageChangeListener pageChangeListener;
    public Settings settings;
    public AnalyticsTracker analytics;

    /**
     * categoryId is the requested category. selectedTabIndex is the pager position to open.
     * selectedCategoryId is the category last logged, and it starts at 0, so onResume before any
     * page change logs the All tab's id.
     */
    public int categoryId = 0;
    public int selectedTabIndex = 0;
    public int selectedCategoryId = 0;

    private static final String KEY_CATEGORY_ID = "category_id";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        analytics = ((RFDApplication) requireActivity().getApplication()).appComponent.analyticsProvider.get();

        // Without this, onCreateOptionsMenu is not called, and the toolbar title would not be
        // reset.
        setHasOptionsMenu(true);

        final ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();

        if (actionBar != null) {
            actionBar.setTitle(R.string.title_section_deals);
        }

        // With no arguments, categoryId stays 0, which opens the All tab.
        if (getArguments() != null) {
            categoryId = getArguments().getInt(KEY_CATEGORY_ID, 0);
        }

        // The listener is created here but attached in onCreateView. It reads tabLayout, which is
        // only assigned there.
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {}

            @Override
            public void onPageScrollStateChanged(int position) {}

            @Override
            public void onPageSelected(int position) {
                // Category tabs log their id. Any other tab, such as the editorial one, logs -1.
                if (pagerAdapter.tabs.get(position) instanceof TabEntry) {
                    selectedCategoryId = ((TabEntry) pagerAdapter.tabs.get(position)).categoryId;
                    analytics.logCategory(selectedCategoryId);
                }
                else {
                    selectedCategoryId = -1;
                    analytics.logCategory(selectedCategoryId);
                }

                final TabLayout.Tab tab = tabLayout.getTabAt(position);

                if (tab != null) {
                    tab.select();
                }
            }
        };

        final FragmentManager fm = getChildFragmentManager();
        pagerAdapter = new TabPagerAdapter(fm);

        final String allTitle = getString(R.string.deal_category_all);
        final int[] allDealerIds = settings.getSponsoredDealerIds();
        // All sits at position 0 with id 0. Since selectedTabIndex defaults to 0, a requested id
        // of 0 opens it.
        pagerAdapter.tabs.add(new TabEntry(allTitle, 0, null));

        // index is the pager position the next tab will take, starting just after All.
        int index = 1;

        // The holiday tab is added only when its title is non-empty. It takes position 1 and
        // shifts every category tab by one, so with it present the second category lands at
        // position 3.
        if (!settings.getHolidayTitle().isEmpty()) {
            pagerAdapter.tabs.add(new EditorialTab(settings.getHolidayTitle()));

            if (categoryId == -1) {
                selectedTabIndex = 1;
            }

            index++;
        }

        for (DealCategory category : DealCategory.getTopLevel()) {
            final String title = getString(category.titleRes);
            final int[] dealerIds = settings.getSponsoredDealerIds();
            pagerAdapter.tabs.add(new TabEntry(title, category.id, null));

            // If no category id matches, selectedTabIndex keeps its earlier value, 0 or the
            // holiday tab.
            if (category.id == categoryId) {
                selectedTabIndex = index;
            }

            index++;
        }

        // ShortcutManager only exists from API 25, so older devices skip reporting shortcut usage.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            ShortcutManager shortcutManager = requireActivity()
                    .getSystemService(ShortcutManager.class);
            shortcutManager.reportShortcutUsed("deals_shortcut_id");
        }
    }

    /**
     * Pass -1 to open the editorial tab when one exists; any other value is matched against
     * top-level category ids.
     */
    public static DealsFragment newInstance(int categoryId) {
        final Bundle args = new Bundle();
        args.putInt(KEY_CATEGORY_ID, categoryId);
        final DealsFragment fragment = new DealsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_deals, container, false);

        dealsPager = v.findViewById(R.id.deals_pager);
        tabLayout = v.findViewById(R.id.tabs);
        // pageChangeListener is already set here, because onCreate runs before onCreateView.
        dealsPager.addOnPageChangeListener(pageChangeListener);

        final Toolbar toolbar = v.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_drawer);
        ((AppCompatActivity) requireActivity()).setSupportActionBar(toolbar);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The current category is logged again each time the fragment resumes, not only when the
        // page changes.
        analytics.trackFragmentScreen(this, "Deals");
        analytics.logCategory(selectedCategoryId);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Settings are loaded here because onAttach runs before onCreate, which reads them to
        // build the tabs.
        settings = AppPrefs.INSTANCE.loadSettings(context);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // A tap on a tab moves the pager; the listener added at the end moves the tab strip when
        // the user swipes.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                dealsPager.setCurrentItem(tab.getPosition());
            }
        });

        if (pagerAdapter != null) {
            dealsPager.setAdapter(pagerAdapter);
            tabLayout.setTabsFromPagerAdapter(pagerAdapter);
            // This must follow setAdapter, because a pager without an adapter has no item to move
            // to.
            dealsPager.setCurrentItem(selectedTabIndex);
        }

        dealsPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The activity's action bar is shared, so the title is set again whenever the menu is
        // built.
        final ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();

        if (actionBar != null) {
            actionBar.setTitle(R.string.title_section_deals);
        }
    }
}
