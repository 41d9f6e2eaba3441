/*
 * Declares the operations callers use to load VCard summaries, online contact lists and
 * message-sync work, without exposing which tier or manager serves them.
 */
package com.telmelia.android.chat.vcard.datasource

import io.reactivex.Single as u_2
import com.telmelia.android.chat.db.model.VCardSummary
import com.telmelia.android.chat.model.RealTimeChatContactModel
import com.telmelia.android.chat.vcard.cache.VCardRequest
import com.telmelia.android.chat.vcard.cache.VCardSyncRequest
import io.reactivex.Observable

/**
 * Contract for loading VCard summaries, online contacts and message syncs.
 *
 */
interface VCardRepositoryContract {

    val shortlistContacts: u_2<List<RealTimeChatContactModel>>

    val dppContacts: u_2<List<RealTimeChatContactModel>>

    fun scheduleSync(profileId: String, checksum: String?, isPriority: Boolean)

    /**
     * Each emission is a map from profile id to summary, and one call can emit several maps.
     */
    fun syncVCards(syncRecords: List<VCardRequest>): Observable<Map<String, VCardSummary>>

    fun syncVCardImmediate(syncRecord: VCardRequest): Observable<Map<String, VCardSummary>>

    /**
     * Synchronous lookup, where null means the summary was not found.
     */
    fun getSummary(syncRecords: VCardRequest): VCardSummary?

    fun cancelSync(contacts: List<VCardSyncRequest>?)

    fun fetchBefore(profileId: String, checksum: String?, timestamp: Long, isPriority: Boolean): Observable<VCardSyncRequest>
}
