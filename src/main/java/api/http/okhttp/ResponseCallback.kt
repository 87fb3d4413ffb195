/*
 * Turns OkHttp's asynchronous result into the app's Response and passes it to the app Callback.
 * Transport failures are logged to Crashlytics and posted to the main thread. A received response
 * has its body buffered whole and its status and headers copied. Status 400 or above then becomes
 * an ApiException sent to onFailure, and any other status goes to onResponse.
 */
package api.http.okhttp

import android.os.Handler
import android.os.Looper
import app.http.request.Callback
import app.http.request.Response
import app.api.error.ApiException
import com.crashlytics.android.Crashlytics
import okhttp3.Call
import java.io.IOException

class ResponseCallback(private val listener: Callback) : okhttp3.Callback {
    override fun onFailure(call: Call, e: IOException) {
        Crashlytics.logException(e)
        Handler(Looper.getMainLooper()).post {
            listener.onFailure(e)
        }
    }

    override fun onResponse(call: Call, response: okhttp3.Response) {
        val apiResponse = Response()

        apiResponse.body = response.body?.let { body ->
            val contentLength = body.contentLength()
            // A ByteArray holds at most Int.MAX_VALUE bytes, so a larger declared body is refused
            // before any reading.
            if (contentLength > Int.MAX_VALUE) {
                throw IOException("Cannot buffer entire body for content length: $contentLength")
            }

            val bytes = body.source().use { it.readByteArray() }
            val readBytes = bytes.size
            // A value of -1 means the length is unknown; otherwise a declared 100 with 98 bytes
            // read throws.
            if (contentLength != -1L && contentLength != readBytes.toLong()) {
                throw IOException(
                    "Content-Length ($contentLength) and stream length ($readBytes) disagree")
            }
            bytes
        }

        apiResponse.statusCode = response.code
        val headers = response.headers
        for (i in 0 until headers.size) {
            apiResponse.addHeader(headers.name(i), headers.value(i))
        }

        if (apiResponse.statusCode >= 400) {
            val apiException = ApiException(apiResponse, Exception())
            // A 404 still reaches onFailure but skips the Crashlytics report.
            if (apiResponse.statusCode != 404) {
                val appRequest = call.request()
                Crashlytics.setString("res_status", apiResponse.statusCode.toString())
                Crashlytics.setString("res_body", String(apiResponse.body))
                Crashlytics.setString("req_url", appRequest.url.toString())
                Crashlytics.setString("req_method", appRequest.method)
                Crashlytics.logException(apiException)
            }
            // These calls run on OkHttp's callback thread, not on the main looper as in onFailure
            // above.
            listener.onFailure(apiException)
        } else {
            listener.onResponse(apiResponse)
        }
    }
}
