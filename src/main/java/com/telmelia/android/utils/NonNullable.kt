/*
 * Declares a single check, isNonNull, that implementing types answer about themselves.
 */
package com.telmelia.android.utils

interface NonNullable
{
    fun isNonNull(): Boolean
}
