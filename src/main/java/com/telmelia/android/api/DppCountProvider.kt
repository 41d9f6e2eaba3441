package com.telmelia.android.api

import com.telmelia.android.models.ContextualDppCount

/**
 * DPP Contextual Count management.
 */
interface DppCountProvider {
    fun isDppAvailable(): Boolean
    fun getContextualDppCounts(profileKeys: List<String>): List<ContextualDppCount.Data>
    fun incrementCounter(key: String)
    fun clear()
}
