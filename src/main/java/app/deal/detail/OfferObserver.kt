package app.deal.detail

import com.fenravan.rfdapilib.rfd.model.Offer

    class OfferObserver(val favorites: i.o.q_2<Boolean>, val viewModel: DealsViewModel) : i.o.t<Offer?> {

        override fun c(offer: Offer?) {
            // A non-null offer sets false and detaches stateLiveData as a source. A null offer
            // attaches it again through ExpandedStateObserver.
            if (offer != null) {
                this.favorites.b(false)
                val source = this.favorites.k.remove(this.viewModel.stateLiveData)
                if (source != null) {
                    source.a.a(source)
                }
            }
            else {
                this.favorites.a(this.viewModel.stateLiveData, ExpandedStateObserver(this))
            }
        }
    }
