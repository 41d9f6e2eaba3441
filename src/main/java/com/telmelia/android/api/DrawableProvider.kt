package com.telmelia.android.api

import android.graphics.drawable.Drawable

interface DrawableProvider {
    fun getDrawable(gender: Int, isMale: Boolean): Drawable?
    fun getDefaultDrawable(): Drawable?
    companion object
}
