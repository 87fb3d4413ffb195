/*
 * Wraps the deals API so that home page requests get a fallback: getHomepage swaps the caller's
 * listener for a HomeListener before calling the parent. Content blocks pass straight through. A
 * 404 error is answered from a bundled asset read off the main thread, and every other error goes
 * to the caller unchanged.
 */
package app.dealer

import android.content.res.AssetManager
import app.api.error.ApiException
import app.deals.api.DealsService
import app.deals.api.RfdApiWrapper
import app.http.request.JsonResponse
import app.rfd.response.HomepageHandler
import com.crashlytics.android.Crashlytics
import com.fenravan.rfdapilib.rfd.model.ContentBlock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

class HomeDecorator(rfdApi: DealsService, private val assetManager: AssetManager) : RfdApiWrapper(rfdApi) {

    override fun getHomepage(listener: HomepageHandler.HomepageListener) {
        super.getHomepage(HomeListener(listener))
    }

    /**
     * Inner so that it can reach the outer assetManager and the outer class's deliver.
     */
    inner class HomeListener(private val listener: HomepageHandler.HomepageListener) : HomepageHandler.HomepageListener {

        override fun onError(e: Exception) {
            // On a 404 the bundled default home page is delivered instead of the error
            if (e is ApiException && e.response?.statusCode == 404) {
                // The asset read runs on the Default dispatcher, and each listener callback is
                // switched back to Main.
                GlobalScope.launch(Dispatchers.Default) {
                    try {
                        val file = assetManager.open("home_default.json").bufferedReader().use { it.readText() }
                        val response = JsonResponse(file.toByteArray())
                        withContext(Dispatchers.Main) {
                            // The new HomepageHandler wraps the caller's own listener, not this
                            // wrapper, so any error it reports goes straight to the caller rather
                            // than back into this fallback.
                            deliver(response, HomepageHandler(listener))
                        }
                    } catch (e: IOException) {
                        withContext(Dispatchers.Main) {
                            Crashlytics.logException(e)
                            listener.onError(e)
                        }
                    }
                }
            } else {
                listener.onError(e)
            }
        }

        override fun onContentBlocks(contentBlocks: List<ContentBlock>) {
            listener.onContentBlocks(contentBlocks)
        }
    }
}
