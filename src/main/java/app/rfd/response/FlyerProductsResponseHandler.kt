/*
 * Parses a FlyerProductsResponse and delivers its product items with paging meta to the listener
 * on the main thread. Errors thrown while parsing, including those from reading the response, go
 * to the inherited onError on the calling thread.
 */
package app.rfd.response

import app.http.request.BaseRequest2
import app.http.request.Response
import app.http.request.Callback.ErrorListener
import com.fenravan.rfdapilib.rfd.model.FlyerProduct
import com.fenravan.rfdapilib.rfd.model.Meta
import com.fenravan.rfdapilib.rfd.response.FlyerProductsResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class FlyerProductsResponseHandler(listener: FlyerProductsResponseHandler.FlyerProductsListener) : BaseResponseHandler<FlyerProductsResponseHandler.FlyerProductsListener>(listener) {

    override fun onSuccess(resp: Response) {
        try {
            val response = BaseRequest2.parse(FlyerProductsResponse::class.java, resp)
            GlobalScope.launch(Dispatchers.Main) { listener.onProductsLoaded(response.items, response.meta) }
        } catch (e: Exception) {
            onError(e)
        }
    }

    interface FlyerProductsListener : ErrorListener {
        fun onProductsLoaded(products: List<FlyerProduct>, meta: Meta)
    }
}
