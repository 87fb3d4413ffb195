/*
 * Lists the navigation drawer entries and pairs each one with a drawer menu item id. Each
 * constructor call is also given the simple class name of a fragment class, for example HOME with
 * the home fragment and NEWS with the news fragment.
 */
package app.prefs;

import com.fenravan.rfd.R;
import com.fenravan.rfd.forums.hotdeals.HotDealsFragment;

import app.article.NewsFragment;
import app.deals.DealsFragment;
import app.flyer.ui.FlyersFragment;
import app.forums.ForumsFragment;
import app.forums.topics.HotDealsAlertsFragment;
import app.home.HomeFragment;
import app.store.dealers.StoresFragment;

public enum DrawerItem {
    HOME(R.id.drawer_home, HomeFragment.class.getSimpleName()),
    DEALS(R.id.drawer_deals, DealsFragment.class.getSimpleName()),
    FLYERS(R.id.drawer_flyers, FlyersFragment.class.getSimpleName()),
    FORUMS(R.id.drawer_forums, ForumsFragment.class.getSimpleName()),
    STORES(R.id.drawer_stores, StoresFragment.class.getSimpleName()),
    HOTDEALS(R.id.drawer_hot_deals, HotDealsFragment.class.getSimpleName()),
    HOTDEALS_ALERTS(R.id.drawer_hot_deals_alerts, HotDealsAlertsFragment.class.getSimpleName()),
    TOPIC(R.id.drawer_forums, ForumsFragment.class.getSimpleName()),
    NEWS(R.id.drawer_news, NewsFragment.class.getSimpleName());

    /**
     * Drawer menu resource id. It is not unique, since FORUMS and TOPIC are built with the same id
     * and the same fragment class.
     */
    public int menuId;

    DrawerItem(int menuId, String tag) {
        this.menuId = menuId;
    }
}
