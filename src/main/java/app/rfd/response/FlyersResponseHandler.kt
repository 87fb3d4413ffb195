/*
 * Parses a FlyersResponse, keeps the flyers whose firstImage is not null, and passes that list to
 * the listener on the main thread. Parse failures go to the inherited onError.
 */
package app.rfd.response

import app.http.request.BaseRequest2
import app.http.request.Response
import app.http.request.Callback.ErrorListener
import com.fenravan.rfdapilib.rfd.model.Flyer
import com.fenravan.rfdapilib.rfd.response.FlyersResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class FlyersResponseHandler(listener: FlyersResponseHandler.FlyersListener) : BaseResponseHandler<FlyersResponseHandler.FlyersListener>(listener) {

    override fun onSuccess(resp: Response) {
        try {
            val response = BaseRequest2.parse(FlyersResponse::class.java, resp)
            val flyers = ArrayList<Flyer>()
            // Only flyers that have an image are passed on
            for (flyer in response.flyers) {
                if (flyer.firstImage != null) {
                    flyers.add(flyer)
                }
            }
            // If no flyer has an image, the listener still gets an empty list rather than an
            // error.
            GlobalScope.launch(Dispatchers.Main) { listener.onFlyersLoaded(flyers) }
        } catch (e: Exception) {
            onError(e)
        }
    }

    interface FlyersListener : ErrorListener {
        fun onFlyersLoaded(flyers: List<Flyer>)
    }
}
