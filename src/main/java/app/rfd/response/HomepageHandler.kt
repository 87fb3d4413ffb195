/*
 * Decodes a homepage response and turns each content block's loosely typed entries into model
 * objects. It then hands the blocks to the listener on the main dispatcher. onSuccess parses the
 * body, lets decodeBlocks rewrite every block's contentData in place, and only then schedules the
 * callback. Any exception from parsing or decoding goes to onError, so the listener never receives
 * half-decoded blocks.
 */
package app.rfd.response

import app.http.request.BaseRequest2
import app.http.request.Callback
import app.http.request.Response
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.fenravan.rfdapilib.forums.DateJsonAdapter
import com.fenravan.rfdapilib.forums.NullAdapter
import com.fenravan.rfdapilib.forums.NullEmptyListAdapter
import com.fenravan.rfdapilib.rfd.model.ArticleCollection
import com.fenravan.rfdapilib.rfd.model.ContentBlock
import com.fenravan.rfdapilib.rfd.model.CountDown
import com.fenravan.rfdapilib.rfd.model.Dealer
import com.fenravan.rfdapilib.rfd.model.Flyer
import com.fenravan.rfdapilib.rfd.response.HomepageResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class HomepageHandler(listener: HomepageHandler.HomepageListener) : BaseResponseHandler<HomepageHandler.HomepageListener>(listener) {

    override fun onSuccess(resp: Response) {
        try {
            val result = BaseRequest2.JsonParser.parse(HomepageResponse::class.java, resp)
            decodeBlocks(result.blocks)

            // The launched coroutine runs after onSuccess returns, so an exception thrown inside
            // onContentBlocks is not caught by this try block.
            GlobalScope.launch(Dispatchers.Main) {
                listener.onContentBlocks(result.blocks)
            }
        } catch (e: Exception) {
            onError(e)
        }
    }

    interface HomepageListener : Callback.ErrorListener {
        fun onContentBlocks(blocks: List<ContentBlock>)
    }

    companion object {
        // Re-parses each block's raw map entries into the model matching its content type;
        // entries of unknown types are kept as their JSON string.
        fun decodeBlocks(blocks: List<ContentBlock>) {

            // A new Moshi instance with the date and null-handling adapters is built on every
            // call, so its settings never leak into other parsers.
            val builder = Moshi.Builder()
            builder.add(DateJsonAdapter())
            builder.add(NullAdapter())
            builder.add(NullEmptyListAdapter())
            val moshi = builder.build()

            // Raw entries are serialised as Map<String, Any>, which turns each one back into JSON
            // text that the typed parsers can read.
            val type = Types.newParameterizedType(MutableMap::class.java, String::class.java, Any::class.java)

            val adapter: JsonAdapter<Map<*, *>> = moshi.adapter(type)

            blocks.forEach { block ->
                val contentData = block.contentData?.let { contentData ->
                    contentData.mapNotNull { data ->
                        if (data !is Map<*, *>) return@mapNotNull null

                        // For example, an entry {"id":1,…} in a block whose contentType is "Flyer"
                        // is written back to JSON here and then parsed as a Flyer; an unknown
                        // contentType such as "Banner" keeps that JSON string instead.
                        var jsondata = adapter.toJson(data)
                        when (block.contentType) {
                            "Flyer" -> BaseRequest2.JsonParser.parseString(Flyer::class.java, jsondata)
                            "Dealer" -> BaseRequest2.JsonParser.parseString(Dealer::class.java, jsondata)
                            "Article" -> BaseRequest2.JsonParser.parseString(ArticleCollection::class.java, jsondata)
                            "CountDown" -> BaseRequest2.JsonParser.parseString(CountDown::class.java, jsondata)
                            else -> jsondata
                        }
                    }
                } ?: ArrayList<Any>()

                // A block whose contentData was null ends up with an empty list. The list may mix
                // model objects and strings, so readers must check element types.
                block.contentData = contentData
            }
        }
    }
}
