package app.rfd.response

import app.http.request.BaseRequest2
import app.http.request.Callback
import app.http.request.Response

/**
 * Base of the content API handlers: a response goes to onSuccess and a failure to onError, whose
 * default posts the listener's onError(Exception) to the main thread.
 */
abstract class BaseResponseHandler<T : Callback.ErrorListener>(listener: T) : BaseRequest2<T>(listener) {

    abstract fun onSuccess(resp: Response)

    open fun onError(e: Exception) = super.onFailure(e)

    override fun onResponse(response: Response) = onSuccess(response)

    override fun onFailure(e: Exception) = onError(e)
}
