package com.telmelia.android.jsdialog.util

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.RippleDrawable

object ColorHelper {

    /**
     * Gives a ripple button background the ripple color. Other drawables, a null drawable and a
     * color of 0 are left as they are.
     */
    fun tintDrawable(drawable: Drawable?, color: Int) {
        if (drawable is RippleDrawable && color != 0) {
            drawable.setColor(ColorStateList.valueOf(color))
        }
    }
}
