/*
 * Helpers for profile images. One removes null values from a request map. The other three pick a
 * gender-dependent placeholder from the session's gender and either show it directly or load the
 * photo URL with it through the shared drawable cache.
 */
package com.telmelia.android.photo

import android.content.Context
import android.widget.ImageView
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.factory.managers.impl.GlideDrawableCache

object ProfilePhotoHelper {

    /**
     * Removes one null-valued entry per loop pass until remove finds none, so every null entry
     * goes. The same map is changed in place and returned. An empty map returns at once.
     */
    @JvmStatic
    fun removeNullValues(requestMap: MutableMap<String, String?>): MutableMap<String, String?> {
        while (requestMap.values.remove(null));
        return requestMap
    }

    @JvmStatic
    fun loadPhoto(photo: String?, imageView: ImageView) {
        // The default placeholder is getDrawable(5, false). Gender "M" keeps false and "F"
        // switches to true, case-insensitively. Any other or null gender keeps the default.
        var placeholder = JS.getInstance().factory.glideDrawableCache.getDrawable(5, false)
        val gender = JS.getInstance().factory.userSessionStore.getGender()
        when {
            "M".equals(gender, ignoreCase = true) -> {
                placeholder = JS.getInstance().factory.glideDrawableCache.getDrawable(5, false)
            }
            "F".equals(gender, ignoreCase = true) -> {
                placeholder = JS.getInstance().factory.glideDrawableCache.getDrawable(5, true)
            }
        }

        // A null photo, or one containing "no_photo", shows the placeholder without loading. Any
        // other string is loaded as a URL with that placeholder.
        if (photo == null) {
            imageView.setImageDrawable(placeholder)
        } else if (photo.contains("no_photo")) {
            imageView.setImageDrawable(placeholder)
        } else {
            GlideDrawableCache.loadUrlWithPlaceholder(photo, imageView, placeholder)
        }
    }

    @JvmStatic
    fun loadPhotoForUser(context: Context?, photo: String?, imageView: ImageView) {
        // Here the gender comes from the login info instead, and the flags are swapped: "M" picks
        // true and "F" picks false. Null login info keeps the default.
        var placeholder = JS.getInstance().factory.glideDrawableCache.getDrawable(5, false)

        val mLoginInfo = JS.getInstance().factory.userSessionStore.getUserLoginInfo()
        if (mLoginInfo != null) {
            when {
                "M".equals(mLoginInfo.gender, ignoreCase = true) -> {
                    placeholder = JS.getInstance().factory.glideDrawableCache.getDrawable(5, true)
                }
                "F".equals(mLoginInfo.gender, ignoreCase = true) -> {
                    placeholder = JS.getInstance().factory.glideDrawableCache.getDrawable(5, false)
                }
            }
        }

        if (photo == null) {
            imageView.setImageDrawable(placeholder)
        } else if (photo.contains("no_photo") || photo.contains("noPhoto")) {
            imageView.setImageDrawable(placeholder)
        } else {
            GlideDrawableCache.loadUrlWithPlaceholder(photo, imageView, placeholder)
        }
    }

    fun getPlaceholderResId(): Int {
        val mLoginInfo = JS.getInstance().factory.userSessionStore.getUserLoginInfo()
        if (mLoginInfo != null) {
            if ("M".equals(mLoginInfo.gender, ignoreCase = true))
                return R.drawable.notification_female
            else if ("F".equals(mLoginInfo.gender, ignoreCase = true))
                return R.drawable.notification_male
        }
        return 2131231449
    }
}
