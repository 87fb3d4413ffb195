/*
 * Text view that shows a signed score. Setting the score to null hides the view, and any other
 * value shows it with caption styling and a hot background at 10 or more. The layout preview uses
 * a sample score of 123.
 */
package com.welterix.components.ui

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import com.welterix.components.R

class ScoreView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    var score: Int? = null
        set(score) {
            field = score
            if (score == null) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                val s = score
                // For example, 7 shows "+7", 0 shows "+0" and -3 shows "-3".
                text = if (s >= 0) "+" + s else "" + s
                // This must come before setTextColor below, because applying a text appearance can
                // replace the text colour.
                TextViewCompat.setTextAppearance(this, R.style.TextAppearance_AppCompat_Caption)

                // this.score holds the value just stored, so it is never null here, and 12 turns
                // hot while 9 does not.
                if ((this.score ?: 0) >= 10) {
                    setBackgroundResource(R.drawable.score_background_hot)
                    setTextColor(ContextCompat.getColor(context, R.color.score_text_hot))
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Sets left and right padding to 5dp and 17dp converted to pixels, and
                        // keeps the current top and bottom padding.
                        setPadding(
                                TypedValue.applyDimension(
                                        TypedValue.COMPLEX_UNIT_DIP,
                                        5f,
                                        resources.displayMetrics
                                ).toInt(),
                                paddingTop,
                                TypedValue.applyDimension(
                                        TypedValue.COMPLEX_UNIT_DIP,
                                        17f,
                                        resources.displayMetrics
                                ).toInt(),
                                paddingBottom
                        )
                    }
                } else {
                    setBackgroundResource(R.drawable.score_background)
                }
            }
            invalidate()
        }

    init {
        if (isInEditMode) {
            score = 123
        }
    }

}
