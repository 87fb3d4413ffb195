package app.flyer.ui;

import android.util.SparseIntArray;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.fenravan.rfd.R;
import com.fenravan.rfdapilib.rfd.model.Flyer;

import app.category.DealCategory;
import app.rfd.response.FlyersResponseHandler;
import app.deals.model.FlyersTab;
import app.deals.model.TabPagerAdapter;
import app.flyer.action.FlyerListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Callback for when the list of flyers has been loaded. If the fragment is still added, this
 * callback sets up the {@link TabLayout} with one tab per flyer category.
 * <br><br>
 * {@link #onError(Exception)} will be called if loading the flyers fails.
 */
public class FlyersCallback implements FlyersResponseHandler.FlyersListener {
    public final FlyersFragment fragment;

    /**
     * Initializes the object's fragment with the provided {@link FlyersFragment}.
     */
    public FlyersCallback(FlyersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFlyersLoaded(List<Flyer> flyers) {
        // Nothing below runs when fragment.isAdded() is false, so no adapter is created and no
        // visibility is changed.
        if (!fragment.isAdded()) {
            return;
        }

        Map<Integer, ArrayList<Flyer>> flyersByCategory =
                FlyersFragment.groupFlyersByCategory(fragment, flyers);

        // Known categories, sorted by their display name
        Map<String, Integer> categories = new TreeMap<>();
        // The TreeMap orders tabs by display name. Two ids with the same name keep only the last
        // one iterated. Ids that DealCategory.fromId maps to null get no tab.
        for (Integer categoryId : flyersByCategory.keySet()) {
            DealCategory dealCategory = DealCategory.fromId(categoryId);
            if (dealCategory != null) {
                categories.put(fragment.getString(dealCategory.titleRes), categoryId);
            }
        }

        fragment.categoryAdapter = new TabPagerAdapter(fragment.getChildFragmentManager());

        // This copy gets headers inserted into it, so the caller's flyers list stays untouched for
        // the holiday filter below.
        ArrayList<Flyer> allFlyers = new ArrayList<>(flyers);

        ArrayList<Flyer> subscribedFlyers = new ArrayList<>();
        for (int i = 0; i < allFlyers.size(); i++) {
            Flyer flyer = allFlyers.get(i);
            // Subscribed flyers are not removed from allFlyers, so they appear both in the
            // subscribed section and in the full list.
            if (fragment.alerts.hasDealer(flyer.getDealerId())) {
                subscribedFlyers.add(flyer);
            }
        }

        fragment.alerts.loadSettings();
        SparseIntArray subscriptions = fragment.alerts.settings;

        // Header of the subscribed flyers section
        Flyer flyer;
        // A null subscriptions array skips the not-subscribed header and falls through to the
        // emptiness check.
        if (subscriptions != null && subscriptions.size() == 0) {
            flyer = FlyerListAdapter.Companion.getNotSubscribedPlaceholder();
        } else if (subscribedFlyers.isEmpty()){
            flyer = FlyerListAdapter.Companion.getNoSubscribedPlaceholder();
        } else {
            flyer = FlyerListAdapter.Companion.getSubscriptionsHeader();
        }
        // Resulting order, e.g. with 2 subscribed of 5 flyers: [header, s1, s2,
        // ALL_FLYERS_PLACEHOLDER, f1..f5]. The placeholder index is size + 1 = 3.
        allFlyers.add(0, flyer);
        allFlyers.addAll(1, subscribedFlyers);
        allFlyers.add(subscribedFlyers.size() + 1, FlyerListAdapter.Companion.getAllFlyersHeader());

        // The "All" tab always sits at position 0, with category id 0.
        fragment.categoryAdapter.tabs.add(new FlyersTab("All", 0, 0, allFlyers));

        // Add category tabs and flyers
        int defaultTab = 0;
        // This is 1 when the holiday tab exists. It shifts every category tab one position right.
        int extraTabs = 0;

        // Adds a special tab titled by the settings for the flyers marked as holiday flyers, if there are any
        if (!fragment.settings.getHolidayTitle().isEmpty()) {
            ArrayList<Flyer> holidayFlyers = new ArrayList<>();
            for (int i = 0; i < flyers.size(); i++) {
                Flyer holidayFlyer = flyers.get(i);
                if (holidayFlyer.isHoliday()) {
                    holidayFlyers.add(holidayFlyer);
                }
            }
            if (holidayFlyers.size() > 0) {
                fragment.categoryAdapter.tabs.add(new FlyersTab(
                        fragment.settings.getHolidayTitle(),
                        -1,
                        0,
                        holidayFlyers
                ));
                extraTabs = 1;

                // The holiday tab uses id -1, so a default id of -1 selects it at position 1.
                if (fragment.defaultCategoryId == -1) {
                    defaultTab = 1;
                }
            }
        }

        // The first category tab is at position 1, or at 2 after the holiday tab.
        int i = extraTabs + 1;
        for (Map.Entry<String, Integer> category : categories.entrySet()) {
            ArrayList<Flyer> categoryFlyers =
                    flyersByCategory.get(category.getValue());
            fragment.categoryAdapter.tabs.add(new FlyersTab(
                    category.getKey(),
                    category.getValue(),
                    0,
                    categoryFlyers
            ));

            // Update the current position if the default category is found
            if (category.getValue() == fragment.defaultCategoryId) {
                // If no category matches the default id, defaultTab stays at 0, or at 1 for the
                // holiday tab.
                defaultTab = i;
            }
            i++;
        }

        TabPagerAdapter categoryAdapter = fragment.categoryAdapter;
        if (categoryAdapter != null) {
            fragment.flyersPager.setAdapter(categoryAdapter);
        }

        // This runs after setAdapter so the TabLayout builds its tabs from the pager's adapter.
        fragment.tabLayout.setupWithViewPager(fragment.flyersPager);
        fragment.flyersPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(fragment.tabLayout));
        fragment.loadingLayout.setVisibility(View.GONE);
        fragment.tabLayout.setVisibility(View.VISIBLE);
        fragment.flyersPager.setVisibility(View.VISIBLE);

        // Select the tab of the default category
        fragment.flyersPager.setCurrentItem(defaultTab);
    }

    @Override
    public void onError(Exception error) {
        // On failure the tabs stay hidden, and the loading layout gives way to a snackbar whose
        // Retry asks for the flyers again.
        error.printStackTrace();
        if (!fragment.isAdded()) {
            return;
        }
        fragment.loadingLayout.setVisibility(View.GONE);
        Snackbar.make(fragment.getView(), R.string.no_connection, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.retry, v -> {
                    fragment.loadingLayout.setVisibility(View.VISIBLE);
                    fragment.flyerViewModel.getFlyers(fragment.city.getCityName(), fragment.city.getProvinceName(), 0, 0, this);
                }).show();
    }
}
