/*
 * Binds a countdown block to a data-bound card and refreshes that card once per second until the
 * target moment. bind works out the target instant, builds a CountdownCard, and starts a
 * CountDownTimer that pushes updates to the card. It then hands the card, the title and this
 * holder to the binding. The timer field carries over between binds, so the previous timer can be
 * stopped when the holder is reused.
 */
package app.home.blocks

import android.content.Context
import android.os.CountDownTimer
import android.view.View
import app.databinding2.HomeCountdownBinding
import app.feed.block.BaseBlock
import app.feed.block.CountDownBlock
import app.ui.cards.CountdownCard
import com.fenravan.rfd.R
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime

class CountdownViewHolder(itemView: View) : BlockHolder(itemView), View.OnClickListener {
    private val context: Context = itemView.context
    private val binding = HomeCountdownBinding.bind(itemView)

    private lateinit var blockData: BaseBlock
    private var countDownTimer: CountDownTimer? = null

    override fun bind(blockData: BaseBlock) {
        // Stopping the earlier timer first keeps a recycled holder from updating a card that
        // belongs to its previous block.
        countDownTimer?.cancel()
        this.blockData = blockData as CountDownBlock
        val countDown = listOf(blockData.countDown).get(0)
        var zonedDateTime = countDown.zonedDateTime
        if (zonedDateTime == null) {
            // Fall back to the local date-time in the device's zone.
            zonedDateTime = countDown.localDateTime?.let {
                ZonedDateTime.of(
                    it,
                    ZoneId.systemDefault()
                ).toInstant()
            }
        }

        // Without either date-time the method returns here. The old binding stays on screen, but
        // its timer is already cancelled.
        val zonedDateTimeF = zonedDateTime ?: return
        val cardData = CountdownCard(
            zonedDateTimeF, blockData.contentBlock.image,
            context.getString(R.string.rfd_images_cms_endpoint)
        )

        // The duration is the target minus now, so a target 90,000 ms away gives about 90
        // one-second ticks before onFinish.
        countDownTimer = object : CountDownTimer(
            zonedDateTimeF.toEpochMilli() - Instant.now().toEpochMilli(),
            1000
        ) {
            override fun onTick(millisUntilFinished: Long) = cardData.updateCountdown()
            override fun onFinish() = cardData.updateCountdown()
        }.start()

        binding.card = cardData
        binding.title = blockData.contentBlock.title
        binding.listener = this
        binding.executePendingBindings()
    }

    override fun onClick(v: View) {
        blockData.listener.onItemClicked(blockData)
    }

    companion object
}
