/*
 * Answers lookups from the shared VCardSummaryCache instance and writes summaries into it by
 * profile id.
 */
package com.telmelia.android.chat.vcard.datasource

import com.telmelia.android.chat.db.model.VCardSummary
import com.telmelia.android.chat.vcard.cache.CacheLookupResult
import com.telmelia.android.chat.vcard.cache.VCardRequest

/**
 * Exposes VCard summaries held in the in-memory cache,
 * looked up by VCardRequest.
 *
 */
internal class VCardCacheDataSource : CacheDataSource {

    /**
     * Each summary must have a non-null profileId; the !! throws otherwise, and items earlier in
     * the collection stay stored.
     */
    override fun store(data: Collection<VCardSummary>) {
        data.forEach { vCardSummary ->
            VCardSummaryCache.getInstance()?.put(vCardSummary.profileId!!, vCardSummary)
        }
    }

    /**
     * Requests whose id is cached go into summaries and the rest into pendingRequests; a repeated
     * id keeps only its last request.
     */
    override fun lookup(ids: List<VCardRequest>): CacheLookupResult {
        val sums: MutableMap<String, VCardSummary> = HashMap()
        val pendingIds: MutableMap<String, VCardRequest> = HashMap()
        for (i in ids.indices) {
            val id = ids[i].profileId
            val summary = VCardSummaryCache.getInstance()?.get(id)
            if (summary != null) {
                sums[id] = summary
            } else {
                pendingIds[id] = ids[i]
            }
        }
        val result = CacheLookupResult()
        result.summaries = sums
        result.pendingRequests = pendingIds
        return result
    }
}
