package com.telmelia.android.chat.vcard.datasource

import com.telmelia.android.chat.db.model.VCardSummary
import com.telmelia.android.chat.vcard.cache.CacheLookupResult
import com.telmelia.android.chat.vcard.cache.VCardRequest

/**
 * Data source backed by the in-memory VCard cache.
 */
interface CacheDataSource {

    fun store(data: Collection<VCardSummary>)

    /**
     * Misses are returned as pending and keep their original request, so the caller can pass them
     * on unchanged.
     */
    fun lookup(ids: List<VCardRequest>): CacheLookupResult
}
