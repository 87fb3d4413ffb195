/*
 * Parses an offer list response and passes the offers and their meta to the listener on the main
 * thread. IOExceptions go to the listener's no-argument onError. Every other exception, including
 * parse errors raised in onSuccess, falls back to the base class error handling.
 */
package app.rfd.response

import app.http.request.BaseRequest2
import app.http.request.Callback
import app.http.request.Response
import com.fenravan.rfdapilib.rfd.model.Meta
import com.fenravan.rfdapilib.rfd.model.Offer
import com.fenravan.rfdapilib.rfd.response.OffersResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.IOException

class OffersHandler(listener: OffersHandler.OffersListener) : BaseResponseHandler<OffersHandler.OffersListener>(listener) {

    override fun onError(e: Exception) {
        // Network failures get their own callback; everything else goes to the default handling
        if (e is IOException){
            GlobalScope.launch(Dispatchers.Main) {
                listener.onError()
            }
        } else {
            super.onError(e)
        }
    }

    override fun onSuccess(resp: Response) {
        try {
            val result = BaseRequest2.JsonParser.parse(OffersResponse::class.java, resp)

            GlobalScope.launch(Dispatchers.Main) {
                // Offers and meta are delivered together in one callback, so the listener receives
                // both from the same response.
                listener.onOffers(result.offers, result.meta)
            }
        } catch (ex: Exception) {
            // A malformed body is not an IOException, so it reaches super.onError instead of the
            // listener's onError().
            onError(ex)
        }
    }

    interface OffersListener : Callback.ErrorListener {
        fun onError()
        fun onOffers(offers: List<Offer>, meta: Meta)
    }
}
