/*
 * Compound view that shows an icon with a count badge. The constructor picks one of two layouts
 * from a styled attribute and binds the icon and badge views, and setCount then shows or hides the
 * badge.
 */
package com.telmelia.android.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.telmelia.android.R
import com.telmelia.android.StyleableAttributes

class CountImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        FrameLayout(context, attrs, defStyleAttr) {
    private val mIconView: ImageView
    private val mCountview: TextView

    init {
        val typedArray = context.obtainStyledAttributes(attrs, StyleableAttributes.CountImageView, defStyleAttr, 0)
        // Attribute index 0 holds the icon drawable; -1 is returned when it is not set.
        val iconResource = typedArray.getResourceId(0, -1)

        // Index 1 defaults to 1, so only an explicit 0 selects the verified layout.
        if (typedArray.getInt(1, 1) == 0)
            LayoutInflater.from(context).inflate(R.layout.count_image_view_verified_layout, this)
        else
            LayoutInflater.from(context).inflate(R.layout.count_image_view_layout, this)

        mIconView = findViewById<View>(R.id.iv_icon) as ImageView
        mCountview = findViewById<View>(R.id.tv_count) as TextView

        typedArray.recycle()

        mIconView.setImageResource(iconResource)
    }

    fun setCount(count: String?) {
        // Null or "0" hides the badge with GONE. Any other string, including an empty one, is
        // shown as it is.
        if (count == null || "0".equals(count, ignoreCase = true)) {
            mCountview.visibility = View.GONE
        } else {
            mCountview.visibility = View.VISIBLE
            mCountview.text = count
        }
    }
}
