/*
 * Restyles quote spans. QuoteStyler replaces each QuoteSpan with a foreground colour plus a
 * GapQuoteSpan over the same range, and the caller fixes that span's stripe and gap widths.
 */
package app.quote

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.QuoteSpan

class GapQuoteSpan(color: Int, private val stripeWidth: Int, private val gapWidth: Int) : QuoteSpan(color) {

    override fun getStripeWidth(): Int {
        return stripeWidth
    }

    override fun getGapWidth(): Int {
        return gapWidth
    }

    /**
     * Every line gets the same indent; QuoteStyler's 10 and 10 give 20 pixels.
     */
    override fun getLeadingMargin(first: Boolean): Int {
        return stripeWidth + gapWidth
    }

    class QuoteStyler(private val color: Int, private val foregroundColor: Int, bodyWidth: Int) : SpanReplacer<QuoteSpan>() {

        override fun getSpanClass(): Class<QuoteSpan> {
            return QuoteSpan::class.java
        }

        override fun replaceSpan(string: SpannableString, span: QuoteSpan) {
            val start = string.getSpanStart(span)
            val end = string.getSpanEnd(span)
            string.removeSpan(span)
            string.setSpan(ForegroundColorSpan(foregroundColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Both new spans cover the old range; a later pass would match the GapQuoteSpan again,
            // because it extends QuoteSpan.
            string.setSpan(GapQuoteSpan(color, 10, 10), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
