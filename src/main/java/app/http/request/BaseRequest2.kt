/*
 * Base for requests that report failures to a typed error listener on the main thread. Its
 * companion turns response bodies into objects through Moshi.
 */
package app.http.request

import android.os.Handler
import android.os.Looper
import com.squareup.moshi.Moshi
import com.fenravan.rfdapilib.forums.DateJsonAdapter
import com.fenravan.rfdapilib.forums.NullAdapter
import com.fenravan.rfdapilib.forums.NullEmptyListAdapter

abstract class BaseRequest2<T : Callback.ErrorListener>(@JvmField var listener: T) : Callback {

    /**
     * Posting to the main-looper Handler runs onError on the main thread, whichever thread calls
     * onFailure.
     */
    override fun onFailure(e: Exception) {
        mainHandler.post(object : Runnable {
            override fun run() {
                listener.onError(e)
            }
        })
    }

    companion object JsonParser {
        private val mainHandler = Handler(Looper.getMainLooper())

        fun <D> parse(clazz: Class<D>, resp: Response): D {
            return parseString(clazz, String(resp.body))
        }

        fun <D> parseString(clazz: Class<D>, resp: String): D {
            // A new Moshi with these adapters is built on every call.
            val moshi = Moshi.Builder()
                    .add(DateJsonAdapter())
                    .add(NullAdapter())
                    .add(NullEmptyListAdapter())
                    .build()
            // The !! turns a JSON null result into a NullPointerException.
            return moshi.adapter<D>(clazz).fromJson(resp)!!
        }
    }
}
