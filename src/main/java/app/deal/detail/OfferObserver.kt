/*
 * Switches favoriteLiveData with offer. A deal sets it to false and stops following stateLiveData,
 * while no deal makes it follow stateLiveData through ExpandedStateObserver.
 */
package app.deal.detail

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.fenravan.rfdapilib.rfd.model.Offer

    class OfferObserver(val favorites: MediatorLiveData<Boolean>, val viewModel: DealsViewModel) : Observer<Offer?> {

        override fun onChanged(offer: Offer?) {
            if (offer != null) {
                this.favorites.setValue(false)
                this.favorites.removeSource(this.viewModel.stateLiveData)
            }
            else {
                this.favorites.addSource(this.viewModel.stateLiveData, ExpandedStateObserver(this))
            }
        }
    }
