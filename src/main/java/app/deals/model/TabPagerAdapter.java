package app.deals.model;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import i.e.i_2;

import i.l.d.r_2;
import i.l.d.y;

import java.util.ArrayList;

public class TabPagerAdapter extends y {
    public ArrayList<Tab> tabs;

    public TabPagerAdapter(r_2 fm) {
        super(fm);
        tabs = new ArrayList<>();
        fragmentCache = new i_2<>(10);
    }

    /**
     * A fragment cached for this position is returned before the tab is asked for one.
     */
    @Override
    public Fragment b(int position) {
        Fragment fragment = fragmentCache.b(position, null);
        if (fragment != null) {
            return fragment;
        } else {
            fragment = tabs.get(position).getFragment();

            fragmentCache.c(position, fragment);

            return fragment;
        }
    }

    @Override
    public int a() {
        return tabs.size();
    }

    @Override
    public CharSequence a(int position) {
        return tabs.get(position).getTitle();
    }

    public i_2<Fragment> fragmentCache;

    /**
     * Dropping the cache entry when a page is destroyed makes the next request build a fresh
     * fragment from its tab.
     */
    @Override
    public void a(ViewGroup container, int position, Object object) {
        super.a(container, position, object);
        fragmentCache.c(position);
    }
}
