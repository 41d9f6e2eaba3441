/*
 * Lays out RecyclerView children exactly like LinearLayoutManager, except that an Exception thrown
 * during a layout pass is caught and dropped instead of propagating.
 */
package com.telmelia.android.myjs.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class MyJsLinearLayoutManager : LinearLayoutManager {
    constructor (context: Context?) : super(context) {}
    constructor (context: Context?, orientation: Int, reverseLayout: Boolean) : super(context, orientation, reverseLayout) {}
    constructor (context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {}

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        // Nothing is logged or rethrown, so a failed pass ends with whatever views super had
        // placed before it threw.
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: Exception) {
            // layout failures are ignored
        }
    }
}
