package app.ui.search;

import android.view.MenuItem;

import com.fenravan.rfd.search.SearchActivity;

/** Holds a reference to the search activity */
public class SearchActivityRef implements MenuItem.OnActionExpandListener {
  /**
   * Keeps the search activity given at construction; it is never replaced.
   */
  public final SearchActivity activity;

  public SearchActivityRef(SearchActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onMenuItemActionExpand(MenuItem item) {
    return true;
  }

  /** Closing the search field leaves the search screen. */
  @Override
  public boolean onMenuItemActionCollapse(MenuItem item) {
    activity.finish();
    return true;
  }
}
