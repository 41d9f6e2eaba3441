package com.telmelia.android.api

import android.graphics.drawable.Drawable

interface DrawableProvider {
    /**
     * The return is non-null; retain is chosen per call, not set once.
     */
    fun getDrawable(resId: Int, retain: Boolean): Drawable
    fun getDefaultDrawable(): Drawable
    companion object
}
