package com.telmelia.android.hangout.home

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import io.reactivex.Observer
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import com.telmelia.android.activities.JS
import com.telmelia.android.api.TokenProvider
import com.telmelia.android.chat.chathelperservice.messageSyncing.MessageSyncManager
import com.telmelia.android.chat.chathelperservice.messageSyncing.MessageSyncer
import com.telmelia.android.chat.db.model.VCardSummary
import com.telmelia.android.chat.model.RealTimeChatContactModel
import com.telmelia.android.chat.utilities.ChatCategory
import com.telmelia.android.chat.utilities.ChatContactUtils
import com.telmelia.android.chat.utilities.ChatException
import com.telmelia.android.chat.utilities.ChatContactUtils2 as ChatRosterUtils
import com.telmelia.android.chat.utilities.XmppChatManager
import com.telmelia.android.chat.contact.cache.ContactCache
import com.telmelia.android.chat.vcard.cache.VCardSyncRequest as SyncRecord
import com.telmelia.android.chat.vcard.cache.VCardRequest
import com.telmelia.android.chat.vcard.datasource.VCardRepositoryContract
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.hangout.home.sections.HangoutSectionAdapter
import com.telmelia.android.mvp2.BaseViewModel
import com.telmelia.android.mvp2.ErrorEvent
import com.telmelia.android.scheduling.SchedulerProvider
import com.telmelia.android.utils.Logger2 as Logger
import com.telmelia.xmpplib.database.entity.ChatMessage2 as ChatMessage
import app.xmpp.api.SessionManager
import app.chat.listeners.ChatListener
import app.chat.listeners.ConnectionListener2 as ConnectionListener
import app.chat.listeners.RosterListener2 as RosterListener
import app.model.Message2 as RosterMember
import app.chat.types.ChatState2 as ChatState
import app.chat.types.ConnectionAction
import app.chat.types.MessageStatus
import app.chat.types.PresenceType
import app.chat.types.RequestType
import app.chat.types.RosterChange
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit
import org.jxmpp.stringprep.XmppStringprepException

/**
 * Holds the hangout contact cache and mirrors it into contactListLiveData. Chat, roster and
 * presence events update the cache, and a sorted list is posted after each change that counts.
 */
class HangoutHomeViewModel(dataHubManager: VCardRepositoryContract, schedulerProvider: SchedulerProvider, xmppManager: SessionManager, networkManager: TokenProvider) : BaseViewModel(), ChatListener, RosterListener, ConnectionListener {
    private val schedulerProvider: SchedulerProvider
    private val networkManager: TokenProvider
    private val xmppManager: SessionManager
    private val dataHubManager: VCardRepositoryContract
    private val contactCache: ContactCache<RealTimeChatContactModel>
    val contactListLiveData: MutableLiveData<List<RealTimeChatContactModel>>
    private val syncRecordSubject: PublishSubject<SyncRecord>
    /**
     * This getter builds a new consumer on every access. It gets profileId to last-message maps
     * from batched sync records. A profile not yet cached is loaded from the roster only when it
     * has unread messages, so read history alone never adds an entry.
     */
    private val bufferMsgObserver: Consumer<HashMap<String, LastMessageInfo>>
        get() = object : Consumer<HashMap<String, LastMessageInfo>> {
            @Throws(java.lang.Exception::class)
            override fun accept(chatMessages: HashMap<String, LastMessageInfo>) {
                if (chatMessages.size > 0) {
                    var updatesSize = 0
                    Logger.debug(TAG, " getBufferMsgObserver start")
                    for (key in chatMessages.keys) {
                        val lastMessageInfo = chatMessages[key]
                        var contactModel = getContact(key)
                        if (contactModel == null) {
                            if (lastMessageInfo != null && lastMessageInfo.unreadCount > 0) {
                                contactModel = loadRosterContact(key, true)
                            }
                        } else {
                            // The change is made on a copy, and updateCache then stores or drops
                            // that copy.
                            contactModel = contactModel.clone()
                        }
                        if (contactModel != null && lastMessageInfo != null) {
                            contactModel.lastMessage = lastMessageInfo.lastMessage
                            contactModel.unreadMessageCount = lastMessageInfo.unreadCount
                            updatesSize += updateCache(contactModel)
                        }
                    }
                    // Posts only when updateCache reported at least one add or removal in this
                    // batch.
                    if (updatesSize > 0) {
                        postContactList(contactCache.sortedContacts)
                    }
                    Logger.debug(TAG, " getBufferMsgObserver end")
                }
            }
        }

    /**
     * A new observer is built on each access. Records for profiles not in the cache are dropped
     * here, so only cached contacts get their last message reloaded. The subscription is added to
     * the disposables, so onCleared ends it.
     */
    private val syncRecordObserver: Observer<SyncRecord>
        get() = object : Observer<SyncRecord> {
            override fun onSubscribe(d: Disposable) {
                this@HangoutHomeViewModel.addDisposable(d)
            }

            override fun onNext(syncRecord: SyncRecord) {
                if (getContact(syncRecord.profileId) != null) {
                    syncRecordSubject.onNext(syncRecord)
                }
            }

            override fun onError(throwable: Throwable) {
                Logger.debug(TAG, "onError: " + throwable.localizedMessage)
            }

            override fun onComplete() {
                Logger.debug(TAG, "onComplete: ")
            }
        }

    init {
        contactListLiveData = MutableLiveData()
        this.dataHubManager = dataHubManager
        this.schedulerProvider = schedulerProvider
        this.xmppManager = xmppManager
        this.networkManager = networkManager
        contactCache = ContactCache()
        syncRecordSubject = PublishSubject.create()
        // Sync records are collected in 500 ms batches before the last messages are reloaded
        addDisposable(syncRecordSubject.buffer(500, TimeUnit.MILLISECONDS).filter(NonEmptyListFilter.INSTANCE).map(createSyncDetailsMapper()).subscribeOn(schedulerProvider.io()).subscribe(bufferMsgObserver))
        // Listeners are registered even while disconnected. onConnected then triggers a refresh
        // once the connection comes up.
        if (!xmppManager.isConnected) {
            XmppChatManager.getInstance()!!.connectIfNeeded()
        }
        this.xmppManager.addPresenceListener(this)
        this.xmppManager.syncManager.unregisterFilter(this)
        this.xmppManager.store.registerListener(this)
        MessageSyncManager.getInstance()!!.subscribeSyncRecords(syncRecordObserver)
    }

    /**
     * Only records with priority above 0 are looked up. Profiles with no stored last message are
     * left out. For example, a batch of 3 where one has priority 0 and one has no message gives a
     * map with 1 entry.
     */
    private fun createSyncDetailsMapper(): Function<List<SyncRecord>, HashMap<String, LastMessageInfo>> {
        return object : Function<List<SyncRecord>, HashMap<String, LastMessageInfo>> {
            @Throws(java.lang.Exception::class)
            override fun apply(syncDetails: List<SyncRecord>): HashMap<String, LastMessageInfo> {
                val map = HashMap<String, LastMessageInfo>()
                for (syncRecord in syncDetails) {
                    if (syncRecord.priority > 0) {
                        val chatMessage = xmppManager.store.getLastMessage(syncRecord.profileId)
                        if (chatMessage != null) {
                            val unreadCount = xmppManager.store.countUnread(syncRecord.profileId)
                            val lastMessageInfo = LastMessageInfo(chatMessage, unreadCount)
                            map[syncRecord.profileId] = lastMessageInfo
                        }
                    }
                }
                return map
            }
        }
    }

    /**
     * Returns null when the user id or suffix is empty. A missing suffix, or the literal text
     * "null", is replaced by a hash of the user id. With fetchVCard, a stored summary is applied
     * at once. Otherwise a fetch is started, and its result only updates the contact if it is in
     * the cache by then.
     */
    private fun createContactModel(member: RosterMember?, category: ChatCategory?, fetchVCard: Boolean): RealTimeChatContactModel? {
        val userId = ChatContactUtils.getUserIdFromContact(member)
        val displayName = ChatContactUtils.getContactNameBase(member)
        var suffix = ChatContactUtils.parseDisplayNameSuffix(member)
        if (userId != null && (suffix == null || suffix.equals("null", ignoreCase = true))) {
            suffix = CommonUtils.hashProfileId(userId)
        }
        if (!(TextUtils.isEmpty(userId) || TextUtils.isEmpty(suffix))) {
            val contactModel = RealTimeChatContactModel(userId, displayName, suffix, category, member!!.presence)
            val chatMessage = xmppManager.store.getLastMessage(userId)
            if (chatMessage != null) {
                val unreadMsgCount = xmppManager.store.countUnread(userId)
                contactModel.lastMessage = chatMessage
                contactModel.unreadMessageCount = unreadMsgCount
            }
            contactModel.groupName = category
            contactModel.presence = member.presence
            if (fetchVCard) {
                val summary = dataHubManager.getSummary(VCardRequest(userId!!, suffix!!))
                if (summary != null) {
                    applyVCardSummary(contactModel, summary)
                } else {
                    fetchVCard(listOf(VCardRequest(userId, suffix)))
                }
            }
            return contactModel
        }
        return null
    }

    /**
     * Only the first group name decides the category. Members with no groups give null.
     */
    private fun createContactModelFromMember(member: RosterMember?, fetchVCard: Boolean): RealTimeChatContactModel? {
        if (member != null && member.groupNames != null && member.groupNames.size > 0) {
            val groups = member.groupNames[0]
            val category = ChatCategory.findByType(groups)
            return createContactModel(member, category, fetchVCard)
        }
        return null
    }

    /**
     * The flow byte tells the error apart: -1 for the roster load and 2 for the online-users load.
     */
    private fun emitError(throwable: Throwable, flow: Byte) {
        postErrorEvent(ErrorEvent(throwable.message ?: throwable.toString(), flow.toInt()))
    }

    private fun logException(throwable: Throwable) {
        JS.getInstance().factory.crashReporter.logException(throwable)
    }

    private fun postContactList(itemList: List<RealTimeChatContactModel>) {
        contactListLiveData.postValue(itemList)
    }

    /**
     * Loads the three roster groups on the io scheduler. The cache keeps only available or unread
     * contacts, but every contact with a profile id is returned for content fetching. A profile
     * listed in more than one group keeps the model from the last group in the array.
     */
    private fun prepareContactListForHangout() {
        this.addDisposable(Single.fromCallable(object : Callable<Collection<RealTimeChatContactModel>> {
            @Throws(java.lang.Exception::class)
            override fun call(): Collection<RealTimeChatContactModel> {
                val categories = arrayOf<ChatCategory>(ChatCategory.ACCEPTANCE, ChatCategory.INTERESTS_SEND, ChatCategory.INTEREST_RECEIVED)
                val modelMap = HashMap<String?, RealTimeChatContactModel>()
                val model = loadContactsByGroup(*categories)
                for (contact in model) {
                    if (contact != null && !CommonUtils.isEmptyText(contact.profileId)) {
                        modelMap[contact.profileId] = contact
                        updateCache(contact)
                    }
                }
                postContactList(contactCache.sortedContacts)
                return modelMap.values
            }
        }).subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.mainThread()).subscribe(object : Consumer<Collection<RealTimeChatContactModel>> {
            @Throws(java.lang.Exception::class)
            override fun accept(syncContent: Collection<RealTimeChatContactModel>) {
                // shouldCancelSync is true, so sync records for contacts without a last message
                // are passed to cancelSync.
                fetchContentFor(syncContent, true, false)
            }
        }, object : Consumer<Throwable> {
            @Throws(java.lang.Exception::class)
            override fun accept(throwable: Throwable) {
                val npe = contactCache.allContacts
                val extraMessage = " Chat Connection issue in hangout: prepareContactListForHangout usersSize: " + (npe?.size ?: -1) + " -> "
                logException(ChatException(extraMessage + throwable.message, throwable))
                emitError(throwable, (-1).toByte())
            }
        }))
    }

    /**
     * Removes the profile from the cache. Returns 1 when an entry was removed and 0 otherwise, so
     * callers can add up changes.
     */
    private fun cachedContactCount(profileId: String): Int {
        return if (contactCache.removeContact(profileId) != null) 1 else 0
    }

    private fun applyVCardSummary(contactModel: RealTimeChatContactModel, summary: VCardSummary?) {
        if (summary != null) {
            contactModel.profilePicUrl = summary.profilePicUrl
            contactModel.displayName = summary.profileDisplayName
            contactModel.profileSummary = summary.profileSummary
        }
    }

    private fun cancelVCardSync(updatedList: List<SyncRecord>) {
        dataHubManager.cancelSync(updatedList)
    }

    /**
     * The cache holds only contacts that are AVAILABLE or have unread messages. Any other contact
     * is removed. Returns 1 when an entry was added or removed, and 0 for null or when nothing was
     * there to remove.
     */
    private fun updateCache(contactModel: RealTimeChatContactModel?): Int {
        return if (contactModel == null) {
            0
        } else if (contactModel.presence == PresenceType.AVAILABLE || contactModel.unreadMessageCount > 0) {
            contactCache.addContact(contactModel.profileId!!, contactModel)
            1
        } else {
            if (contactCache.removeContact(contactModel.profileId!!) != null) 1 else 0
        }
    }

    /**
     * A vCard is requested only when picture, display name and summary are all empty; this needs a
     * non-null profileId and profileChecksum. A sync record is built when there is no last
     * message, or always when isFromBufferedMessage is set. Those records reach cancelSync only
     * when shouldCancelSync is set.
     */
    private fun fetchContentFor(modifiedList: Collection<RealTimeChatContactModel>, shouldCancelSync: Boolean, isFromBufferedMessage: Boolean) {
        var vCardRequestList: ArrayList<VCardRequest>? = null
        val updatedList = ArrayList<SyncRecord>()
        Logger.debug(TAG, " fetchContentFor start")
        for (contactModel in modifiedList) {
            if (TextUtils.isEmpty(contactModel.profilePicUrl) && TextUtils.isEmpty(contactModel.displayName) && TextUtils.isEmpty(contactModel.profileSummary)) {
                if (vCardRequestList == null) {
                    vCardRequestList = ArrayList()
                }
                vCardRequestList.add(VCardRequest(contactModel.profileId!!, contactModel.profileChecksum!!))
            }
            if (contactModel.lastMessage == null || isFromBufferedMessage) {
                val syncRecord = SyncRecord(contactModel.profileId!!)
                syncRecord.direction = SyncRecord.SyncDirection.After
                updatedList.add(syncRecord)
                Logger.debug(MessageSyncer.TAG, " Sync ids: " + syncRecord.profileId)
                Logger.debug(MessageSyncer.TAG, " getDisplayName: " + contactModel.displayName + " getUsername: " + contactModel.username)
            }
        }
        if (vCardRequestList != null && vCardRequestList.size > 0) {
            fetchVCard(vCardRequestList)
        }
        if (updatedList.size > 0 && shouldCancelSync) {
            Logger.debug(MessageSyncer.TAG, " fetchContentFor: " + updatedList.size)
            cancelVCardSync(updatedList)
        }
        Logger.debug(TAG, " fetchContentFor end")
    }

    /**
     * Each result is applied to a copy of the cached contact and passed through updateCache. A
     * contact that is neither available nor unread drops out here. Ids no longer cached are
     * ignored, and one post covers the whole batch.
     */
    private fun fetchVCard(vCardList: List<VCardRequest>) {
        Logger.debug(TAG, " fetchVCard start")
        this.addDisposable(dataHubManager.syncVCards(vCardList).map(object : Function<Map<String, VCardSummary>, Boolean> {
            @Throws(java.lang.Exception::class)
            override fun apply(vCards: Map<String, VCardSummary>): Boolean {
                var hadUpdatedValue = false
                for (id in vCards.keys) {
                    val vCardSummary = vCards[id]
                    val contactModel = getContact(id)
                    if (contactModel != null) {
                        val updated = contactModel.clone()
                        applyVCardSummary(updated, vCardSummary)
                        updateCache(updated)
                        hadUpdatedValue = true
                    }
                }
                if (hadUpdatedValue) {
                    postContactList(contactCache.sortedContacts)
                }
                return hadUpdatedValue
            }
        }).subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.io()).subscribe(object : Consumer<Boolean> {
            @Throws(java.lang.Exception::class)
            override fun accept(updated: Boolean) {
            }
        }, object : Consumer<Throwable> {
            @Throws(java.lang.Exception::class)
            override fun accept(throwable: Throwable) {
                Logger.debug(TAG, "fetchVCard onError: " + throwable.localizedMessage)
            }
        }))
    }

    /**
     * Returns null when the roster lookup throws a stringprep error, finds no member, or finds no
     * groups.
     */
    private fun loadRosterContact(userId: String, fetchVCard: Boolean): RealTimeChatContactModel? {
        var contactModel: RealTimeChatContactModel? = null
        var member: RosterMember? = null
        try {
            member = xmppManager.syncManager.resolve(userId)
        } catch (e: XmppStringprepException) {
            e.printStackTrace()
        }

        if (member != null && member.groupNames != null && member.groupNames.size > 0) {
            val groups = member.groupNames[0]
            val category = ChatCategory.findByType(groups)
            contactModel = createContactModel(member, category, fetchVCard)
        }
        return contactModel
    }

    /**
     * The list follows the order of the categories given. Null results from createContactModel
     * stay in the list, and caller must skip them.
     */
    private fun loadContactsByGroup(vararg categories: ChatCategory): List<RealTimeChatContactModel?> {
        val modelList = ArrayList<RealTimeChatContactModel?>()
        for (c in categories) {
            when (c) {
                ChatCategory.ACCEPTANCE -> {
                    val accptncList = ChatRosterUtils.getAcceptanceList()
                    if (accptncList != null) for (m in accptncList) {
                        modelList.add(createContactModel(m, ChatCategory.ACCEPTANCE, false))
                    }
                }
                ChatCategory.INTERESTS_SEND -> {
                    val interestList = ChatRosterUtils.getInterestsSentList()
                    if (interestList != null) for (m in interestList) {
                        modelList.add(createContactModel(m, ChatCategory.INTERESTS_SEND, false))
                    }
                }
                ChatCategory.INTEREST_RECEIVED -> {
                    val interestRcvList = ChatRosterUtils.getInterestReceivedList()
                    if (interestRcvList != null) for (m in interestRcvList) {
                        modelList.add(createContactModel(m, ChatCategory.INTEREST_RECEIVED, false))
                    }
                }
                else -> {}
            }
        }
        return modelList
    }

    /**
     * Acts only for cached contacts. The unread count is refreshed only when the message is
     * unread, and the list is posted even if nothing changed.
     */
    override fun onMessageStatus(message: ChatMessage, flow: MessageStatus) {
        Logger.debug(TAG, " onMessageStatusChanged start")
        val contact = getContact(message.userId)
        if (!CommonUtils.isEmptyText(message.userId) && contact != null) {
            val unreadCount = xmppManager.store.countUnread(message.userId)
            val updated = contact.clone()
            if (!message.isRead) {
                updated.unreadMessageCount = unreadCount
            }
            updateCache(updated)
            postContactList(contactCache.sortedContacts)
        }
        Logger.debug(TAG, " onMessageStatusChanged end")
    }

    fun getContact(jId: String?): RealTimeChatContactModel? {
        return contactCache.getContact(jId!!)
    }

    fun refreshHangout() {
        prepareContactListForHangout()
        fetchOnlineUsers()
    }

    /**
     * For a cached contact, presence is updated in place and the entry is then re-checked by
     * updateCache. It is removed if it went offline with no unread messages. A new contact has its
     * content fetched even when updateCache did not keep it.
     */
    override fun onProfileReceived(member: RosterMember) {
        Logger.debug(TAG, " onPresenceChanged start")
        val userId = ChatContactUtils.getUserIdFromContact(member)
        if (TextUtils.isEmpty(userId)) return
        val updatedCount: Int
        var newContact = false
        var contactModel: RealTimeChatContactModel? = null
        updatedCount = 0
        if (getContact(userId) != null) {
            contactCache.updatePresence(userId!!, member.presence)
            contactModel = getContact(userId)
        } else {
            newContact = true
            contactModel = createContactModelFromMember(member, false)
        }
        if (updatedCount + updateCache(contactModel) > 0) {
            postContactList(contactCache.sortedContacts)
        }
        if (newContact && contactModel != null) {
            val modelList = ArrayList<RealTimeChatContactModel>()
            modelList.add(contactModel)
            fetchContentFor(modelList, true, false)
        }
        Logger.debug(TAG, " onPresenceChanged end")
    }

    /**
     * DELETED removes each id. ADDED and UPDATED skip members with no group, with an unknown
     * category, or whose cached group is unchanged. Changed contacts get content fetched without
     * cancelling sync.
     */
    override fun onRosterUpdate(users: List<String>, changeType: RosterChange) {
        Logger.debug(TAG, " onEntriesUpdated start")
        if (users.size > 0) {
            val modifiedList = ArrayList<RealTimeChatContactModel>()
            var updatedCache = 0
            for (id in users) {
                if (changeType === RosterChange.DELETED) {
                    updatedCache += cachedContactCount(id)
                    continue
                }

                if (changeType === RosterChange.ADDED || changeType === RosterChange.UPDATED) {
                    try {
                        val member = xmppManager.syncManager.resolve(id)
                        if (member == null || member.groupNames == null || member.groupNames.size <= 0) {
                            continue
                        }

                        val contactModel = getContact(id)
                        val groups = member.groupNames[0]
                        val category = ChatCategory.findByType(groups)
                        if (category != null) {
                            val isNewlyAdded: Boolean
                            var changedContactModel: RealTimeChatContactModel? = null
                            if (contactModel == null) {
                                isNewlyAdded = true
                                changedContactModel = createContactModel(member, category, false)
                            } else {
                                if (contactModel.groupName === category) {
                                    continue
                                }

                                isNewlyAdded = false
                                changedContactModel = contactModel.clone()
                                changedContactModel!!.groupName = category
                                changedContactModel.presence = member.presence
                            }
                            if (changedContactModel != null) {
                                updatedCache += updateCache(changedContactModel)
                                // An existing contact reaches this point only with a changed
                                // group, because of the continue above. So every changed model is
                                // added here.
                                if (isNewlyAdded || contactModel!!.groupName !== changedContactModel.groupName) {
                                    modifiedList.add(changedContactModel)
                                }
                            }
                        }
                    } catch (e: XmppStringprepException) {
                        e.printStackTrace()
                    }

                }
            }
            if (modifiedList.size > 0) {
                fetchContentFor(modifiedList, false, false)
            }
            if (updatedCache > 0) {
                postContactList(contactCache.sortedContacts)
            }
        }
        Logger.debug(TAG, " onEntriesUpdated end")
    }

    /**
     * Only ACCEPT and EOI messages are handled. An unknown sender is loaded from the roster only
     * for an unread message. The last message is set either way.
     */
    override fun onRequest(message: ChatMessage, flow: RequestType) {
        Logger.debug(TAG, " onNewMessage start")
        if (flow === RequestType.ACCEPT || flow === RequestType.EOI) {
            var contactModel = getContact(message.userId)
            if (contactModel == null) {
                if (!message.isRead) {
                    contactModel = loadRosterContact(message.userId, true)
                }
            } else {
                contactModel = contactModel.clone()
            }
            if (contactModel != null) {
                if (!message.isRead) {
                    contactModel.unreadMessageCount = xmppManager.store.countUnread(contactModel.profileId)
                }
                contactModel.lastMessage = message
                updateCache(contactModel)
                postContactList(contactCache.sortedContacts)
            }
        }
        Logger.debug(TAG, " onNewMessage end")
    }

    /**
     * Waits 1500 ms after connecting, then reloads the roster groups and online users.
     */
    override fun onConnected() {
        this.addDisposable(Single.timer(1500, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(object : Consumer<Long?> {
            @Throws(java.lang.Exception::class)
            override fun accept(aLong: Long?) {
                refreshHangout()
            }
        }))
    }

    override fun onDisconnected() {}

    override fun onConnectionClosed(error: Exception?) {}

    override fun onRosterError(error: Exception) {}

    override fun onActionFailed(connectionProcess: ConnectionAction, error: Exception?) {}

    override fun onChatState(from: String, event: ChatState) {}

    /**
     * Removes the three listeners added in init before disposing. The sync record subscription
     * ends through the disposable added in its onSubscribe.
     */
    override fun onCleared() {
        super.onCleared()
        xmppManager.removePresenceListener(this)
        xmppManager.syncManager.registerFilter(this)
        xmppManager.store.unregisterListener(this)
        clearDisposables()
    }

    /**
     * Runs only when networkManager.isEnabled(). Each source turns an error into an empty list, so
     * the zip still emits with the shortlist first and the DPP contacts after.
     */
    fun fetchOnlineUsers() {
        if (networkManager.isEnabled()) {
            val shortListContacts = dataHubManager.shortlistContacts.subscribeOn(schedulerProvider.io())
                    .onErrorReturn(OnlineUsersErrorFallback())
            val allContacts = dataHubManager.dppContacts
                    .subscribeOn(schedulerProvider.io())
                    .onErrorReturn(ContactListErrorFallback())

            val observer = Single.zip<List<RealTimeChatContactModel>, List<RealTimeChatContactModel>, List<RealTimeChatContactModel>>(
                    shortListContacts, allContacts, ListMerger()).map(object : Function<List<RealTimeChatContactModel>, List<RealTimeChatContactModel>> {
                @Throws(java.lang.Exception::class)
                override fun apply(users: List<RealTimeChatContactModel>): List<RealTimeChatContactModel> {
                    contactCache.removeShortlistedOnline()
                    contactCache.addContacts(users)
                    val usersMessage = "fetchOnlineUsers: users : " + contactCache.contactCount
                    Logger.debug(HangoutSectionAdapter.getTag(), usersMessage)
                    postContactList(contactCache.sortedContacts)
                    return users
                }
            }).subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.mainThread()).subscribe(object : Consumer<List<RealTimeChatContactModel>> {
                @Throws(java.lang.Exception::class)
                override fun accept(onlineUsers: List<RealTimeChatContactModel>) {
                    fetchContentFor(onlineUsers, false, false)
                }
            }, object : Consumer<Throwable> {
                @Throws(java.lang.Exception::class)
                override fun accept(throwable: Throwable) {
                    val npe = contactCache.allContacts
                    val extraMessage = " Chat Connection issue in hangout: fetchOnlineUsers usersSize: " + (npe?.size ?: -1) + " -> "
                    logException(ChatException(extraMessage + throwable.message, throwable))
                    emitError(throwable, (2).toByte())
                }
            })

            addDisposable(observer)
        }
    }

    /**
     * Pairs the last stored message with the unread count read at mapping time.
     */
    private class LastMessageInfo(internal val lastMessage: ChatMessage, internal val unreadCount: Int)

    companion object {
        private val TAG = HangoutHomeViewModel::class.java.simpleName
    }
}
