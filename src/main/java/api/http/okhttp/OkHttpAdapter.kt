package api.http.okhttp

import app.lib.api.http.Callback
import app.lib.api.http.Request
import app.http.request.RequestSender
import p.c0
import p.d0
import p.e_2
import p.y
import p.z

class OkHttpAdapter(private val client: z) : RequestSender {
    override fun send(apiRequest: Request, responseListener: Callback) {
        val requestBuilder = c0.a()
        requestBuilder.b(apiRequest.url)
        // Methods other than 1, 2 and 3 never set a method on the builder; those three all send
        // encodedParams as a form-urlencoded body.
        when (apiRequest.method) {
            1 -> {
                val body = d0.a.a(apiRequest.encodedParams, y.e_4.b("application/x-www-form-urlencoded"))
                requestBuilder.a("POST", body)
            }
            2 -> {
                val body = d0.a.a(apiRequest.encodedParams, y.e_4.b("application/x-www-form-urlencoded"))
                requestBuilder.a("PUT", body)
            }
            3 -> {
                val body = d0.a.a(apiRequest.encodedParams, y.e_4.b("application/x-www-form-urlencoded"))
                requestBuilder.a("DELETE", body)
            }
        }
        // attach headers
        apiRequest.headers.entries.forEach { (key, value) ->
            requestBuilder.a(key, value)
        }
        // Applies a fixed Cache-Control policy
        if (apiRequest.isCancelled) {
            val cacheHeaderValue = e_2.n.toString()
            if (cacheHeaderValue.isEmpty()) {
                requestBuilder.a("Cache-Control")
            } else {
                requestBuilder.b("Cache-Control", cacheHeaderValue)
            }
        }

        val okHttpRequest = requestBuilder.a()
        // Any exception thrown while enqueueing goes to responseListener.onFailure on the calling
        // thread instead of escaping send.
        try {
            client.a(okHttpRequest).a(ResponseCallback(responseListener))
        } catch (e: Exception) {
            responseListener.onFailure(e)
        }
    }
}
