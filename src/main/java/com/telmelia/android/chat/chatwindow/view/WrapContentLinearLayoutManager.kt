/*
 * LinearLayoutManager for a RecyclerView whose constructors pass their arguments straight to the
 * superclass. Its only change is in onLayoutChildren.
 */
package com.telmelia.android.chat.chatwindow.view

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class WrapContentLinearLayoutManager : LinearLayoutManager {

    constructor(context: Context) : super(context)

    constructor(context: Context, orientation: Int, reverseLayout: Boolean) : super(
        context,
        orientation,
        reverseLayout
    )

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )

    /**
     * An IndexOutOfBoundsException thrown by the superclass layout is caught, so that layout pass
     * ends without a crash and keeps whatever children were already placed. Any other exception
     * still propagates.
     */
    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        // IndexOutOfBoundsException during layout is ignored
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
        }

    }
}
