/*
 * Shows a list of forum topics in a RecyclerView, with every row inflated from the single layout
 * given at construction. `setTopics` replaces the whole list. On each bind the topic is wrapped in
 * a `TopicItem` together with the click callback. That item is then handed to whichever of the two
 * known binding types the layout produced.
 */
package app.alerts

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.databinding2.ScoreBaseBinding
import app.databinding2.TopicItemBindingBase
import app.forums.topics.TopicItem
import com.fenravan.rfd.R
import com.fenravan.rfdapilib.forums.model.Topic

class TopicListAdapter(
    private val layoutResId: Int = R.layout.store_topic_item,
    private val onTopicClick: (Topic) -> Unit) : RecyclerView.Adapter<TopicListAdapter.TopicViewHolder>() {
    private val topics = mutableListOf<Topic>()

    /**
     * The row id is the topic id, so ids are only distinct if topic ids are distinct.
     */
    override fun getItemId(position: Int) = topics[position].topicId.toLong()

    class TopicViewHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * The list is copied into a private list, so later changes to the caller's list are not seen.
     * Every row is then redrawn.
     */
    fun setTopics(topics: List<Topic>) {
        this.topics.clear()
        this.topics.addAll(topics)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: TopicViewHolder, position: Int) {
        val topic = topics[position]
        val item = TopicItem(topic, onTopicClick, TopicFieldSelector.INSTANCE)
        // A binding of any other type gets no data and skips `executePendingBindings`.
        when (holder.binding) {
            is TopicItemBindingBase -> holder.binding.setTopicItem(item)
            is ScoreBaseBinding -> holder.binding.setViewModel(item)
            else -> return
        }
        holder.binding.executePendingBindings()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): TopicViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // `layoutResId` must be a data-binding layout: `bind` returns null otherwise, and the `!!`
        // then throws.
        return TopicViewHolder(DataBindingUtil.bind<ViewDataBinding>(inflater.inflate(layoutResId, parent, false))!!)
    }

    override fun getItemCount() = topics.size
}
