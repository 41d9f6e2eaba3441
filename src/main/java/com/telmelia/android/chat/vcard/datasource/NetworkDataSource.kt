/*
 * Declares the network calls for shortlist and DPP online contacts, each returned as an RxJava
 * Single, and a blocking VCard fetch that returns a map of summaries or null.
 */
package com.telmelia.android.chat.vcard.datasource

import io.reactivex.Single as u_2
import com.telmelia.android.chat.db.model.VCardSummary
import com.telmelia.android.chat.model.RealTimeChatContactModel
import com.telmelia.android.chat.vcard.cache.VCardRequest

/**
 * Data source that fetches contacts and VCards from the network.
 */
interface NetworkDataSource {

    fun getShortlistContacts(): u_2<List<RealTimeChatContactModel>>

    fun getDppContacts(): u_2<List<RealTimeChatContactModel>>

    fun fetchVCards(ids: List<VCardRequest>): Map<String, VCardSummary>?
}
