/*
 * Declares an enabled flag and a non-null string value.
 */
package com.telmelia.android.api

interface TokenProvider {
    fun isEnabled(): Boolean
    fun getValue(): String
}
