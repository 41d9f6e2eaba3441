/*
 * Declares storage and lookup of VCard summaries in the database, with lookup splitting requests
 * into found summaries and pending ones.
 */
package com.telmelia.android.chat.vcard.datasource

import com.telmelia.android.chat.db.model.VCardSummary
import com.telmelia.android.chat.vcard.cache.CacheLookupResult
import com.telmelia.android.chat.vcard.cache.VCardRequest

/**
 * Data source backed by the VCard database.
 */
interface DbDataSource {

    fun store(data: Collection<VCardSummary>)

    fun lookup(ids: Collection<VCardRequest>): CacheLookupResult
}
