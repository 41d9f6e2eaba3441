/*
 * Declares a provider that reports availability, returns counts for a list of profile keys,
 * records what was shown and can be cleared.
 */
package com.telmelia.android.api

import com.telmelia.android.models.ContextualDppCount

/**
 * DPP Contextual Count management.
 */
interface DppCountProvider {
    fun isDppAvailable(): Boolean
    /**
     * The key list is non-null but the result is nullable, so callers must handle null as well as
     * an empty list.
     */
    fun getContextualDppCounts(profileKeys: List<String>): List<ContextualDppCount.Data>?
    fun markShown(inMemSeen: String?)
    fun clear()
}
