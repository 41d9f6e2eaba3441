package com.telmelia.android.ui

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.factory.managers.impl.GlideDrawableCache
import com.telmelia.android.models.TemplateProfile

/**
 * A row of up to three profile photos of a list (a recent search, a curated list) with the list's total
 * count beside them, or a line saying the list has no profiles.
 */
class CircularMultipleImages @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val countView = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    fun addImages(profiles: List<TemplateProfile>, totalCount: String) {
        removeAllViews()
        val size = resources.getDimensionPixelSize(R.dimen.dimen_30dp)
        val placeholder = JS.getInstance().factory.glideDrawableCache.getDrawable(5)
        for (profile in profiles.take(MAX_PHOTOS)) {
            val photo = ImageView(context)
            addView(photo, LayoutParams(size, size))
            GlideDrawableCache.loadUrlWithDrawablePlaceholder(profile.imageBtn?.url, photo, placeholder)
        }
        countView.text = totalCount
        addView(countView)
    }

    fun showNoProfileText() {
        removeAllViews()
        countView.setText(R.string.no_result_found)
        addView(countView)
    }

    private companion object {
        const val MAX_PHOTOS = 3
    }
}
