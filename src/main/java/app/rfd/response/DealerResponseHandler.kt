/*
 * Parses a DealerResponse and passes its dealer to the listener on the main thread. Any exception
 * thrown while parsing goes to the inherited onError on the calling thread.
 */
package app.rfd.response

import app.http.request.BaseRequest2
import app.http.request.Response
import app.http.request.Callback.ErrorListener
import com.fenravan.rfdapilib.rfd.model.Dealer
import com.fenravan.rfdapilib.rfd.response.DealerResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Dealer detail handler
 */
class DealerResponseHandler(listener: DealerResponseHandler.DealerListener) : BaseResponseHandler<DealerResponseHandler.DealerListener>(listener) {

    override fun onSuccess(resp: Response) {
        try {
            val response = BaseRequest2.parse(DealerResponse::class.java, resp)
            GlobalScope.launch(Dispatchers.Main) { listener.onDealerLoaded(response.dealer) }
        } catch (e: Exception) {
            onError(e)
        }
    }

    interface DealerListener : ErrorListener {
        fun onDealerLoaded(dealer: Dealer)
    }
}
