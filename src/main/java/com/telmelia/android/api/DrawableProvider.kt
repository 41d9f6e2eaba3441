package com.telmelia.android.api

import android.graphics.drawable.Drawable

interface DrawableProvider {
    /**
     * Null for a code that has no drawable; retain is chosen per call, not set once.
     */
    fun getDrawable(resId: Int, retain: Boolean): Drawable?
    fun getDefaultDrawable(): Drawable?
    companion object
}
