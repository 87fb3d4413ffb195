/*
 * Turns URL spans into links that hand their URL to a callback instead of opening it, and draws
 * them without an underline. UrlSpanReplacer swaps each URLSpan for one of these over the same
 * range; with a null callback the link does nothing.
 */
package app.quote

import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.URLSpan
import android.view.View

class ClickableUrlSpan(url: String, private val onClickCallback: ((String) -> Unit)?) : URLSpan(url) {

    override fun onClick(view: View) {
        onClickCallback?.invoke(url)
    }

    override fun updateDrawState(textPaint: TextPaint) {
        super.updateDrawState(textPaint)
        textPaint.isUnderlineText = false
    }

    class UrlSpanReplacer(private val callback: ((String) -> Unit)?) : SpanReplacer<URLSpan>() {

        override fun getSpanClass(): Class<URLSpan> {
            return URLSpan::class.java
        }

        override fun replaceSpan(string: SpannableString, quoteSpan: URLSpan) {
            // The range is read before removal, because a removed span no longer has a start or
            // end.
            val start = string.getSpanStart(quoteSpan)
            val end = string.getSpanEnd(quoteSpan)
            string.removeSpan(quoteSpan)
            string.setSpan(ClickableUrlSpan(quoteSpan.url, callback), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
