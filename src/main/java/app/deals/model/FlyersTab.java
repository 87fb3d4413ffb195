/*
 * A tab listing flyers for one category and mall. The flyer list and both ids go to a flyers
 * fragment created in the constructor, and every getFragment call returns that fragment.
 */
package app.deals.model;

import androidx.fragment.app.Fragment;

import com.fenravan.rfdapilib.rfd.model.Flyer;

import app.flyer.ui.FlyersFragment2;

import java.util.ArrayList;

public final class FlyersTab implements Tab {
    public final String title;
    public final Fragment fragment;
    /**
     * Kept so callers can read the category; the mall id only goes to the fragment and is not
     * stored on the tab.
     */
    public final int categoryId;

    public FlyersTab(String title, int categoryId, int mallId, ArrayList<Flyer> flyers) {
        if (title == null) {
            throw new NullPointerException("title");
        }
        if (flyers == null) {
            throw new NullPointerException("flyers");
        }

        this.title = title;
        this.categoryId = categoryId;
        FlyersFragment2 flyersFragment = FlyersFragment2.newInstance(flyers, categoryId, mallId);
        fragment = flyersFragment;
    }

    @Override
    public Fragment getFragment() {
        return fragment;
    }

    @Override
    public String getTitle() {
        return title;
    }
}
