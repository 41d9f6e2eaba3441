/*
 * Narrows a set of profile ids to those the chat service reports as eligible, returned as a
 * Single. The ids are sent in chunks of at most 50, each a synchronous service call, and every
 * chunk's results are appended in order. A failed chunk adds nothing, so the list may be partial,
 * and empty input gives an empty list.
 */
package com.telmelia.android.chat.contact.cache

import com.telmelia.android.network.services.ChatAndMessageService
import io.reactivex.Single
import org.apache.commons.lang3.StringUtils
import java.io.IOException
import java.util.ArrayList

/**
 * Filter which asks the chat service which of the given profiles are hangout eligible.
 */
class ChatEligibilityFilter(mChatAndMessageService: ChatAndMessageService) : EligibleProfileFilter {

    private val chatService = mChatAndMessageService

    /**
     * Returns null on a non-successful response or an IOException; the caller treats null as no
     * eligible ids for that chunk.
     */
    private fun requestEligibleProfiles(profileIds: List<String>): List<String>? {
        try {
            val response = chatService.getHagoutEligibleProfile(StringUtils.join(profileIds, ","))!!.execute()
            if (!response.isSuccessful)
                return null

            return response.body()?.profileArrayList
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null
    }

    override fun filterEligible(profileIds: Set<String>): Single<List<String>> =
        Single.just(ArrayList(profileIds))
            .flatMap {requestProfiles ->
                var result = if (requestProfiles.isNotEmpty()) {
                    val res = ArrayList<String>(requestProfiles.size / 2)

                    // query at most 50 profile ids per request
                    var fromIndex = 0
                    while (true) {
                        // With 120 ids the chunks are 0–50, 50–100 and 100–120, and the loop then
                        // stops.
                        val toIndex = if (fromIndex + 50 > requestProfiles.size) requestProfiles.size else fromIndex + 50

                        val list = requestEligibleProfiles(requestProfiles.subList(fromIndex, toIndex))
                        if (!list.isNullOrEmpty())
                            res.addAll(list)

                        if (toIndex >= requestProfiles.size)
                            break
                        fromIndex = toIndex
                    }
                    res
                } else null

                // Empty input leaves result null here, so it is replaced with an empty list.
                if (result == null)
                    result = ArrayList(0)

                Single.just(result)
            }
}
