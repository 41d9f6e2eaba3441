/*
 * A vertical or horizontal list layout that turns off scrolling in both directions and sizes each
 * child along the orientation axis to 47% of the padded space. It does the sizing inside
 * checkLayoutParams: it rewrites the width or height of the params it is asked to check.
 * Exceptions from the base layout pass are caught.
 */
package com.telmelia.android.ui

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class RecentLayoutManager : LinearLayoutManager {

    @JvmOverloads
    constructor(context: Context?, orientation: Int = LinearLayoutManager.VERTICAL, reversed: Boolean = false) : super(context, orientation, reversed) {
        ratio = 0.47f
    }

    constructor(context: Context, attributes: AttributeSet, defStyleAttribute: Int, style: Int) : super(context, attributes, defStyleAttribute, style) {
        ratio = 0.47f
    }

    /**
     * Both directions are refused, so the list cannot scroll, even along its orientation.
     */
    override fun canScrollHorizontally(): Boolean {
        return false
    }

    override fun canScrollVertically(): Boolean {
        return false
    }

    private val ratio: Float

    private val horizontalSpace: Int
        get() = width - paddingStart - paddingEnd

    private val verticalSpace: Int
        get() = height - paddingTop - paddingBottom

    override fun checkLayoutParams(lp: RecyclerView.LayoutParams?): Boolean {
        when (orientation) {
            // For example, a width of 1000 minus padding 50 and 50 gives 900 * 0.47 = 423.0,
            // truncated to 423.
            HORIZONTAL -> lp?.width = (horizontalSpace * ratio).toInt()
            VERTICAL -> {
                lp?.height = (verticalSpace * ratio).toInt()
            }
        }
        // The params are always accepted after being resized, so each check leaves the child at
        // the ratio size.
        return true
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: java.lang.Exception) {
            // layout failures are deliberately ignored
        }

    }

}
