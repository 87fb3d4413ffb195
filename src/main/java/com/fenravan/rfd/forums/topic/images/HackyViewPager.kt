/*
 * ViewPager that treats an IllegalArgumentException thrown while deciding whether to intercept a
 * touch as a decision not to intercept, so the child view keeps getting that gesture.
 */
package com.fenravan.rfd.forums.topic.images

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class HackyViewPager : ViewPager {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return try {
            super.onInterceptTouchEvent(ev)
        } catch (ignored: IllegalArgumentException) {
            false
        }
    }
}
