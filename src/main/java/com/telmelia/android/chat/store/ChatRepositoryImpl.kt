/*
 * Implements ChatRepository as a thin pass-through: each method hands its arguments to exactly one
 * collaborator and returns that call's Single, Observable, List or count unchanged, adding no
 * caching, retry or thread switching. The four collaborators are stored once at construction,
 * while the store used for message reads is fetched from jsxmppManager again on every call. Every
 * method that takes a parameter map asserts it non-null with !!, so a null map throws
 * NullPointerException synchronously instead of producing an erroring Single.
 */
package com.telmelia.android.chat.store

import io.reactivex.Observable as l
import io.reactivex.Single as u_2
import com.telmelia.android.chat.db.model.VCardSummary
import com.telmelia.android.chat.vcard.cache.VCardRequest
import com.telmelia.android.chat.vcard.cache.VCardSyncRequest
import com.telmelia.android.chat.vcard.datasource.VCardRepositoryContract
import com.telmelia.android.models.TemplateIgnoreProfile
import com.telmelia.android.models.contactbtnmanager.TemplateButtonsActions
import com.telmelia.android.network.services.ChatAndMessageService
import com.telmelia.android.network.services.ContactEngineService
import com.telmelia.android.scheduling.SchedulerProvider
import com.telmelia.xmpplib.database.entity.ChatMessage2
import app.xmpp.api.SessionManager

/**
 * Delegates interest and block actions to ChatAndMessageService, contact details to
 * ContactEngineService, profiles and vCard summaries to the VCardRepositoryContract, and message
 * queries to the session's store.
 */
class ChatRepositoryImpl(
    schedulerProvider: SchedulerProvider?,
    mChatAndMessageService: ChatAndMessageService,
    mContactEngineService: ContactEngineService,
    mDataHubManager: VCardRepositoryContract,
    mJsxmppManager: SessionManager
) : ChatRepository {

    private val chatService: ChatAndMessageService = mChatAndMessageService
    private val contactService: ContactEngineService = mContactEngineService
    private val dataHubManager = mDataHubManager
    private val jsxmppManager = mJsxmppManager

    /**
     * The !! throws before chatService is reached, so the caller sees the exception at call time
     * rather than through onError.
     */
    override fun blockUnblock(map: HashMap<String, String>?): u_2<TemplateIgnoreProfile> {
        return chatService.blockUnBlockRequest(map!!)
    }

    override fun acceptInterest(map: HashMap<String, String>?): u_2<TemplateButtonsActions> {
        return chatService.acceptInterest(map!!)
    }

    override fun declineInterest(map: HashMap<String, String>?): u_2<TemplateButtonsActions> {
        return chatService.declineInterest(map!!)
    }

    override fun sendInterest(map: HashMap<String, String>?): u_2<TemplateButtonsActions> {
        return chatService.sendInterst(map!!)
    }

    override fun cancelInterest(map: HashMap<String, String>?): u_2<TemplateButtonsActions> {
        return chatService.sendCancelInterest(map!!)
    }

    override fun sendInterestWithMessage(map: HashMap<String, String>?): u_2<TemplateButtonsActions> {
        return chatService.sendInterestWithMessage(map!!)
    }

    /**
     * Runs synchronously on the caller's thread, and profileId, possibly null, goes to the store
     * as is.
     */
    override fun getMessages(profileId: String?): List<ChatMessage2> {
        return jsxmppManager.store.getMessagesByThread(profileId)
    }

    override fun getUnreadCount(profileId: String?): Int {
        return jsxmppManager.store.countUnread(profileId)
    }

    override fun getProfile(
        profileId: String,
        profileChecksum: String,
        timestamp: Long
    ): l<VCardSyncRequest> {
        // The trailing false is fixed for every profile fetch, so callers cannot change that flag
        // through this repository.
        return dataHubManager.fetchBefore(profileId, profileChecksum, timestamp, false)
    }

    override fun getContactDetail(map: HashMap<String, String>?): u_2<TemplateButtonsActions> {
        return contactService.getContactDetailWithRx(map!!)
    }

    /**
     * limit is passed through without checks, so zero or negative values behave however
     * getRecentMessages treats them.
     */
    override fun getMessagesLimited(profileId: String?, limit: Int): List<ChatMessage2> {
        return jsxmppManager.store.getRecentMessages(profileId, limit)
    }

    override fun getVCardSummaries(
        profileId: String,
        profileChecksum: String
    ): l<Map<String, VCardSummary>> {
        // Id and checksum are bundled into a new VCardRequest on each call, and nothing is reused
        // between calls.
        return dataHubManager.syncVCardImmediate(VCardRequest(profileId, profileChecksum))
    }

    override fun getMessagesSince(
        profileId: String?,
        timeStamp: Long
    ): u_2<List<ChatMessage2>> {
        // timeStamp is passed through unchanged; whether that instant itself is included is
        // decided by the store.
        return jsxmppManager.store.loadMessagesAsync(profileId, timeStamp)
    }

    override fun getMessagesBefore(
        profileId: String?,
        timeStamp: Long
    ): u_2<List<ChatMessage2>> {
        // Mirrors getMessagesSince, handing the timestamp on unchanged to the store's
        // older-message query.
        return jsxmppManager.store.loadOlderMessagesAsync(profileId, timeStamp)
    }
}
