/*
 * Loads Roboto font files from assets by style code and caches each Typeface by file name. The
 * cache is an LRU with three entries, locked during each lookup, so each font file is read at most
 * once while it stays in the cache.
 */
package com.telmelia.android.typeface

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.collection.LruCache as e

object TypefaceLoader {
    /**
     * Styles 1 and 2 share one file, so two fonts fit together with room to spare.
     */
    private val typefaceCache: e<String, Typeface> = e(3)

    @JvmStatic
    fun applyTypeface(pView: View, context: Context?, style: Int): Boolean {
        try {
            val tf = loadTypeface(context, style)
            if (pView is TextView) {
                pView.typeface = tf
            } else
                (pView as Button).typeface = tf
            return true
        } catch (e: Exception) {
            return false
        }

    }
    fun loadTypeface(context: Context?, style: Int): Typeface ? {
        // A null context gives null and skips the cache.
        if (context == null) return null
        var typefaceName: String
        when (style) {
            1 -> typefaceName = "Roboto-Regular.ttf"
            0 -> typefaceName = "Roboto-Medium.ttf"
            2 -> typefaceName = "Roboto-Regular.ttf"
            else -> typefaceName = ""
        }
        synchronized(typefaceCache) {
            if (typefaceCache[typefaceName] != null) {
                val tf = typefaceCache[typefaceName]
                if (tf != null) {
                    return tf
                }
            }
            val tf = Typeface.createFromAsset(context.assets, typefaceName)
            typefaceCache.put(typefaceName, tf)
            return tf
        }
    }
}
