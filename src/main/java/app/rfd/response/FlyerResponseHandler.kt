/*
 * Parses a FlyerResponse and delivers the flyer to the listener on the main thread, but only when
 * it has a first image.
 */
package app.rfd.response

import app.http.request.BaseRequest2
import app.http.request.Response
import app.http.request.Callback.ErrorListener
import com.fenravan.rfdapilib.rfd.model.Flyer
import com.fenravan.rfdapilib.rfd.response.FlyerResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class FlyerResponseHandler(listener: FlyerResponseHandler.FlyerListener) : BaseResponseHandler<FlyerResponseHandler.FlyerListener>(listener) {

    override fun onSuccess(resp: Response) {
        try {
            val response = BaseRequest2.parse(FlyerResponse::class.java, resp)
            GlobalScope.launch(Dispatchers.Main) {
                // The image check runs inside the coroutine. A missing image therefore reaches
                // onError on the main thread, while parse failures reach it on the calling thread.
                if (response.flyer.firstImage != null) {
                    listener.onFlyerLoaded(response.flyer)
                } else {
                    onError(Exception("Flyer image missing"))
                }
            }
        } catch (e: Exception) {
            onError(e)
        }
    }

    interface FlyerListener : ErrorListener {
        fun onFlyerLoaded(flyer: Flyer)
    }
}
