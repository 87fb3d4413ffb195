/*
 * Parses a settings response and delivers its settings, which may be null, to the listener on the
 * main dispatcher. Parse failures go to onError.
 */
package app.rfd.response

import app.http.request.BaseRequest2
import app.http.request.Callback
import app.http.request.Response
import com.fenravan.rfdapilib.rfd.model.Settings
import com.fenravan.rfdapilib.rfd.response.SettingsResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SettingsHandler(listener: SettingsHandler.SettingsListener) : BaseResponseHandler<SettingsHandler.SettingsListener>(listener) {

    override fun onSuccess(resp: Response) {
        try {
            val result = BaseRequest2.JsonParser.parse(SettingsResponse::class.java, resp)

            GlobalScope.launch(Dispatchers.Main) {
                // The callback is posted to the main thread and runs after onSuccess returns. A
                // null settings value is passed through unchanged.
                listener.onSettings(result.settings)
            }
        } catch (e: Exception) {
            onError(e)
        }
    }

    interface SettingsListener : Callback.ErrorListener {
        fun onSettings(settings: Settings?)
    }
}
