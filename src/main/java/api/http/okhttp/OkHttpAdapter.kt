/*
 * Turns an app-level Request into an OkHttp request and enqueues it on the given OkHttpClient,
 * with ResponseCallback carrying the result back to the caller's Callback. The request's integer
 * method picks the HTTP verb and body, its headers map is copied onto the builder, and its
 * cancelled flag decides whether the cache is skipped.
 */
package api.http.okhttp

import app.http.request.Callback
import app.http.request.Request
import app.http.request.RequestSender
import okhttp3.CacheControl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody

class OkHttpAdapter(private val client: OkHttpClient) : RequestSender {
    override fun send(apiRequest: Request, responseListener: Callback) {
        // OkHttp's builder defaults to GET, so any method value other than 1, 2 or 3 goes out as a
        // GET with no body.
        val requestBuilder = okhttp3.Request.Builder()
        requestBuilder.url(apiRequest.url)
        // Methods other than 1, 2 and 3 never set a method on the builder; those three all send
        // the encoded params as a form-urlencoded body.
        when (apiRequest.method) {
            1 -> {
                val body = apiRequest.encodeBody().toRequestBody("application/x-www-form-urlencoded".toMediaType())
                requestBuilder.method("POST", body)
            }
            2 -> {
                val body = apiRequest.encodeBody().toRequestBody("application/x-www-form-urlencoded".toMediaType())
                requestBuilder.method("PUT", body)
            }
            3 -> {
                val body = apiRequest.encodeBody().toRequestBody("application/x-www-form-urlencoded".toMediaType())
                requestBuilder.method("DELETE", body)
            }
        }
        // attach headers
        apiRequest.headers.entries.forEach { (key, value) ->
            requestBuilder.addHeader(key, value)
        }
        // Applies a fixed Cache-Control policy
        if (apiRequest.cancelled) {
            // FORCE_NETWORK applies only when the request's cancelled flag is set, and makes
            // OkHttp skip any cached response.
            requestBuilder.cacheControl(CacheControl.FORCE_NETWORK)
        }

        val okHttpRequest = requestBuilder.build()
        try {
            client.newCall(okHttpRequest).enqueue(ResponseCallback(responseListener))
        } catch (e: Exception) {
            // Exceptions thrown while enqueuing reach the listener directly on the calling thread,
            // not through ResponseCallback.
            responseListener.onFailure(e)
        }
    }
}
