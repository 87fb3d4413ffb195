package app.prefs;

import com.fenravan.rfd.R;
// import com.fenravan.rfd.forums.hotdeals.HotDealsFragment; // PENDING wp16

import app.article.NewsFragment;
// import app.deals.DealsFragment; // PENDING wp20
import app.flyer.ui.FlyersFragment;
// import app.forums.ForumsFragment; // PENDING wp17
// import app.forums.topics.HotDealsAlertsFragment; // PENDING wp13
// import app.home.HomeFragment; // PENDING wp14
// import app.store.dealers.StoresFragment; // PENDING wp23

/**
 * TOPIC shares the FORUMS menu id and fragment class, so menuId alone cannot tell the two apart.
 */
public enum DrawerItem {
    // HOME(R.id.drawer_home, HomeFragment.class.getSimpleName()), // PENDING wp14
    HOME(R.id.drawer_home, "HomeFragment"), // PENDING wp14
    // DEALS(R.id.drawer_deals, DealsFragment.class.getSimpleName()), // PENDING wp20
    DEALS(R.id.drawer_deals, "DealsFragment"), // PENDING wp20
    FLYERS(R.id.drawer_flyers, FlyersFragment.class.getSimpleName()),
    // FORUMS(R.id.drawer_forums, ForumsFragment.class.getSimpleName()), // PENDING wp17
    FORUMS(R.id.drawer_forums, "ForumsFragment"), // PENDING wp17
    // STORES(R.id.drawer_stores, StoresFragment.class.getSimpleName()), // PENDING wp23
    STORES(R.id.drawer_stores, "StoresFragment"), // PENDING wp23
    // HOTDEALS(R.id.drawer_hot_deals, HotDealsFragment.class.getSimpleName()), // PENDING wp16
    HOTDEALS(R.id.drawer_hot_deals, "HotDealsFragment"), // PENDING wp16
    // HOTDEALS_ALERTS(R.id.drawer_hot_deals_alerts, HotDealsAlertsFragment.class.getSimpleName()), // PENDING wp13
    HOTDEALS_ALERTS(R.id.drawer_hot_deals_alerts, "HotDealsAlertsFragment"), // PENDING wp13
    // TOPIC(R.id.drawer_forums, ForumsFragment.class.getSimpleName()), // PENDING wp17
    TOPIC(R.id.drawer_forums, "ForumsFragment"), // PENDING wp17
    NEWS(R.id.drawer_news, NewsFragment.class.getSimpleName());

    /**
     * Not final: a write changes the id for every user of this constant.
     */
    public int menuId;

    DrawerItem(int menuId, String tag) {
        this.menuId = menuId;
    }
}
