package com.telmelia.android.hangout.home

import io.reactivex.functions.Predicate
import com.telmelia.android.chat.vcard.cache.VCardSyncRequest as SyncRecord

/**
 * Passes only non-empty batches. The one stateless instance is shared.
 */
internal class NonEmptyListFilter : Predicate<List<SyncRecord>> {
    override fun test(syncDetails: List<SyncRecord>): Boolean {
        return syncDetails.size > 0
    }

    companion object {
        val INSTANCE = NonEmptyListFilter()
    }
}
