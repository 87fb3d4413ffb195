/*
 * Feeds a view pager from a public list of tabs, taking the page count and titles from the list
 * and the fragments from each tab. Fragments are cached by position, so repeated getItem calls
 * reuse one instance until destroyItem drops it.
 */
package app.deals.model;

import android.view.ViewGroup;

import androidx.collection.SparseArrayCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class TabPagerAdapter extends FragmentStatePagerAdapter {
    public ArrayList<Tab> tabs;

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
        tabs = new ArrayList<>();
        fragmentCache = new SparseArrayCompat<>(10);
    }

    @Override
    public Fragment getItem(int position) {
        // On a cache miss the tab is asked for a fragment, and the result is stored under this
        // position. A position outside the tab list throws.
        Fragment fragment = fragmentCache.get(position, null);
        if (fragment != null) {
            return fragment;
        } else {
            fragment = tabs.get(position).getFragment();

            fragmentCache.put(position, fragment);

            return fragment;
        }
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getTitle();
    }

    public SparseArrayCompat<Fragment> fragmentCache;

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        fragmentCache.remove(position);
    }
}
