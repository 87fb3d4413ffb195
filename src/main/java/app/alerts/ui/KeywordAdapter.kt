/*
 * Binds alerts to a RecyclerView in which position 0 is always a hot-deals toggle row and each
 * later position is a keyword row. The adapter passes itself to the bindings as click listener,
 * predicate and selectable. Clicks go to AlertsViewModel.saveKeyword on a new thread, matches push
 * the keyword into the view model's events, and the toggle row drives AlertSetting. keywords is
 * public and mutable, and its size is the item count. The toggle row therefore takes up an entry
 * whose contents are never bound.
 */
package app.alerts.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.alerts6.AlertSetting
import com.deals.alerts.databinding.HotdealsItemBinding
import com.deals.alerts.databinding.KeywordItemBinding
import app.keyword.entity.KeywordEntity
import org.threeten.bp.Instant

internal class KeywordAdapter(
    private val alertsViewModel: AlertsViewModel,
    private val hotDealsNotificationRegister: AlertSetting
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    KeywordClickListener, KeywordPredicate, Selectable {

    companion object {
        private const val HOT_DEALS_TYPE_INDEX = 0
        private const val TOPIC_TYPE_INDEX = 1
    }

    val emptyKeyword = KeywordEntity(-1, "", createdDate = Instant.EPOCH)
    @JvmField val keywords: MutableList<KeywordEntity> = mutableListOf()

    init {
        // getItemId returns keywordId, so ids in keywords should be unique for rows to be tracked
        // correctly.
        setHasStableIds(true)
    }

    override fun getItemViewType(position: Int): Int {
        // The type depends only on position. With 3 entries, the list shows one hot-deals row and
        // two keyword rows.
        return if (position == 0) HOT_DEALS_TYPE_INDEX else TOPIC_TYPE_INDEX
    }

    /* RecyclerView */

    override fun getItemCount(): Int {
        return keywords.size
    }

    override fun getItemId(position: Int): Long {
        return keywords[position].keywordId.toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // The casts in onBindViewHolder rely on this pairing: HotdealsItemBinding goes with
        // KeywordViewHolder, and KeywordItemBinding goes with TopicViewHolder.
        return if (viewType == HOT_DEALS_TYPE_INDEX) {
            val binding = HotdealsItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            KeywordViewHolder(binding)
        } else {
            val binding = KeywordItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            TopicViewHolder(binding)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val binding: ViewDataBinding

        // Position 0 equals HOT_DEALS_TYPE_INDEX, which matches getItemViewType, so the cast
        // holds.
        if (position == HOT_DEALS_TYPE_INDEX) {
            binding = (holder as KeywordViewHolder).binding
            binding.selectable = this@KeywordAdapter
        } else {
            binding = (holder as TopicViewHolder).binding
            binding.keyword = keywords[position]
            binding.clickListener = this@KeywordAdapter
            binding.predicate = this@KeywordAdapter
        }

        // Applies the variables immediately rather than on the next frame, so a recycled row never
        // briefly shows its old keyword.
        binding.executePendingBindings()
    }

    /* KeywordClickListener */
    override fun onItemClick(keyword: KeywordEntity) {
        // Each click starts a fresh thread. The Boolean result is discarded, and the outcome
        // reaches the UI only through errorMessage.
        Thread(Runnable { alertsViewModel.saveKeyword(keyword) }).start()
    }

    /* KeywordPredicate */
    override fun matches(keyword: KeywordEntity): Boolean {
        // Uses setValue, so this must run on the main thread. It clears the previous error and
        // emits the keyword, then always returns true.
        alertsViewModel.errorMessage.value = null
        alertsViewModel.keywordSavedEvent.value = keyword
        return true
    }

    /* Selectable */
    override fun clearSelection() {
        // Flips the hot-deals setting, and isEnabled reads the same setting.
        hotDealsNotificationRegister.toggle()
    }

    override fun isEnabled() = hotDealsNotificationRegister.isEnabled()
}
