package com.telmelia.android.api

/**
 * Resolve string resources, string arrays, and dimensions.
 */
interface StringResolver {
    fun getString(resId: Int): String
    fun getStringArray(resId: Int): Array<String>
    fun getDimensionPixelSize(resId: Int): Int
    /**
     * Each vararg element is a non-null Any, so null arguments are rejected at compile time.
     */
    fun formatString(resId: Int, vararg args: Any?): String
    fun getColor(resId: Int): Int
}
