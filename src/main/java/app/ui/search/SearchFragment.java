/*
 * Shows search results for one query as four swipeable tabs and reports tab changes to a host that
 * implements SearchTabListener. onCreate reads the query and start tab from the arguments and
 * builds the tab list. onCreateView finds the pager, tabs and toolbar, and onActivityCreated,
 * which runs after it, wires the pager to the tabs and opens the start tab. onPrepareOptionsMenu
 * expands the search action and fills it with the query.
 */
package app.ui.search;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.fenravan.rfd.R;

import app.deals.model.DamDealsTab;
import app.deals.model.FlyerProductsTab;
import app.deals.model.ForumSearchTab;
import app.deals.model.TabEntry;
import app.deals.model.TabPagerAdapter;

import androidx.appcompat.app.AppCompatActivity;

/** Search results in tabs: Deals, Products, Flyers and Hot Deals */
public class SearchFragment extends Fragment {

  public ViewPager pager;

  public TabLayout tabs;

  public TabPagerAdapter adapter;

  public SearchTabListener listener;

  public String query;

  public int initialTab = 0;

  public interface SearchTabListener {
    void onTabChanged(int newTab);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Query and tab are read only when arguments are set; tab defaults to 0 and query may stay null.
    if (getArguments() != null) {
      query = getArguments().getString("query");
      initialTab = getArguments().getInt("tab", 0);
    }

    // Without this the fragment gets no onPrepareOptionsMenu call, and the search field is never
    // expanded or filled.
    setHasOptionsMenu(true);

    // The child fragment manager ties the tab pages to this fragment's lifecycle.
    adapter = new TabPagerAdapter(getChildFragmentManager());

    // List order sets tab positions: 0 Deals, 1 Products, 2 Flyers, 3 Hot Deals. The "tab"
    // argument indexes this list.
    adapter.tabs.add(new TabEntry("Deals", 0, query));
    adapter.tabs.add(new DamDealsTab("Products", query));
    adapter.tabs.add(new FlyerProductsTab("Flyers", query));
    adapter.tabs.add(new ForumSearchTab("Hot Deals", query, getResources()));
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // 0: scrollable tabs
    tabs.setTabMode(0);

    // Switch the page and notify the listener when a tab is selected
    tabs.setOnTabSelectedListener(
        new TabLayout.OnTabSelectedListener() {
          @Override
          public void onTabSelected(TabLayout.Tab tab) {
            // Changing the page also fires onPageSelected below, so the host can be told of the
            // same position twice.
            pager.setCurrentItem(tab.getPosition());
            if (listener != null) {
              listener.onTabChanged(tab.getPosition());
            }
          }

          @Override
          public void onTabReselected(TabLayout.Tab tab) {}

          @Override
          public void onTabUnselected(TabLayout.Tab tab) {}
        });

    // Select the matching tab when the page changes
    ViewPager.OnPageChangeListener pageListener =
        new ViewPager.OnPageChangeListener() {
          @Override
          public void onPageScrolled(int i, float v, int i2) {}

          @Override
          public void onPageSelected(int i) {
            // A position with no matching tab is ignored.
            final TabLayout.Tab tabObj = tabs.getTabAt(i);
            if (tabObj != null) {
              tabObj.select();
              if (listener != null) {
                listener.onTabChanged(tabObj.getPosition());
              }
            }
          }

          @Override
          public void onPageScrollStateChanged(int i) {}
        };

    pager.addOnPageChangeListener(pageListener);

    // Set the view pager adapter for the pager
    if (adapter != null) {
      pager.setAdapter(adapter);
    }

    // Builds the tab set from the adapter's pages, so it must follow setAdapter.
    tabs.setupWithViewPager(pager);
    pager.setCurrentItem(initialTab);
    // Keeps every page in memory, all four here, so switching tabs does not rebuild earlier
    // results.
    pager.setOffscreenPageLimit(adapter.getCount());

    // Keep the selected tab in sync with the pager's current item
    pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabs));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_search, container, false);
    pager = root.findViewById(R.id.search_pager);
    tabs = root.findViewById(R.id.tabs);

    Toolbar toolbar = root.findViewById(R.id.toolbar);
    ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

    return root;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof SearchTabListener) {
      // Hosts that do not implement the interface leave listener null, and tab changes are then
      // not reported.
      listener = (SearchTabListener) context;
    }
  }

  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    final MenuItem searchItem = menu.findItem(R.id.action_search);

    if (searchItem == null) {
      return;
    }

    final SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();

    if (searchView == null) {
      return;
    }

    // Expanding the action view makes the search field visible as soon as the menu is shown.
    searchItem.expandActionView();

    if (query != null) {
      searchView.setQuery(query, false);
      // Filling the field without submitting, then clearing focus, shows the query without raising
      // the keyboard.
      searchView.clearFocus();
    }

    searchView.setEnabled(true);
  }
}
