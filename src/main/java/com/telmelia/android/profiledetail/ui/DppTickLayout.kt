/*
 * Builds a horizontal row from an inflated header/description block and a tick image. The header
 * text comes from the DppTickLayout styleable at construction. The text setters pass through to
 * the inner HeaderDescriptionLayout, and setMatched flips the tick's selected state.
 */
package com.telmelia.android.profiledetail.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import com.telmelia.android.R
import com.telmelia.android.StyleableAttributes

class DppTickLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    lateinit var mDppHeaderDescriptionLayout: HeaderDescriptionLayout
    var mTickView: ImageView? = null

    init {
        initViews(context, attrs)
    }

    private fun initViews(context: Context, attrs: AttributeSet?) {
        orientation = HORIZONTAL
        val view = LayoutInflater.from(context).inflate(R.layout.dpp_tick_view, this)
        mDppHeaderDescriptionLayout = view.findViewById(R.id.header_description_view)!!
        mTickView = view.findViewById(R.id.iv_tick)

        // Index 0 holds the header. It must be read before recycle, because a recycled TypedArray
        // must not be read.
        val typedArray = context.obtainStyledAttributes(attrs, StyleableAttributes.DppTickLayout)
        val dppHeader = typedArray.getString(0)
        typedArray.recycle()
        setDppHeader(dppHeader)
    }

    fun setDescription(description: String?) {
        mDppHeaderDescriptionLayout.setDescription(description)
    }

    fun setDppHeader(header: String?) {
        mDppHeaderDescriptionLayout.setHeader(header)
    }

    fun setMatched(matched: Boolean) {
        // Throws if the inflated layout has no iv_tick, because the lookup result is forced
        // non-null here.
        mTickView!!.isSelected = matched
    }
}
