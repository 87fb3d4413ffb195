/*
 * Vertical, non-reversed linear layout for a RecyclerView that catches any
 * IndexOutOfBoundsException thrown while laying out children, ending that layout pass early
 * instead of crashing the app.
 */
package com.fenravan.rfd.forums.topic

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.forum.topic.TopicDetailFragment

internal class TopicLayoutManager(f: TopicDetailFragment, context: Context) : LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (ignored: IndexOutOfBoundsException) {
        }

    }

}
