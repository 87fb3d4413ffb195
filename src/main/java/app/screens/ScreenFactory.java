/*
 * Creates the alert checker for a numeric alert type. Each checker gets the dependencies it needs
 * plus its own MostRecentIdStore, keyed offer, flyer or topic. ChannelChecker receives this
 * factory from ScreenFactoryProvider.
 */
package app.screens;

import android.content.Context;

import app.deals.api.DealsService;
import app.forums2.ForumsApi2;
import app.alerts2.DealerAlertManager;
import app.alerts3.DealerAlertFilter;
import app.alerts3.FlyerAlert;
import app.alerts3.OfferAlert;
import app.alerts3.TopicChecker;
import app.images.FlyerImageLoader;
import app.prefs.AppPrefs;

public class ScreenFactory {
    /**
     * store serves both offer and flyer alerts, and settings is the forum source used for topic
     * alerts.
     */
    public DealsService store;
    public Context context;
    public DealerAlertManager services;
    public ForumsApi2 settings;

    public ScreenFactory(DealsService store, DealerAlertManager services, ForumsApi2 settings, Context context) {
        this.store = store;
        this.services = services;
        this.settings = settings;
        this.context = context;
    }

    // 1 = offers, 2 = flyers, 3 = forum topics; anything else has no alert
    public DealerAlertFilter createScreen(int type) {
        // Every alert shares the same DealerAlertManager, but a new id store is made on each call.
        // Callers must handle the null returned for any other type.
        switch (type) {
            case 1:
                return new OfferAlert(store, new AppPrefs.MostRecentIdStore(context, "offer"), services);
            case 2:
                // Only flyer alerts also get an app.images FlyerImageLoader, created new on each
                // call.
                return new FlyerAlert(store, new AppPrefs.MostRecentIdStore(context, "flyer"), services, new FlyerImageLoader());
            case 3:
                return new TopicChecker(settings, new AppPrefs.MostRecentIdStore(context, "topic"), services);
            default:
                return null;
        }
    }
}
