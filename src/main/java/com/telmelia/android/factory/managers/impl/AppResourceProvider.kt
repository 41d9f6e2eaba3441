/*
 * Serves StringResolver lookups for string arrays, formatted and plain strings, colors and pixel
 * dimensions straight from the held Context's resources, with nothing cached between calls.
 */
package com.telmelia.android.factory.managers.impl

import android.content.Context
import androidx.core.content.ContextCompat
import com.telmelia.android.api.StringResolver

class AppResourceProvider(private val context: Context) : StringResolver {

    override fun getStringArray(stringArrayResId: Int): Array<String> {
        return context.resources.getStringArray(stringArrayResId)
    }

    override fun formatString(stringResId: Int, vararg formatArgs: Any?): String {
        return context.getString(stringResId, *formatArgs)
    }

    override fun getColor(colorResId: Int): Int {
        return ContextCompat.getColor(context, colorResId)
    }

    /**
     * The size is rounded to whole pixels, and a non-zero size never rounds down to 0.
     */
    override fun getDimensionPixelSize(resId: Int): Int = context.resources.getDimensionPixelSize(resId)

    override fun getString(stringResId: Int): String {
        return context.getString(stringResId)
    }
}
