package com.telmelia.android.api

/**
 * Resolve string resources, string arrays and colours.
 */
interface StringResolver {
    fun getString(resId: Int): String
    fun getStringArray(resId: Int): Array<String>
    fun formatString(resId: Int, vararg args: Any?): String
    fun getColor(resId: Int): Int
}
