package app.ui.search;

import com.fenravan.rfd.search.SearchActivity;

import i.h.m.e_2;

/** Holds a reference to the search activity */
public class SearchActivityRef implements e_2 {
  /**
   * Keeps the search activity given at construction; it is never replaced.
   */
  public final SearchActivity activity;

  public SearchActivityRef(SearchActivity activity) {
    this.activity = activity;
  }
}
