/*
 * Resolves a placeholder drawable for a gender code and a boolean flag, loading each of the six
 * variants for codes 1, 2 and 5 from resources on first request and keeping it in a field for
 * later calls; any other code yields null. getDefaultDrawable caches a separate error drawable the
 * same way. The cached instances are handed to every caller, so a change one caller makes to a
 * returned drawable's state, such as its bounds or alpha, is seen by all callers.
 */
package com.telmelia.android.factory.managers.impl

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.res.ResourcesCompat
import com.telmelia.android.R

class DrawableProvider(private val appContext: Context) : com.telmelia.android.api.DrawableProvider {

    private var errorDrawableCache: Drawable? = null

    /**
     * Each branch checks its field, loads the fixed resource id on a miss and returns the field; a
     * null result from ResourcesCompat is not remembered, so that lookup repeats on the next call.
     */
    override fun getDrawable(gender: Int, isMale: Boolean): Drawable? {
        return when (gender) {
            1 -> if (isMale) {
                if (drawable1Selected == null) {
                    drawable1Selected =
                        ResourcesCompat.getDrawable(appContext.resources, 2131231634, null)
                }
                drawable1Selected
            } else {
                if (drawable1Default == null) {
                    drawable1Default =
                        ResourcesCompat.getDrawable(appContext.resources, 2131231635, null)
                }
                drawable1Default
            }
            2 -> if (isMale) {
                if (drawable2Selected == null) {
                    drawable2Selected =
                        ResourcesCompat.getDrawable(appContext.resources, 2131231636, null)
                }
                drawable2Selected
            } else {
                if (drawable2Default == null) {
                    drawable2Default =
                        ResourcesCompat.getDrawable(appContext.resources, 2131231637, null)
                }
                drawable2Default
            }
            5 -> if (isMale) {
                if (drawable5Selected == null) {
                    drawable5Selected =
                        ResourcesCompat.getDrawable(appContext.resources, R.drawable.silhouette_square_female_256, null)
                }
                drawable5Selected
            } else {
                if (drawable5Default == null) {
                    drawable5Default =
                        ResourcesCompat.getDrawable(appContext.resources, 2131231639, null)
                }
                drawable5Default
            }
            else -> null
        }
    }

    override fun getDefaultDrawable(): Drawable? {
        if (errorDrawableCache == null) {
            errorDrawableCache = ResourcesCompat.getDrawable(appContext.resources, R.drawable.ic_error, null)
        }
        return errorDrawableCache
    }

    /**
     * Declared after the methods but set during construction like any property initializer, so
     * they are already null before the first getDrawable call.
     */
    private var drawable1Selected: Drawable? = null
    private var drawable1Default: Drawable? = null
    private var drawable2Selected: Drawable? = null
    private var drawable2Default: Drawable? = null
    private var drawable5Selected: Drawable? = null
    private var drawable5Default: Drawable? = null
}
