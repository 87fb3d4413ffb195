package app.alerts3;

import android.util.SparseIntArray;

import app.alerts2.ChannelChecker.ValueStore;

import com.fenravan.rfd.model.location.City;
import com.fenravan.rfdapilib.rfd.model.Dealer;

import java.util.ArrayList;
import java.util.List;

public abstract class DealerAlertFilter<T extends Dealer.DealerHolder> {

    /**
     * Filters items so that only those from the given dealers are returned.
     * Reads the last seen sort key from the value store, and stores the maximum sort key.
     */
    public final List<T> filter(
            List<T> items,
            SparseIntArray subscribedDealerIds,
            ValueStore store
    ) {
        ArrayList<T> foundItems = new ArrayList<>();

        // Items with a sort key at or below this value count as seen and are skipped.
        int lastSeenValue = store.getFlags();
        int count = items.size();

        int maxSortKey = -1;
        if (count > 0) {
            maxSortKey = getMaxSortKey(items);
        }

        // The stored value only ever rises. It is raised before the loop, so items from
        // unsubscribed dealers are also marked seen and are never reconsidered. An empty list
        // leaves the stored value unchanged.
        if (maxSortKey > lastSeenValue) {
            store.setFlags(maxSortKey);
        }

        for (int i = 0; i < count; i++) {
            if (getSortKey(items.get(i)) <= lastSeenValue) {
                continue;
            }

            // A dealer counts as subscribed when its id maps to any value other than -1.
            if (subscribedDealerIds.get(items.get(i).getDealerId(), -1) != -1) {
                foundItems.add(items.get(i));
            }
        }

        return foundItems;
    }

    /**
     * Returns the sort key from the given item. Sort keys must be increasing,
     * as they are used to determine if an item has been "seen" yet or not.
     */
    public abstract int getSortKey(T item);

    /**
     * Returns the highest sort key from the given items.
     */
    public abstract int getMaxSortKey(List<T> items);

    /**
     * Load all relevant items for the given city.
     */
    public abstract void loadForCity(City city);

    /**
     * Raises an alert for the given item.
     */
    public abstract void alert(T item);

    /**
     * Filters and alerts for all new items.
     */
    public final void alertAll(
            List<T> items,
            SparseIntArray subscribedDealerIds,
            ValueStore store
    ) {
        Iterable<T> filtered = filter(items, subscribedDealerIds, store);

        for (T item : filtered) {
            alert(item);
        }
    }
}
