/*
 * Parses a FlyerImagesResponse and passes its image list to the listener on the main thread. Parse
 * failures go to the inherited onError. The list is passed on without filtering, so it may be
 * empty.
 */
package app.rfd.response

import app.http.request.BaseRequest2
import app.http.request.Response
import app.http.request.Callback.ErrorListener
import com.fenravan.rfdapilib.rfd.model.Image
import com.fenravan.rfdapilib.rfd.response.FlyerImagesResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class FlyerImagesResponseHandler(listener: FlyerImagesResponseHandler.FlyerImagesListener) : BaseResponseHandler<FlyerImagesResponseHandler.FlyerImagesListener>(listener) {

    override fun onSuccess(resp: Response) {
        try {
            val response = BaseRequest2.parse(FlyerImagesResponse::class.java, resp)
            GlobalScope.launch(Dispatchers.Main) { listener.onImagesLoaded(response.images) }
        } catch (e: Exception) {
            onError(e)
        }
    }

    interface FlyerImagesListener : ErrorListener {
        fun onImagesLoaded(images: List<Image>)
    }
}
