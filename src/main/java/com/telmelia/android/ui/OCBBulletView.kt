/*
 * Lays out a horizontal row of bullet texts, each with a tinted bullet drawable at its start and
 * followed by a 16 dp spacer. inflateViews clears all children and rebuilds the row from the
 * stored strings and colours. setProfiles is the entry point that stores new data and triggers
 * that rebuild; the constructors only build an empty row.
 */
package com.telmelia.android.ui

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.widget.LinearLayout
import android.widget.Space
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import com.telmelia.android.R

class OCBBulletView : LinearLayout {
    private var mBulletPoints: List<String>? = null
    /**
     * Tint for the bullet drawable; starts as white and is kept when setProfiles is passed null.
     */
    private var color :Int = Color.WHITE
    /**
     * Text colour for each bullet; starts as white and is kept when setProfiles is passed null.
     */
    private var txtColor :Int= Color.WHITE

    constructor(context: Context) : super(context) {
        init(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init(context, attrs, defStyle)
    }

    /**
     * Empty or null strings add neither a bullet nor a spacer, while every other string adds both,
     * so the row ends with a spacer.
     */
    private fun addBullet(text: String?) {
        if (!TextUtils.isEmpty(text)) {
            val bulletView = AppCompatTextView(ContextThemeWrapper(context, R.style.myjs_ocb_bullet))

            bulletView.setCompoundDrawablesRelativeWithIntrinsicBounds(getBulletDrawable(), null, null, null)
            bulletView.compoundDrawablePadding = dip(4)
            bulletView.text = text
            bulletView.setTextColor(txtColor)
            addView(bulletView)

            val spaceWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, resources.displayMetrics).toInt()
            val lp = LayoutParams(spaceWidth, LayoutParams.WRAP_CONTENT)
            val space = Space(context)
            space.layoutParams = lp
            addView(space)
        }
    }

    private fun addViewOnlyChilds() {
        mBulletPoints?.let {
            if (it.size > 0) {
                for (i in it.indices) {
                    val data = it[i]
                    addBullet(data)
                }
            }
        }
    }

    /**
     * Converts dp to pixels for this display, truncating any fraction.
     */
    private fun dip(pos: Int): Int {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pos.toFloat(), resources.displayMetrics).toInt()
    }

    /**
     * Loads the bullet drawable and tints it with the current bullet colour; SRC_ATOP keeps the
     * drawable's shape and replaces its colour.
     */
    private fun getBulletDrawable(): Drawable? {
        val drawable = ResourcesCompat.getDrawable(resources, R.drawable.bullet_dynamic_color, null)
        drawable?.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        return drawable
    }

    private fun inflateViews() {
        // Clearing first keeps repeated setProfiles calls from appending a second copy of the row.
        removeAllViews()
        setParams()
        addViewOnlyChilds()
    }

    private fun init(context: Context, attrs: AttributeSet?, defStyle: Int) {
        inflateViews()
    }

    private fun setParams() {
        orientation = HORIZONTAL
    }

    fun setProfiles(bulletPoints: List<String>?, colorBackground: String?, color: String?) {
        mBulletPoints = bulletPoints
        if (colorBackground != null)
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such
            // as one not in #RRGGBB form and not a known colour name.
            this.color = Color.parseColor(colorBackground)

        if(color!=null){
            this.txtColor = Color.parseColor(color)
        }

        // The rebuild is needed because colours are applied only while bullets are being created.
        inflateViews()
    }

    companion object {
        const val TOTAL_CHILD_IN_ROW = 3
    }
}
