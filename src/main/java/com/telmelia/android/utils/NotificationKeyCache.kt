/*
 * Holds a process-wide set of strings that clearCache empties.
 */
package com.telmelia.android.utils

object NotificationKeyCache {

    private val entries = HashSet<String>()

    @JvmStatic
    fun clearCache() {
        entries.clear()
    }
}
