/*
 * Parses a single-offer response and passes the offer, which may be null, to the listener on the
 * main thread. It separates network failures from other errors. IOExceptions trigger the
 * listener's no-argument onError, and any other exception uses the base class handling.
 */
package app.rfd.response

import app.http.request.BaseRequest2
import app.http.request.Callback
import app.http.request.Response
import com.fenravan.rfdapilib.rfd.model.Offer
import com.fenravan.rfdapilib.rfd.response.OfferResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.IOException

class OfferHandler(listener: OfferHandler.OfferListener) : BaseResponseHandler<OfferHandler.OfferListener>(listener) {

    override fun onError(e: Exception) {
        // Network failures get their own callback; everything else goes to the default handling
        if (e is IOException) {
            GlobalScope.launch(Dispatchers.Main) {
                // No exception details reach the listener here; it only learns that an I/O failure
                // happened.
                listener.onError()
            }
        } else {
            super.onError(e)
        }
    }

    override fun onSuccess(resp: Response) {
        try {
            val result = BaseRequest2.JsonParser.parse(OfferResponse::class.java, resp)

            GlobalScope.launch(Dispatchers.Main) {
                listener.onOffer(result.offer)
            }
        } catch (ex: Exception) {
            // Parse failures come back through the overridden onError, so a malformed body is
            // handled by the base class rather than by the network-error callback.
            onError(ex)
        }
    }

    interface OfferListener : Callback.ErrorListener {
        fun onError()
        fun onOffer(offer: Offer?)
    }
}
