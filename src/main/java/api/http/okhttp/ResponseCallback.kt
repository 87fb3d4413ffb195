package api.http.okhttp

import android.os.Handler
import android.os.Looper
import app.lib.api.http.Callback
import app.lib.api.http.Response
import app.api.error.ApiException
import e.d.a.a
import java.io.IOException

class ResponseCallback(private val listener: Callback) : p.g_2 {
    /**
     * IOException failures are posted to the main Looper, so listeners see them on the main
     * thread.
     */
    override fun a(call: p.f, e: IOException) {
        a.a(e)
        Handler(Looper.getMainLooper()).post {
            listener.onFailure(e)
        }
    }

    override fun a(call: p.f, response: p.e0) {
        val apiResponse = Response()

        apiResponse.body = response.l?.let { body ->
            val contentLength = body.a()
            // A longer body could not fit in one byte array, so it is refused before any reading.
            if (contentLength > Int.MAX_VALUE) {
                throw IOException("Cannot buffer entire body for content length: $contentLength")
            }

            val bytes = body.e().use { it.i() }
            val readBytes = bytes.size
            // -1 means no declared length; only a declared length is checked against the bytes
            // actually read.
            if (contentLength != -1L && contentLength != readBytes.toLong()) {
                throw IOException(
                    "Content-Length ($contentLength) and stream length ($readBytes) disagree")
            }
            bytes
        }

        apiResponse.statusCode = response.i
        val headers = response.k
        for (i in 0 until headers.size()) {
            apiResponse.addHeader(headers.c(i), headers.d(i))
        }

        // Status 400 and up becomes an ApiException. Status, body, URL and method are recorded for
        // every error except 404. Unlike IOException failures, this is not posted to the main
        // thread.
        if (apiResponse.statusCode >= 400) {
            val apiException = ApiException(apiResponse, Exception())
            if (apiResponse.statusCode != 404) {
                val appRequest = call.g()
                a.s()
                a.t().k.a("res_status", apiResponse.statusCode.toString())
                a.a("res_body", String(apiResponse.body))
                a.a("req_url", appRequest.b_3.i)
                a.a("req_method", appRequest.c)
                a.a(apiException)
            }
            listener.onFailure(apiException)
        } else {
            listener.onResponse(apiResponse)
        }
    }
}
