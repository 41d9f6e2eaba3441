/*
 * Loads a profile image URL into a circular view through GlideDrawableCache, with drawable 5 from
 * the app's shared drawable cache used as the placeholder.
 */
package com.telmelia.android.utils

import com.telmelia.android.activities.JS
import com.telmelia.android.factory.managers.impl.GlideDrawableCache
import com.telmelia.android.ui.CircleImageView

object ProfileImageLoader {

    @JvmStatic
    fun loadProfileImage(imageView: CircleImageView, imageUrl: String?) {
        imageView.context
        val drawableCache = JS.getInstance().factory.glideDrawableCache
        val placeHolder = drawableCache.getDrawable(5)
        GlideDrawableCache.loadImage(imageUrl,imageView, placeHolder)
    }
}
