package com.telmelia.android.jsdialog.util

import android.content.Context
import android.graphics.Typeface
import androidx.collection.SimpleArrayMap as g

object TypefaceCache {
    private val cache: g<String, Typeface?> = g()

    /**
     * @param context context used to open the assets
     * @param name typeface file name under fonts/
     * @return loaded typeface, or null if it could not be created
     */
    fun loadTypeface(
        context: Context,
        name: String
    ): Typeface? {
        // The lock spans the check, the load and the store, so concurrent callers never create the
        // same typeface twice.
        synchronized(cache) {
            if (!cache.containsKey(name)) {
                try {
                    val typeface = Typeface.createFromAsset(
                        context.assets, String.format(
                            "fonts/%s",
                            name
                        )
                    )
                    cache.put(name, typeface)
                    return typeface
                } catch (e: RuntimeException) {
                    // A failed load is not stored, so the next call for this name tries the asset
                    // again.
                    return null
                }
            } else {
                return cache.get(name)
            }
        }
    }
}
