/*
 * Parses a location response and delivers its location to the listener on the main dispatcher.
 * Parse failures are routed to onError.
 */
package app.rfd.response

import app.http.request.BaseRequest2
import app.http.request.Callback
import app.http.request.Response
import com.fenravan.rfdapilib.rfd.model.Location
import com.fenravan.rfdapilib.rfd.response.LocationResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class LocationHandler(listener: LocationHandler.LocationListener) : BaseResponseHandler<LocationHandler.LocationListener>(listener) {

    override fun onSuccess(resp: Response) {
        try {
            val result = BaseRequest2.JsonParser.parse(LocationResponse::class.java, resp)

            // Delivery is posted to the main thread, so the listener may update UI directly. The
            // callback runs after onSuccess has returned.
            GlobalScope.launch(Dispatchers.Main) {
                listener.onLocation(result.location)
            }
        } catch (e: Exception) {
            onError(e)
        }
    }

    interface LocationListener : Callback.ErrorListener {
        fun onLocation(location: Location)
    }
}
