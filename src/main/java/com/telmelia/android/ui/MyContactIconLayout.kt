/*
 * Shows an icon, a title and a count stacked vertically and centred horizontally, inflated from a
 * layout resource into this view. The constructor reads the icon, title and count from attributes
 * and passes them through the public setters. XML values and later calls therefore follow the same
 * rule: an empty or null title or count hides its text view entirely.
 */
package com.telmelia.android.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.telmelia.android.R
import com.telmelia.android.StyleableAttributes

class MyContactIconLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    private val mCountView: TextView
    private val mTitleView: TextView
    private val mIconView: ImageView

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL

        // Inflating into this view must happen before the lookups below, which expect the layout
        // to contain these three ids.
        LayoutInflater.from(context).inflate(R.layout.my_contact_icon_layout, this)

        mCountView = findViewById(R.id.tv_count)
        mTitleView = findViewById(R.id.tv_title)
        mIconView = findViewById(R.id.iv_icon)

        val a = context.obtainStyledAttributes(attrs, StyleableAttributes.MyContactIconLayout, defStyleAttr, 0)

        val drawable: Drawable? = a.getDrawable(1)
        val title: String? = a.getString(2)
        val count: String? = a.getString(0)

        // The drawable and strings are already extracted, so the array can be recycled before the
        // setters run.
        a.recycle()

        setIconDrawable(drawable)
        setTitle(title)
        setCount(count)
    }

    /**
     * Text is set even when the view is hidden, so a null or empty count also clears the old text.
     */
    fun setCount(count: String?) {
        if (TextUtils.isEmpty(count)) {
            mCountView.visibility = View.GONE
        } else {
            mCountView.visibility = View.VISIBLE
        }
        mCountView.text = count
    }

    fun setIconDrawable(drawable: Drawable?) {
        mIconView.setImageDrawable(drawable)
    }

    fun setIconResource(resId: Int) {
        mIconView.setImageResource(resId)
    }

    fun setTitle(title: String?) {
        if (TextUtils.isEmpty(title)) {
            mTitleView.visibility = View.GONE
        } else {
            mTitleView.visibility = View.VISIBLE
        }
        mTitleView.text = title
    }
}
