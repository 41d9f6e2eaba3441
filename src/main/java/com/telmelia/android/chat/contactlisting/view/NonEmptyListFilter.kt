package com.telmelia.android.chat.contactlisting.view

import com.telmelia.android.chat.vcard.cache.VCardSyncRequest as SyncRecord
import io.reactivex.functions.Predicate

/**
 * Drops empty 500 ms buffers so no empty batch reaches the mapper.
 */
object NonEmptyListFilter : Predicate<List<SyncRecord>> {
    override fun test(syncDetails: List<SyncRecord>): Boolean = syncDetails.isNotEmpty()
}
