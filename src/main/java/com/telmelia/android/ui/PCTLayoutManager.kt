/*
 * A LinearLayoutManager that stretches or shrinks each child's layout params to a fixed share of
 * the RecyclerView's padded space along its orientation.
 */
package com.telmelia.android.ui

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class PCTLayoutManager : LinearLayoutManager {
    /**
     * This is the share of the padded space each child gets along the orientation axis, for
     * example 0.47 × (1000 − 20 − 20) = 451.2, which is truncated to 451 pixels wide.
     */
    private val ratio = 0.47F

    @JvmOverloads
    constructor(context: Context?, orientation: Int = RecyclerView.VERTICAL, reverseLayout: Boolean = false) : super(context, orientation, reverseLayout)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    private fun getHorizontalSpace(): Int = width - paddingStart - paddingEnd

    private fun getVerticalSpace(): Int = height - paddingTop - paddingBottom

    /**
     * Rather than only checking the params, this method resizes them and then accepts them
     * whatever their values, so RecyclerView never replaces a child's params.
     */
    override fun checkLayoutParams(lp: RecyclerView.LayoutParams?): Boolean {
        lp?.apply {
            when (orientation) {
                LinearLayoutManager.HORIZONTAL -> width = (getHorizontalSpace() * ratio).toInt()

                LinearLayoutManager.VERTICAL -> height = (getVerticalSpace() * ratio).toInt()
            }
        }
        return true
    }

}
