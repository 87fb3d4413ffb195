/*
 * Binds a topic block as a header plus a horizontal, center-snapping list of topics. After the
 * header base class binds, each call builds a new TopicListAdapter. Its click lambda logs the
 * topic against this block and then opens it. This list is given no shared view pool.
 */
package app.home.blocks

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads2.CenterSnapHelper
import app.alerts.TopicListAdapter
import app.analytics.AnalyticsTracker
import app.deeplink2.TopicRoute
import app.feed.block.BaseBlock
import app.feed.block.TopicBlock
import com.fenravan.rfd.R

class TopicListViewHolder(
    view: View,
    private val analytics: AnalyticsTracker
) : HeaderHolder(view) {
    private val context: Context = view.context

    override fun bind(blockData: BaseBlock) {
        super.bind(blockData)

        blockData as TopicBlock
        // With no topics only the header is bound, and the inner list is left as it was.
        if (blockData.topics.isEmpty()) return
        val adapter = TopicListAdapter(R.layout.home_topic_item) { topic ->
            analytics.trackHomeItemClick(blockData.contentBlock, topic.topicId)
            TopicRoute(topic, 0, null).launch(context)
        }

        val recycler = itemView.findViewById<RecyclerView>(R.id.offers)
        recycler.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        recycler.onFlingListener = null
        CenterSnapHelper().attachToRecyclerView(recycler)
        recycler.setHasFixedSize(true)
        recycler.adapter = adapter
        adapter.setTopics(blockData.topics)
    }
}
