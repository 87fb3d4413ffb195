/*
 * A tab whose content is a holiday-deals fragment, built once when the tab is constructed and
 * returned unchanged by each getFragment call.
 */
package app.deals.model;

import androidx.fragment.app.Fragment;

import app.deals.holiday.HolidayDealsFragment;

public final class EditorialTab implements Tab {
    public final Fragment fragment;
    /**
     * Unlike the fragment, the title is not final and can be reassigned after construction.
     */
    public String title;

    public EditorialTab(String title) {
        if (title == null) {
            throw new NullPointerException("title");
        }
        this.title = title;
        Fragment holidayDealsFragment = HolidayDealsFragment.Companion.newInstance();
        fragment = holidayDealsFragment;
    }

    @Override
    public String getTitle() {
        return title;
    }


    @Override
    public Fragment getFragment() {
        return fragment;
    }
}
