/*
 * Common contract for a pager tab: a page title and its fragment.
 */
package app.deals.model;

import androidx.fragment.app.Fragment;

public interface Tab {

    String getTitle();

    Fragment getFragment();
}
