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

import i.b.k.AppCompatActivity;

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
  public void b(Bundle savedInstanceState) {
    super.b(savedInstanceState);

    // Query and tab are read only when j_4 is set; tab defaults to 0 and query may stay null.
    if (j_4 != null) {
      query = j_4.getString("query");
      initialTab = j_4.getInt("tab", 0);
    }

    b(true);

    adapter = new TabPagerAdapter(l());

    // Insertion order fixes the tab indexes: 0 Deals, 1 Products, 2 Flyers, 3 Hot Deals.
    // initialTab and onTabChanged use these indexes, and every page gets the same query, which may
    // be null.
    adapter.pages.add(new TabEntry("Deals", 0, query));
    adapter.pages.add(new DamDealsTab("Products", query));
    adapter.pages.add(new FlyerProductsTab("Flyers", query));
    adapter.pages.add(new ForumSearchTab("Hot Deals", query, r()));
  }

  @Override
  public void a(Bundle savedInstanceState) {
    I = true;

    // 0: scrollable tabs
    tabs.setTabMode(0);

    // Switch the page and notify the listener when a tab is selected
    tabs.setOnTabSelectedListener(
        new TabLayout.d() {
          @Override
          public void c(TabLayout.Tab tab) {
            pager.setCurrentItem(tab.d);
            // The listener may be null because it is set only when the attached context implements
            // SearchTabListener.
            if (listener != null) {
              listener.onTabChanged(tab.d);
            }
          }

          @Override
          public void a(TabLayout.Tab tab) {}

          @Override
          public void b(TabLayout.Tab tab) {}
        });

    // Select the matching tab when the page changes
    ViewPager.j_2 pageListener =
        new ViewPager.j_2() {
          @Override
          public void a(int i, float v, int i2) {}

          @Override
          public void b(int i) {
            // A page without a matching tab is skipped, and the listener is not told about it.
            final TabLayout.Tab tabObj = tabs.b(i);
            if (tabObj != null) {
              tabObj.a();
              if (listener != null) {
                listener.onTabChanged(tabObj.d);
              }
            }
          }

          @Override
          public void a(int i) {}
        };

    // A tab change can reach the listener both from the tab callback and from this page callback.
    pager.a(pageListener);

    // Set the view pager adapter for the pager
    if (adapter != null) {
      pager.setAdapter(adapter);
    }

    tabs.setupWithViewPager(pager);
    pager.setCurrentItem(initialTab);
    pager.setOffscreenPageLimit(adapter.a());

    // Keep the selected tab in sync with the pager's current item
    pager.a(new TabLayout.TabLayoutOnPageChangeListener(tabs));
  }

  @Override
  public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The view is not attached to the container here; it is only returned.
    View root = inflater.inflate(R.layout.fragment_search, container, false);
    pager = root.findViewById(R.id.search_pager);
    tabs = root.findViewById(R.id.tabs);

    // The host activity must be an AppCompatActivity, or the cast throws.
    Toolbar toolbar = root.findViewById(R.id.toolbar);
    ((AppCompatActivity) j()).a(toolbar);

    return root;
  }

  @Override
  public void a(Context context) {
    super.a(context);
    // Any other context leaves listener null, and tab changes then go unreported.
    if (context instanceof SearchTabListener) {
      listener = (SearchTabListener) context;
    }
  }

  @Override
  public void a(Menu menu) {
    // If either the search item or its action view is missing, the menu is left as it is.
    final MenuItem searchItem = menu.findItem(R.id.action_search);

    if (searchItem == null) {
      return;
    }

    final SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();

    if (searchView == null) {
      return;
    }

    searchItem.expandActionView();

    // The search view is filled and its focus cleared only when a query was passed in.
    if (query != null) {
      searchView.a(query, false);
      searchView.clearFocus();
    }

    searchView.setEnabled(true);
  }
}
