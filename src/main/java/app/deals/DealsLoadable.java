/*
 * Contract for loaders that refresh and expose a loading flag.
 */
package app.deals;

import androidx.lifecycle.LiveData;

public interface DealsLoadable {
    void refresh();
    LiveData<Boolean> getLoading();
}
