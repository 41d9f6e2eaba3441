/*
 * Resolves VCard summaries through three tiers: the in-memory cache first, then the database for
 * cache misses, then the network for whatever both lack. Database hits are copied into the cache,
 * and network hits into both. syncVCards and syncVCardImmediate expose this as an Observable that
 * first emits the cache and database results, then one map per network batch, while getSummary
 * uses only the first two tiers, synchronously. Contact lists come straight from the network
 * source, and sync scheduling and older-message loading are delegated to MessageSyncManager.
 */
package com.telmelia.android.chat.vcard.datasource

import io.reactivex.Single as u_2
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.chat.chathelperservice.messageSyncing.MessageSyncManager
import com.telmelia.android.chat.db.model.VCardSummary
import com.telmelia.android.chat.model.RealTimeChatContactModel
import com.telmelia.android.chat.vcard.cache.CacheLookupResult
import com.telmelia.android.chat.vcard.cache.VCardRequest
import com.telmelia.android.chat.vcard.cache.VCardSyncRequest
import com.telmelia.android.scheduler.SharedScheduler
import io.reactivex.Observable

/**
 * Gets details from the cache, database and network data sources.
 *
 * For ex : Retrieve Profile Details of Contact
 *
 */
class VCardRepository(
        private val cacheDataSource: CacheDataSource,
        private val dbDataSource: DbDataSource,
        private val networkDataSource: NetworkDataSource,
        sessionStore: UserSessionStore?
) : VCardRepositoryContract  {

    companion object

    private fun readCache(syncRecords: List<VCardRequest>): CacheLookupResult {
        return cacheDataSource.lookup(syncRecords)
    }

    private fun readDb(syncRecords: Collection<VCardRequest>): CacheLookupResult {
        return dbDataSource.lookup(syncRecords)
    }

    private fun fetchFromNetwork(syncRecords: List<VCardRequest>): Map<String, VCardSummary>? {
        return networkDataSource.fetchVCards(syncRecords)
    }

    /**
     * Builds an After-direction request; priority requests go to syncInBackground and others to
     * syncInBackgroundDelayed.
     */
    override fun scheduleSync(profileId: String,
                              checksum: String?,
                              isPriority: Boolean) {
        val request = VCardSyncRequest(profileId)
        request.direction = VCardSyncRequest.SyncDirection.After

        if (isPriority) {
            MessageSyncManager.getInstance()!!.syncInBackground(request)
        } else {
            MessageSyncManager.getInstance()!!.syncInBackgroundDelayed(request)
        }
    }

    override val shortlistContacts: u_2<List<RealTimeChatContactModel>>
        get() {
            return networkDataSource.getShortlistContacts()
        }

    override val dppContacts: u_2<List<RealTimeChatContactModel>>
        get() {
            return networkDataSource.getDppContacts()
        }

    /**
     * Only cache misses reach the database. The returned pendingRequests are those neither tier
     * held, and when the cache satisfies everything its own empty pending map is returned.
     */
    private fun loadContacts(syncRecords: List<VCardRequest>): CacheLookupResult {
        val cacheResult = readCache(syncRecords)
        if (!cacheResult.pendingRequests.isEmpty()) {
            val dbResult = readDb(cacheResult.pendingRequests.values)
            if (!dbResult.summaries.isEmpty()) {
                cacheDataSource.store(dbResult.summaries.values)
                cacheResult.summaries.putAll(dbResult.summaries)
            }
            cacheResult.pendingRequests = dbResult.pendingRequests
        }
        return cacheResult
    }

    private fun observeSync(syncRecords: List<VCardRequest>): Observable<Map<String, VCardSummary>> {
        return Observable.create<Map<String, VCardSummary>> { emitter ->
            val cacheResult = loadContacts(syncRecords)
            // This first emission happens even when the map is empty.
            emitter.onNext(cacheResult.summaries)

            if (!cacheResult.pendingRequests.isEmpty()) {
                // Requests still missing are fetched from the network in batches
                val list = ArrayList(cacheResult.pendingRequests.values)
                // Example with 65 pending requests: batches cover 0–30, 30–60 and 60–65, and the
                // loop stops once endIndex (90) reaches the list size; with exactly 60 requests it
                // stops after the second batch.
                val batchSize = 30
                var batchStart = 0
                while (batchStart <= list.size) {
                    val endIndex = batchStart + batchSize
                    val subList = list.subList(batchStart,
                            if (endIndex > list.size)
                                list.size
                            else
                                endIndex)

                    val contactMap = fetchFromNetwork(subList)
                    // A null or empty batch result emits nothing and leaves those requests
                    // unstored, but later batches still run.
                    if (contactMap != null && !contactMap.isEmpty()) {
                        cacheDataSource.store(contactMap.values)
                        dbDataSource.store(contactMap.values)
                        emitter.onNext(contactMap)
                    }
                    if (endIndex >= list.size) {
                        break
                    }
                    batchStart = endIndex
                }
            }

            emitter.onComplete()
        }
    }

    /**
     * Nothing runs until subscription; the lookup and network calls then run on the
     * medium-priority shared scheduler.
     */
    override fun syncVCards(syncRecords: List<VCardRequest>): Observable<Map<String, VCardSummary>> {
        return observeSync(syncRecords)
                .subscribeOn(SharedScheduler.getMediumPriorityScheduler())
    }

    override fun syncVCardImmediate(syncRecord: VCardRequest): Observable<Map<String, VCardSummary>> {
        return observeSync(listOf(syncRecord))
                .subscribeOn(SharedScheduler.getImmediatePriorityScheduler())
    }

    /**
     * Runs on the caller's thread and never touches the network; it returns null when neither the
     * cache nor the database holds the profile.
     */
    override fun getSummary(syncRecords: VCardRequest): VCardSummary? {
        val contactMap = loadContacts(listOf(syncRecords)).summaries
        return contactMap[syncRecords.profileId]
    }

    /**
     * Passes the list to MessageSyncManager.startSyncing.
     */
    override fun cancelSync(contacts: List<VCardSyncRequest>?) {
        MessageSyncManager.getInstance()!!.startSyncing(contacts)
    }

    /**
     * Builds a Before-direction request carrying the timestamp and returns MessageSyncManager's
     * loadOlderMessages stream for it.
     */
    override fun fetchBefore(profileId: String,
                             checksum: String?,
                             timestamp: Long,
                             isPriority: Boolean): Observable<VCardSyncRequest> {
        val request = VCardSyncRequest(profileId)
        request.direction = VCardSyncRequest.SyncDirection.Before
        request.timestamp = timestamp
        return MessageSyncManager.getInstance()!!.loadOlderMessages(request)
    }
}
