/*
 * Shows a single image block as a clickable picture sized to the screen. bind stores the block for
 * onClick and sets the accessibility description. It then builds the image URL from the item's
 * image id, reserves a minimum size that keeps the image's aspect ratio, and loads the image into
 * the view. onClick forwards the stored block to that block's own listener.
 */
package app.home.blocks

import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import app.category.ImageUrl.HomeImageUrlBuilder
import app.feed.block.BaseBlock
import app.feed.block.ImageBlock
import app.util.JsonTypes
import com.fenravan.rfd.R

class ImageBlockViewHolder(itemView: View) : BlockHolder(itemView), View.OnClickListener {
    private val imageView = itemView.findViewById<ImageView>(R.id.home_image)!!

    private lateinit var blockData: BaseBlock

    override fun bind(blockData: BaseBlock) {
        this.blockData = blockData
        val contentBlock = blockData.contentBlock
        val contentDate = contentBlock.relUri
        // A blank title gives an empty description, so a reused view does not keep the previous
        // block's text.
        if (contentBlock.title.isNotEmpty())
            imageView.contentDescription = contentBlock.title
        else
            imageView.contentDescription = ""

        // With no items the previous image and click listener are cleared, but the content description
        // above is still set.
        if (blockData.getItems().isEmpty()) {
            JsonTypes.glideWith(itemView.context).clear(imageView)
            imageView.setOnClickListener(null)
            imageView.isClickable = false
            return
        }
        val item = listOfNotNull((blockData as ImageBlock).contentBlock.image).get(0)

        val width = item.width
        val height = item.height
        val context = itemView.context
        val url = HomeImageUrlBuilder(item.imageId)
            .setBaseUrl(context.getString(R.string.dam_img_endpoint))
            .toUrl()

        // maximum width is 400dp or the width of the device, whichever is smaller.
        val availableWidth = context.resources.configuration.screenWidthDp - 14 - 14
        val maxWidth = if (availableWidth > 400) 400 else availableWidth
        val maxHeight = height / width * TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            maxWidth.toFloat(),
            context.resources.displayMetrics
        )

        imageView.minimumHeight = maxHeight.toInt()
        // The width follows from the pixel height through the image's width-to-height ratio.
        imageView.minimumWidth = (width * maxHeight.toInt() / height).toInt()

        imageView.setOnClickListener(this)
        JsonTypes.glideWith(context).asDrawable().load(url).into(imageView)
    }

    override fun onClick(v: View) {
        // Only clicks on the image itself are forwarded.
        if (v == imageView) blockData.listener.onItemClicked(blockData)
    }

    companion object
}
