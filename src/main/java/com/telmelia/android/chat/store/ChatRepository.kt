/*
 * Declares the data operations a chat screen relies on: interest, block and contact-detail actions
 * that take a request parameter map and answer with one RxJava Single, message reads that return
 * either a plain List or a Single, and profile and vCard lookups exposed as Observables that may
 * emit more than once.
 */
package com.telmelia.android.chat.store

import io.reactivex.Observable as l
import io.reactivex.Single as u_2
import com.telmelia.android.chat.db.model.VCardSummary
import com.telmelia.android.chat.vcard.cache.VCardSyncRequest
import com.telmelia.android.models.TemplateIgnoreProfile
import com.telmelia.android.models.contactbtnmanager.TemplateButtonsActions
import com.telmelia.xmpplib.database.entity.ChatMessage2

interface ChatRepository {
    fun blockUnblock(map: HashMap<String, String>?): u_2<TemplateIgnoreProfile>

    fun acceptInterest(map: HashMap<String, String>?): u_2<TemplateButtonsActions>

    fun declineInterest(map: HashMap<String, String>?): u_2<TemplateButtonsActions>

    fun sendInterest(map: HashMap<String, String>?): u_2<TemplateButtonsActions>

    fun cancelInterest(map: HashMap<String, String>?): u_2<TemplateButtonsActions>

    fun sendInterestWithMessage(map: HashMap<String, String>?): u_2<TemplateButtonsActions>

    /**
     * Returns synchronously, so the read runs on whatever thread calls it, unlike getMessagesSince
     * and getMessagesBefore.
     */
    fun getMessages(profileId: String?): List<ChatMessage2>

    fun getUnreadCount(profileId: String?): Int

    fun getProfile(
        profileId: String,
        profileChecksum: String,
        timestamp: Long
    ): l<VCardSyncRequest>

    fun getContactDetail(map: HashMap<String, String>?): u_2<TemplateButtonsActions>

    fun getMessagesLimited(profileId: String?, limit: Int): List<ChatMessage2>

    fun getVCardSummaries(profileId: String, profileChecksum: String): l<Map<String, VCardSummary>>

    fun getMessagesSince(profileId: String?, timeStamp: Long): u_2<List<ChatMessage2>>

    fun getMessagesBefore(profileId: String?, timeStamp: Long): u_2<List<ChatMessage2>>
}
