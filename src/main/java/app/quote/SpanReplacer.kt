/*
 * Provides a replacement pass for span stylers, plus helpers that build post body views. A
 * subclass names a span class and says how to replace one span. applyToSpans runs that over the
 * whole string in place and returns the same object. The companion trims a span range and creates
 * a selectable body TextView with link handling. It also creates either a single thumbnail or a
 * grid for attachments.
 */
package app.quote

import android.content.Context
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.fenravan.rfd.R
import com.fenravan.rfdapilib.forums.model.Attachment
import app.binding.offer.PostBodyBinder
import app.forum.topic.grid.FixedHeightGridView

abstract class SpanReplacer<T> {

    fun applyToSpans(string: SpannableString): SpannableString {
        // The spans are fetched into an array first, so spans added during replacement, even
        // matching subclasses, are not visited in this call.
        for (quoteSpan in string.getSpans(0, string.length, getSpanClass())) {
            replaceSpan(string, quoteSpan)
        }
        return string
    }

    abstract fun getSpanClass(): Class<T>

    abstract fun replaceSpan(string: SpannableString, span: T)

    companion object {

        fun trimRange(string: SpannableString, startIn: Int, endIn: Int): CharSequence {
            var start = startIn
            var end = endIn
            // Drop trailing line breaks, spaces and object replacement characters
            while (end - 1 >= start && (string[end - 1] == '\n' || string[end - 1] == ' ' || string[end - 1] == '\uFFFC')) {
                end--
            }
            while (start <= end && start != end && (string[start] == '\n' || string[start] == ' ')) {
                start++
            }
            return string.subSequence(start, end)
        }

        fun createBodyText(context: Context, body: CharSequence): TextView {
            val textView = TextView(context)
            textView.setTextIsSelectable(true)
            textView.setText(body)
            textView.id = R.id.post_body_0
            // LinkMovementMethod lets spans in the body, such as ClickableUrlSpan, receive clicks.
            textView.movementMethod = LinkMovementMethod.getInstance()
            textView.isFocusable = true
            textView.layoutParams = LinearLayout.LayoutParams(-1, -2)
            return textView
        }

        fun createAttachmentView(context: Context, attachments: List<Attachment>): View {
            val size = context.resources.getDimensionPixelSize(R.dimen.topic_image_width_height)
            val sideMargin = context.resources.getDimensionPixelSize(R.dimen.topic_image_margin)
            val verticalSpacing = context.resources.getDimensionPixelSize(R.dimen.topic_image_vertical_spacing)
            // Exactly one attachment gets a square thumbnail of the configured size; any other
            // count, an empty list included, goes to the grid.
            return if (attachments.size == 1) {
                val imageView = ImageView(context)
                imageView.id = R.id.image_item_view
                val layoutParams = LinearLayout.LayoutParams(size, size)

                layoutParams.leftMargin = sideMargin
                layoutParams.rightMargin = sideMargin
                imageView.layoutParams = layoutParams
                imageView.cropToPadding = true
                imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                imageView.isClickable = true
                imageView.isFocusable = true
                imageView.contentDescription = attachments[0].description
                imageView.setBackgroundResource(R.drawable.topic_image_background)
                PostBodyBinder.loadThumbnail(imageView, attachments[0])
                // The click opens the fullscreen viewer on the whole list, starting at index 0.
                imageView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        PostBodyBinder.openFullscreenImages(context, attachments, 0)
                    }
                })
                imageView
            } else {
                val gridView = FixedHeightGridView(context)
                gridView.isClickable = true
                gridView.isFocusable = true
                gridView.columnWidth = size
                gridView.gravity = 17
                gridView.horizontalSpacing = sideMargin
                gridView.numColumns = -1
                gridView.stretchMode = 2
                gridView.verticalSpacing = verticalSpacing
                gridView.layoutParams = LinearLayout.LayoutParams(-1, -2)
                // The grid's cells come from PostBodyBinder.bindAttachments; this method only sets
                // the grid's sizing and spacing.
                PostBodyBinder.bindAttachments(gridView, attachments)
                gridView
            }
        }
    }
}
