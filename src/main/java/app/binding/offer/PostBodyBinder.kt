/*
 * Turns a forum post's fields into Android views: an edit note, an attachment grid, a thumbnail
 * and the post body. bindPostBody parses the HTML body, styles link and quote spans, then cuts the
 * text at each inline image so the layout gets alternating text blocks and attachment grids.
 * Tapping a grid cell opens a full-screen viewer through openFullscreenImages. The object serves
 * as its own DataBindingComponent, and cornerRadiusPx is shared state that loadThumbnail fills on
 * first use.
 */
package app.binding.offer

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.Html
import android.text.SpannableString
import android.text.format.DateUtils
import android.text.style.ImageSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingComponent

import com.fenravan.rfd.R
import com.fenravan.rfd.forums.topic.images.FullscreenImagesActivity
import com.fenravan.rfd.global.RFDApplication
import com.fenravan.rfdapilib.forums.model.Attachment
import com.fenravan.rfdapilib.forums.model.Post

import app.ads2.GlideRequestBuilder
import app.category.ImageUrl
import app.di.AppComponent
import app.forum.topic.grid.AttachmentAdapter
import app.forum.topic.grid.FixedHeightGridView
import app.prefs.UiUtils
import app.quote.ClickableUrlSpan
import app.quote.GapQuoteSpan
import app.quote.RouteConfig
import app.quote.SpanReplacer

import app.util.JsonTypes
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

import java.net.URL
import java.util.Locale

object PostBodyBinder : DataBindingComponent {
    /**
     * Starts at -1, meaning not yet read; loadThumbnail fills it once from the corner-radius
     * dimension and reuses it on later calls.
     */
    var cornerRadiusPx = -1

    /**
     * Lazy, so the app component is looked up only when a link in a post body is first tapped, not
     * when this object is created.
     */
    private val linkHandler: RouteConfig by lazy {
        ((RFDApplication.appContext as RFDApplication).appComponent as AppComponent)
            .routeConfigProvider
            .get()
    }

    @JvmStatic
    fun bindLastEdit(textView: TextView, p: Post) {
        val editTime = p.editTime
        val editReason = p.editReason
        // An empty reason falls through to the plain "edited" text; a reason of only spaces still
        // counts, since only its length is checked.
        val text = if (editTime != null && (editReason != null) && (editReason.length > 0)) {
            String.format(
                Locale.US,
                textView.context.resources.getString(R.string.post_edit_reason),
                DateUtils.getRelativeTimeSpanString(editTime.toEpochMilli()),
                editReason
            )
        } else if (editTime != null) {
            String.format(
                Locale.US,
                textView.context.resources.getString(R.string.post_edit),
                DateUtils.getRelativeTimeSpanString(editTime.toEpochMilli())
            )
        } else {
            // Visibility is set on every path, so a view that was hidden by an earlier call is
            // shown again when an edit time appears.
            textView.visibility = View.GONE
            return
        }

        textView.text = text
        textView.visibility = View.VISIBLE
    }

    @JvmStatic
    fun bindAttachments(fixedHeightGridView: FixedHeightGridView, attachments: List<Attachment>) {
        // An empty list hides the grid and leaves the previous adapter and click listener in
        // place.
        if (!attachments.isEmpty()) {
            fixedHeightGridView.adapter = AttachmentAdapter(fixedHeightGridView.context, attachments)
            fixedHeightGridView.setOnItemClickListener { _, _, i, _ ->
                openFullscreenImages(
                    context = fixedHeightGridView.context,
                    attachments = attachments,
                    initialActive = i
                )
            }
            fixedHeightGridView.visibility = View.VISIBLE
        } else { 
            fixedHeightGridView.visibility = View.GONE
        }
    }

    fun bindPostBody(linearLayout: LinearLayout, post: Post) {
        // Clears earlier children so binding the same layout again does not stack a second copy of
        // the body.
        if (linearLayout.childCount > 0) {
            linearLayout.removeAllViews()
        }
        val context: Context = linearLayout.context
        val spannableString =
            if (Build.VERSION.SDK_INT >= 24) {
                SpannableString(Html.fromHtml(post.body, 0, null, null as Html.TagHandler?))
            } else {
                SpannableString(Html.fromHtml(post.body, null, null as Html.TagHandler?))
            }
        val quoteColor = ContextCompat.getColor(context, R.color.quotedStripe)
        val quoteTextColor = ContextCompat.getColor(context, R.color.quotedText)
        // A tapped link first tries an in-app route. If none matches, it maps the URL and parses
        // it again. If mapping yields nothing, it opens the URL outside the app. If the mapped URI
        // has no route, the tap does nothing.
        val urlStyler = ClickableUrlSpan.UrlSpanReplacer { url: String ->
            val routeConfig = linkHandler
            val uri = Uri.parse(url)
            // Relative links are resolved against the configured base URL
            val fullUri = Uri.parse(if (uri.host == null) routeConfig.defaultHost + url else url)
            val route = routeConfig.routeFactory.parseUri(fullUri)
            if (route != null) {
                route.launch(linearLayout.context)
            } else {
                val resolvedUri = routeConfig.uriConverter.mapUrl(fullUri)
                if (resolvedUri != null) {
                    routeConfig.routeFactory.parseUri(resolvedUri)?.launch(linearLayout.context)
                } else {
                    UiUtils.openUrl(linearLayout.context, fullUri.toString())
                }
            }
        }
        val quoteStyler = GapQuoteSpan.QuoteStyler(
            quoteColor,
            quoteTextColor,
            R.color.quotedText
        )
        urlStyler.applyToSpans(spannableString)
        quoteStyler.applyToSpans(spannableString)
        // With no images the body is one text view, followed by one grid of the post's attachments
        // if there are any.
        val result = spannableString.getSpans(0, spannableString.length, ImageSpan::class.java)
        val viewList: List<View>
        if (result.size == 0) {
            // Capacity is 2 when the post has attachments and 1 otherwise.
            val mutableList = ArrayList<View>((if (!post.attachments.isEmpty()) 1 else 0) + 1)
            mutableList.add(SpanReplacer.createBodyText(context, spannableString))
            if (!post.attachments.isEmpty()) {
                mutableList.add(SpanReplacer.createAttachmentView(context, post.attachments))
            }
            viewList = mutableList
        } else {
            val mutableList = ArrayList<View>(5)
            val attachmentIds = HashSet<Int>(result.size)
            var attachmentList = ArrayList<Attachment>(result.size)
            // Marks the end of the last image handled. Text from the cursor to the next image is
            // flushed as its own block, and an image span that starts before the cursor is
            // skipped.
            var cursor = 0
            result.forEach {
                val start = spannableString.getSpanStart(it)
                val end = spannableString.getSpanEnd(it)
                val source = it.source ?: ""
                if (start >= cursor) {
                    val cursorText: CharSequence = SpanReplacer.trimRange(spannableString, cursor, start)
                    if (!cursorText.isBlank()) {
                        // Pending images are written out before the text that follows them, so
                        // images with only blank text between them share one grid. For example,
                        // text A, img1, img2, text B, img3 gives A, grid(img1, img2), B, then a
                        // final grid holding img3.
                        if (attachmentList.isNotEmpty()) {
                            mutableList.add(SpanReplacer.createAttachmentView(context, attachmentList))
                            attachmentList = ArrayList<Attachment>()
                        }
                        mutableList.add(SpanReplacer.createBodyText(context, cursorText))
                    }
                    val spArray = spannableString.getSpans(start, end, GapQuoteSpan::class.java)
                    // Images inside quotes are not collected as attachments
                    if (spArray.size == 0) {
                        val attachmentId: Attachment
                        if (source.contains("dam-img.rfdcontent.com/cms")) {
                            // The DAM image id is spread over the path segments between the first and the last one
                            val attachmentUri = URL(source)
                            val segmentBuilder = StringBuilder()
                            // Example: path /cms/000/123/45/pic.jpg becomes segments cms, 000,
                            // 123, 45, pic.jpg. The segments at indices 1 to 3 are joined into
                            // 00012345. Removing trailing empty segments keeps a trailing slash
                            // from adding an empty last segment.
                            val urlSegments = attachmentUri.path
                                .replaceFirst("/", "")
                                .split("/")
                                .dropLastWhile { segment -> segment.isEmpty() }
                            for (segmentIndex in 1 until urlSegments.size - 1) {
                                segmentBuilder.append(urlSegments[segmentIndex])
                            }
                            // Strips leading zeros but keeps one zero if that is all there is, so
                            // 00012345 becomes 12345 and 000 becomes 0. Middle segments that are
                            // not digits make toInt throw.
                            val parsedId = segmentBuilder.toString().replaceFirst(Regex("^0+(?!$)"), "").toInt()
                            attachmentId = Attachment(damImageId = parsedId)
                        } else {
                            attachmentId = Attachment(fileName = source)
                        }
                        val damImgId = attachmentId.damImageId
                        // Only positive DAM ids are recorded. Images referenced by file name never
                        // match a post attachment below.
                        if (damImgId > 0) attachmentIds.add(damImgId)
                        attachmentList.add(attachmentId)
                    }
                    // The cursor moves past an image even inside a quote, so the image's
                    // placeholder character is never shown as text.
                    cursor = end
                }
            }
            // Text after the last image is emitted only if it is not blank, and pending images are
            // flushed ahead of it.
            val trimmedText: CharSequence? =
                if (cursor < spannableString.length) {
                    SpanReplacer.trimRange(spannableString, cursor, spannableString.length)
                } else null
            if (trimmedText != null && !trimmedText.isBlank()) {
                if (attachmentList.isNotEmpty()) {
                    mutableList.add(SpanReplacer.createAttachmentView(context, attachmentList))
                    attachmentList = ArrayList()
                }
                mutableList.add(SpanReplacer.createBodyText(context, trimmedText))
            }
            // Post attachments whose DAM id did not appear inline, including every one with id 0
            // or below, are appended to the last grid together with any images still pending.
            val remainingAttachments = ArrayList<Attachment>()
            post.attachments.forEach {
                if (!attachmentIds.contains(it.damImageId)) {
                    remainingAttachments.add(it)
                }
            }
            if (attachmentList.isNotEmpty() || remainingAttachments.isNotEmpty()) {
                attachmentList.addAll(remainingAttachments)
                mutableList.add(SpanReplacer.createAttachmentView(context, attachmentList))
            }
            viewList = mutableList
        }
        viewList.forEach(linearLayout::addView)
    }

    @JvmStatic
    fun loadThumbnail(imageView: ImageView, attachment: Attachment?) {
        if (attachment != null) {
            imageView.visibility = View.VISIBLE
            // DAM images are requested at 160 by 160 with crop mode from the cms bucket. Other
            // attachments load their fileName directly as the URI.
            val uri = if (attachment.damImageId > 0) {
                ImageUrl(attachment.damImageId).run {
                        width = 160
                        height = 160
                        mode = "crop"
                        bucket = "cms"
                        baseUrl = imageView.resources.getString(R.string.dam_img_endpoint)
                        toUrl()
                    }
            } else {
                attachment.fileName
            }
            if (cornerRadiusPx == -1) cornerRadiusPx =
                imageView.resources.getDimensionPixelSize(R.dimen.topic_image_corner_radius)
            (JsonTypes.glideWith(imageView.context)
                .load(uri)
                .transform(MultiTransformation(CenterCrop(), RoundedCorners(cornerRadiusPx))) as GlideRequestBuilder<*>)
                .into(imageView)
        } else {
            // A null attachment cancels any pending load into this view and hides it.
            JsonTypes.glideWith(imageView.context).clear(imageView)
            imageView.visibility = View.GONE
        }
    }

    fun openFullscreenImages(context: Context, attachments: List<Attachment>, initialActive: Int) {
        // Each slot lines up with the attachment at the same index. An empty list still starts the
        // viewer, with an empty array.
        val uris = arrayOfNulls<String>(attachments.size)
        if (!attachments.isEmpty()) {

            for (index in uris.indices) {
                // The viewer gets 800 by 800 smart_fit images. Unlike the thumbnail, no bucket is
                // set.
                uris[index] = if (attachments[index].damImageId > 0) {
                    val granularity = ImageUrl(attachments[index].damImageId)
                    granularity.width = 800
                    granularity.height = 800
                    granularity.mode = "smart_fit"
                    granularity.baseUrl = context.getString(R.string.dam_img_endpoint)
                    granularity.toUrl()
                } else {
                    attachments[index].fileName
                }
            }
        }

        val intent = Intent(context, FullscreenImagesActivity::class.java)
        // The activity reads these extras by the keys "uris" and "position"; position is the
        // tapped grid index.
        intent.putExtra("uris", uris)
        intent.putExtra("position", initialActive)
        context.startActivity(intent)
    }

    /**
     * Data binding uses this method to find the object whose binding adapters it calls, so it
     * returns this singleton.
     */
    override fun getPostBodyBinder(): PostBodyBinder {
        return this
    }
}
