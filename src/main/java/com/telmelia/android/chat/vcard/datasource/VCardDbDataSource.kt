/*
 * Reads and writes VCard summaries through the VCardDBHandler instance obtained at construction,
 * and splits a lookup into summaries the database holds and requests it lacks.
 */
package com.telmelia.android.chat.vcard.datasource

import android.content.Context
import com.telmelia.android.chat.db.VCardDBHandler
import com.telmelia.android.chat.db.model.VCardSummary
import com.telmelia.android.chat.vcard.cache.CacheLookupResult
import com.telmelia.android.chat.vcard.cache.VCardRequest

class VCardDbDataSource(context: Context) : DbDataSource {

    private val dbHandler: VCardDBHandler?

    override fun store(data: Collection<VCardSummary>) {
        dbHandler!!.insertMessage(data)
    }

    /**
     * Requests are keyed by profile id, so duplicates collapse to the last one. Example: for A, B
     * and C with the database returning A and C, summaries hold A and C and pendingRequests holds
     * B; when no rows come back, every request stays pending and summaries stays empty.
     */
    override fun lookup(ids: Collection<VCardRequest>): CacheLookupResult {
        val pendingRequests = HashMap<String, VCardRequest>()
        for (c in ids) {
            pendingRequests.put(c.profileId, c)
        }
        val summaries = dbHandler!!.getVCardInfo(pendingRequests.keys)
        val summariesMap = HashMap<String, VCardSummary>()
        for (data in summaries) {
            // Null rows from the handler are skipped.
            if (data != null) {
                summariesMap.put(data.profileId!!, data)
            }
        }
        val result = CacheLookupResult()
        result.pendingRequests = pendingRequests

        if (!summariesMap.isEmpty()) {
            if (summariesMap.size == pendingRequests.size) {
                result.summaries = summariesMap
                result.pendingRequests.clear()
            } else {
                result.summaries = summariesMap
                for (key in summariesMap.keys) {
                    pendingRequests.remove(key)
                }
                result.pendingRequests = pendingRequests
            }
        }

        return result
    }

    init {
        dbHandler = VCardDBHandler.getInstance(context)
    }
}
