package com.telmelia.android.chat.contactlisting.view

import android.os.CountDownTimer
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.telmelia.android.activities.JS
import com.telmelia.android.chat.chathelperservice.messageSyncing.MessageSyncManager
import com.telmelia.android.chat.chathelperservice.messageSyncing.MessageSyncer
import com.telmelia.android.chat.model.RealTimeChatContactModel
import com.telmelia.android.chat.utilities.ChatCategory
import com.telmelia.android.chat.utilities.ChatContactUtils
import com.telmelia.android.chat.utilities.ChatContactUtils2
import com.telmelia.android.chat.utilities.ChatException
import com.telmelia.android.chat.utilities.XmppChatManager
import com.telmelia.android.api.TokenProvider
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.chat.vcard.cache.VCardSyncRequest as SyncRecord
import com.telmelia.android.chat.vcard.cache.VCardRequest
import com.telmelia.android.chat.vcard.datasource.VCardRepositoryContract
import com.telmelia.android.chat.contact.cache.ContactCache
import com.telmelia.android.chat.contact.cache.EligibleProfileFilter
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.mvp2.BaseViewModel
import com.telmelia.android.mvp2.ErrorEvent
import com.telmelia.android.scheduling.SchedulerProvider
import com.telmelia.android.utils.Logger2
import com.telmelia.xmpplib.database.entity.ChatMessage2
import io.reactivex.Observer
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.subjects.PublishSubject
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.TimeUnit
import org.jxmpp.stringprep.XmppStringprepException
import app.chat.listeners.ChatListener
import app.chat.listeners.ConnectionListener2
import app.chat.listeners.RosterListener2
import app.chat.types.ChatState2
import app.chat.types.ConnectionAction
import app.chat.types.MessageStatus
import app.chat.types.PresenceType
import app.chat.types.RequestType
import app.chat.types.RosterChange
import app.xmpp.api.SessionManager
import app.model.Message2

/**
 * Holds one contact cache and publishes three lists from it: acceptances, interests and online
 * users. Roster, presence, message and sync events keep the lists up to date. All publishing uses
 * postValue, so it may run on io threads.
 */
class ContactListingViewModel(
    private val dataHubManager: VCardRepositoryContract,
    private val preferencesManager: UserSessionStore,
    private val contactRepository: EligibleProfileFilter,
    private val schedulerProvider: SchedulerProvider,
    private val xmppManager: SessionManager,
    private val networkManager: TokenProvider)
    : BaseViewModel(), ConnectionListener2, RosterListener2, ChatListener {

    private val acceptances = MutableLiveData<List<RealTimeChatContactModel>>()
    private val interests = MutableLiveData<List<RealTimeChatContactModel>>()
    private val onlineUsers = MutableLiveData<List<RealTimeChatContactModel>>()
    /**
     * When true, the posted interest list is narrowed to pending interests. Only setAvailableOnly
     * changes it.
     */
    private var availableOnly = true
    private val contactCache = ContactCache<RealTimeChatContactModel>()
    /**
     * Receives records only for profiles already in the cache. They are batched every 500 ms, so a
     * burst of syncs gives one cache update and one post per list.
     */
    private val syncRecordSubject: PublishSubject<SyncRecord> = PublishSubject.create<SyncRecord>()
    private val acceptanceDelay = MutableLiveData<Long>()
    private val interestDelay = MutableLiveData<Long>()
    private val loadingState = MutableLiveData<Boolean>(true)
    private val refreshTimedOut = MutableLiveData<Boolean>()
    /**
     * Stays null until the first non-empty eligibility result in hangout mode. While null,
     * isEligibleUser returns false for every contact.
     */
    private var eligibleUserIds : HashSet<String>? = null
    private var refreshTimer: RefreshTimer? = null
    init {
        // Empty 500 ms windows are dropped before the mapper reads the message store.
        addDisposable(syncRecordSubject
                .buffer(500, TimeUnit.MILLISECONDS)
                .filter(NonEmptyListFilter)
                .map(chatMessageMapper())
                .subscribeOn(schedulerProvider.io())
                .subscribe(chatMessageConsumer()))

        // Asks for a connection only when none exists. onConnected then triggers refresh after a
        // delay.
        if (!xmppManager.isConnected) {
            XmppChatManager.getInstance()?.connectIfNeeded()
        }

        xmppManager.addPresenceListener(this)
        xmppManager.getSyncManager().unregisterFilter(this)
        xmppManager.getStore().registerListener(this)
        // the sync state drives loadingState, and the sync records feed per-profile records into
        // syncRecordSubject.
        MessageSyncManager.getInstance()?.subscribeSyncState(createSyncObserver())
        MessageSyncManager.getInstance()?.subscribeSyncRecords(syncObserver())
    }

    /**
     * Sync the contacts to the content store for fetch more details
     */
    private fun syncContacts(contacts: Collection<RealTimeChatContactModel>, fetchContent: Boolean, showAll: Boolean) {

        val requests = ArrayList<SyncRecord>()
        var summaryKeys: ArrayList<VCardRequest>? = null

        for (contact in contacts) {
            // A contact without a profile id or checksum gets neither a vCard request nor a
            // message sync.
            if (CommonUtils.Helpers.isEmptyText(contact.profileId) || CommonUtils.Helpers.isEmptyText(contact.profileChecksum)) {
                continue
            }

            // A vCard summary is requested only when picture, name and summary are all empty.
            if (TextUtils.isEmpty(contact.profilePicUrl)
                    && TextUtils.isEmpty(contact.displayName)
                    && TextUtils.isEmpty(contact.profileSummary)) {

                if (null == summaryKeys) {
                    summaryKeys = ArrayList()
                }

                summaryKeys.add(VCardRequest(contact.profileId!!, contact.profileChecksum!!))
            }

            // Unless showAll is set, contacts that already have a last message are not synced
            // again. Every caller here passes false.
            if (null != contact.lastMessage && !showAll) {
                continue
            }

            val syncRecord = SyncRecord(contact.profileId!!)
            syncRecord.direction = SyncRecord.SyncDirection.After

            requests.add(syncRecord)
            Logger2.debug(MessageSyncer.TAG, " Sync ids: " + syncRecord.profileId)
            Logger2.debug(MessageSyncer.TAG, " getDisplayName: " + contact.displayName + " getUsername: " + contact.username)
        }

        if (null != summaryKeys && summaryKeys.size > 0) {
            applyVCardSummaries(summaryKeys)
        }

        // With fetchContent false, summaries are still applied, but no sync records are sent.
        if (requests.size > 0 && fetchContent) {
            Logger2.debug(MessageSyncer.TAG, " fetchContentFor: " + requests.size)
            sendSyncRecords(requests)
        }
    }

    /**
     * Loads the acceptances and combines them with the contact models in the cache
     */

    private fun fetchAcceptances() {
        // The cache merge and postValue run inside map on io. Only syncContacts runs on the main
        // thread.
        addDisposable(Single.fromCallable { getContactsByGroups(ChatCategory.ACCEPTANCE) }
                .map { contacts ->
                    contactCache.addContacts(contacts)

                    val acceptanceContacts = contactCache.getAcceptedContacts()

                    postAcceptances(acceptanceContacts)

                    return@map acceptanceContacts
                }
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe({ data -> syncContacts(data, true, false) },
                        { throwable ->
                            logErrorFor(ChatException(" Chat Connection issue: fetchAcceptances acceptanceUsers: " + contactCache.getAcceptedCount() + " -> " + throwable.message, throwable))
                            reportError(throwable, 0)
                        }))
    }

    /**
     * Merges the sent and received interests with the contact information in the cache
     */

    private fun fetchInterests() {
        addDisposable(Single.fromCallable { getContactsByGroups(ChatCategory.INTERESTS_SEND, ChatCategory.INTEREST_RECEIVED) }
                .map { contacts ->
                    contactCache.addContacts(contacts)

                    val interestContacts = contactCache.getInterestContacts()
                    // availableOnly narrows only what is posted. The full interest list is still
                    // returned for syncing.
                    val pendingInterests = if (availableOnly) {
                        contactCache.getPendingInterests()
                    } else {
                        interestContacts
                    }
                    postInterests(pendingInterests)

                    return@map interestContacts
                }
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe({ data -> syncContacts(data, true, false) }
                ) { throwable ->
                    logErrorFor(ChatException(" Chat Connection issue: fetchInterests totalInterest: " + contactCache.getInterestCount() + " -> " + throwable.message, throwable))
                    reportError(throwable, 1)
                })
    }

    /**
     * Drops the previous online users from the cache, then merges the dpp and shortlist users into it
     */

    private fun fetchOnlineUsers() {
        // With the token provider disabled, online users are not fetched and the refresh timer is
        // not restarted.
        if (!networkManager.isEnabled()) {
            return
        }
        // Each source falls back to an empty list, so one failing source still lets the zip emit.
        addDisposable(Single.zip(dataHubManager.dppContacts.subscribeOn(schedulerProvider.io()).onErrorReturn(EmptyListOnError),
                dataHubManager.shortlistContacts.subscribeOn(schedulerProvider.io()).onErrorReturn(EmptyListOnErrorFallback),
                ContactListMerger)
                .map { contacts ->
                    contactCache.removeShortlistedOnline()

                    // A roster member keeps his accepted or interest entry (his presence lists him online): an online
                    // entry put over it took him off his group, so his new messages reposted no list that shows him.
                    contactCache.addContacts(contacts.filter { !contactCache.isAccepted(it.profileId!!) && !contactCache.isInterested(it.profileId!!) })

                    val onlineContacts = contactCache.getOnlineContacts()

                    postOnlineUsers(onlineContacts)

                    return@map onlineContacts
                }.subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe({ data ->
                    syncContacts(data, false, false)
                    // The timer restarts only after a successful fetch. When it finishes,
                    // refreshTimedOut becomes true.
                    startTimer()
                }) { throwable ->
                    logErrorFor(ChatException(" Chat Connection issue: fetchOnlineUsers onlineUsers: " + contactCache.getOnlineCount() + " -> " + throwable.message, throwable))
                    reportError(throwable, 2)
                })
    }

    /**
     * Builds models for the given categories in argument order. A category whose source returns
     * null adds nothing. Messages without a username or display name are dropped.
     */
    private fun getContactsByGroups(vararg appendVal: ChatCategory): List<RealTimeChatContactModel> {
        val onlyOnlineContacts = preferencesManager.isHangoutEnabled()
        val count = appendVal.size
        var existingContactList: MutableList<RealTimeChatContactModel> = ArrayList<RealTimeChatContactModel>()
        var newContactList: MutableList<RealTimeChatContactModel>

        var chatMessages: List<Message2>?

        for (i in 0 until count) {
            when (appendVal[i]) {
                ChatCategory.ACCEPTANCE -> {
                    chatMessages = ChatContactUtils2.getAcceptanceList()

                    if (chatMessages != null) {
                        newContactList = ArrayList<RealTimeChatContactModel>(chatMessages.size)

                        for (message in chatMessages) {
                            val contact = createContactModel(message, ChatCategory.ACCEPTANCE)
                            if (null != contact) {
                                newContactList.add(contact)
                            }
                        }

                        existingContactList.addAll(newContactList)
                    }
                }

                ChatCategory.INTERESTS_SEND -> {
                    chatMessages = ChatContactUtils2.getInterestsSentList()

                    if (chatMessages != null) {
                        newContactList = ArrayList<RealTimeChatContactModel>(chatMessages.size)

                        for (message in chatMessages) {
                            val contact = createContactModel(message, ChatCategory.INTERESTS_SEND)
                            if (null != contact) {
                                if (onlyOnlineContacts && message.presence == PresenceType.AVAILABLE) {
                                    newContactList.add(contact)
                                } else {
                                    newContactList.add(contact)
                                }
                            }
                        }

                        existingContactList.addAll(newContactList)
                    }
                }

                ChatCategory.INTEREST_RECEIVED -> {
                    chatMessages = ChatContactUtils2.getInterestReceivedList()

                    if (chatMessages != null) {
                        newContactList = ArrayList<RealTimeChatContactModel>(chatMessages.size)

                        for (message in chatMessages) {
                            val contact = createContactModel(message, ChatCategory.INTEREST_RECEIVED)
                            if (null != contact) {
                                if (onlyOnlineContacts && message.presence == PresenceType.AVAILABLE) {
                                    newContactList.add(contact)
                                } else {
                                    newContactList.add(contact)
                                }
                            }
                        }

                        existingContactList.addAll(newContactList)
                    }
                }
                else -> {}
            }
        }

        return existingContactList
    }

    /**
     * Apply summaries like display picture, summary and name to the cached contacts
     */

    private fun applyVCardSummaries(values: List<VCardRequest>) {
        addDisposable(dataHubManager.syncVCards(values)
                .map { summaries ->
                    val eventsStatus = booleanArrayOf(false, false, false)
                    for (id in summaries.keys) {
                        val summary = summaries[id]
                        val indexContact = contactCache.getContact(id)

                        if (null != indexContact) {
                            // Edits are made on the clone, and the clone replaces the cached
                            // entry.
                            val contact = indexContact.clone()
                            if (null != contact && null != summary) {
                                contact?.profilePicUrl = summary.profilePicUrl
                                contact?.displayName = summary.profileDisplayName
                                contact?.profileSummary = summary.profileSummary
                            }

                            contactCache.putContact(id, contact)

                            if (contactCache.isAccepted(id!!)) {
                                eventsStatus[0] = true
                            }
                            if (contactCache.isInterested(id!!)) {
                                eventsStatus[1] = true
                            }
                            if (contactCache.isOnline(id!!)) {
                                eventsStatus[2] = true
                            }
                        }
                    }
                    //Flag to decide what list need to post value
                    if (eventsStatus[0]) {
                        postAcceptances(contactCache.getAcceptedContacts())
                    }

                    if (eventsStatus[1]) {
                        postInterests(if (availableOnly) contactCache.getPendingInterests() else contactCache.getInterestContacts())
                    }

                    if (eventsStatus[2]) {
                        postOnlineUsers(contactCache.getOnlineContacts())
                    }
                    eventsStatus
                }
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.io())
                .subscribe())
    }

    /**
     * Applies a batch of last-message info to cached contacts and reposts each affected list once.
     */
    private fun chatMessageConsumer(): Consumer<HashMap<String, LastMessageInfo>> {
        return Consumer { messageInfos ->
            if (messageInfos.size > 0) {
                val eventsStatus = booleanArrayOf(false, false, false)
                for (id in messageInfos.keys) {
                    val contact = contactCache.getContact(id)?.clone()
                    val infoModel = messageInfos.get(id)
                    if (null != infoModel && null != contact) {
                        contact?.lastMessage = infoModel.lastMessage
                        contact?.unreadMessageCount = infoModel.unreadCount
                        contactCache.putContact(id!!, contact)

                        if (contactCache.isAccepted(id!!)) {
                            eventsStatus[0] = true
                        }
                        if (contactCache.isInterested(id!!)) {
                            eventsStatus[1] = true
                        }
                        if (contactCache.isOnline(id!!)) {
                            eventsStatus[2] = true
                        }
                    }
                }
                if (eventsStatus[0]) {
                    postAcceptances(contactCache.getAcceptedContacts())
                }
                if (eventsStatus[1]) {
                    postInterests(if (availableOnly) contactCache.getPendingInterests() else contactCache.getInterestContacts())
                }
                if (eventsStatus[2]) {
                    postOnlineUsers(contactCache.getOnlineContacts())
                }
            }
        }
    }

    /**
     * Records for profiles not in the cache are dropped here, before batching.
     */
    private fun syncObserver(): Observer<SyncRecord> {
        return object : Observer<SyncRecord> {
            override fun onSubscribe(d: Disposable) {
                addDisposable(d)
            }

            override fun onNext(syncRecord: SyncRecord) {
                if (null != contactCache.getContact(syncRecord.profileId)) {
                    syncRecordSubject.onNext(syncRecord)
                }
            }

            override fun onError(e: Throwable) {
                Logger2.debug(TAG, "onError: " + e.localizedMessage)
            }

            override fun onComplete() {
                Logger2.debug(TAG, "onComplete: ")
            }
        }
    }


    /**
     * Only records with at least one message and a stored last message produce an entry, so the
     * map may be empty. A later record for the same profile overwrites an earlier one.
     */
    private fun chatMessageMapper(): Function<List<SyncRecord>, HashMap<String, LastMessageInfo>> {
        return Function<List<SyncRecord>, HashMap<String, LastMessageInfo>> { records ->
            val messageInfo = HashMap<String, LastMessageInfo>()

            for (record in records) {
                if (record.priority > 0) {
                    val lastMessage = xmppManager.store.getLastMessage(record.profileId)
                    if (lastMessage != null) {
                        val unreadCount = xmppManager.store.countUnread(record.profileId)
                        val contactMessage = LastMessageInfo(lastMessage, unreadCount)
                        messageInfo[record.profileId!!] = contactMessage
                    }
                }
            }

            messageInfo
        }

    }

    /**
     * Sets flags in place and returns the same array. Index 0 means acceptance, 1 either interest
     * group, 2 available presence. A null contact leaves the flags unchanged.
     */
    private fun markGroupFlags(contact: RealTimeChatContactModel?, flags: BooleanArray): BooleanArray {

        if (null == contact) {
            return flags
        }

        if (contact.groupName != null) {
            when (contact.groupName) {
                ChatCategory.ACCEPTANCE -> flags[0] = true

                ChatCategory.INTERESTS_SEND,
                ChatCategory.INTEREST_RECEIVED -> flags[1] = true

                else -> {}
            }
        }

        if (contact.presence == PresenceType.AVAILABLE) {
            flags[2] = true
        }



        return flags
    }

    private fun createContactModel(message: Message2, group: ChatCategory?): RealTimeChatContactModel? {
        val username = ChatContactUtils.getUserIdFromContact(message)
        val profileId = ChatContactUtils.getContactNameBase(message)
        var displayName = ChatContactUtils.parseDisplayNameSuffix(message)
        // A missing name, or the literal "null", is replaced by a hash of the username. The
        // username must be non-null here.
        if (displayName == null || displayName.equals("null", ignoreCase = true)) {
            displayName = CommonUtils.Helpers.hashProfileId(username!!)
        }
        // Returns null when the username or display name is empty.
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(displayName)) {
            val contact = RealTimeChatContactModel(username, profileId, displayName, group, message.presence)
            // The unread count is read only when a last message exists. Otherwise the model keeps
            // its defaults.
            val lastMessage = xmppManager.store.getLastMessage(username)
            if (lastMessage != null) {
                val unreadCount = xmppManager.store.countUnread(username)
                contact.lastMessage = lastMessage
                contact.unreadMessageCount = unreadCount
            }
            return contact
        }
        return null
    }

    /**
     * Error codes are 0 for acceptances, 1 for interests, 2 for online users and -1 for the
     * hangout list. The throwable's message must be non-null.
     */
    private fun reportError(throwable: Throwable, error: Byte) {
        postErrorEvent(ErrorEvent(throwable.message!!, error.toInt()))
    }

    private fun isEligibleUser(contactModel: RealTimeChatContactModel?): Boolean {
        // Returns false until eligibleUserIds has been set.
        return contactModel != null && eligibleUserIds?.contains(contactModel.profileId) == true
    }

    private fun logErrorFor(throwable: Throwable) {
        JS.getInstance().factory.crashReporter.logException(throwable)
    }

    private fun notifyContactChanged(contact: RealTimeChatContactModel) {
        if (contactCache.isAccepted(contact.profileId!!)) {
            postAcceptances(contactCache.getAcceptedContacts())
        }

        if (contactCache.isInterested(contact.profileId!!)) {
            postInterests(if (availableOnly) contactCache.getPendingInterests() else contactCache.getInterestContacts())
        }

        if (contactCache.isOnline(contact.profileId!!)) {
            postOnlineUsers(contactCache.getOnlineContacts())
        }
    }

    override fun onDisconnected() {}

    /**
     * Refresh runs 1.5 s after connecting, on an io thread.
     */
    override fun onConnected() {
        addDisposable(Single.timer(1500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe { _ -> refresh() })
    }

    override fun onActionFailed(action: ConnectionAction, throwable: Exception?) {}

    fun onConnectionError(e: Exception) {}

    /**
     * Any error resets the loading state to true.
     */
    override fun onConnectionClosed(throwable: Exception?) {
        loadingState.postValue(true)
    }

    override fun onRosterError(e: Exception) {}

    fun refreshRoster() {
        xmppManager.getSyncManager()?.start()
    }

    override fun onProfileReceived(member: Message2) {
        val userId = ChatContactUtils.getUserIdFromContact(member)
        if (TextUtils.isEmpty(userId)) {
            return
        }
        var requireVCardFetch = false
        var contact: RealTimeChatContactModel? = null

        // In hangout mode a contact is kept only if eligible. An ineligible one is removed from
        // the cache and gets no vCard fetch.
        if (preferencesManager.isHangoutEnabled()) {
            // Case: Already added in other list
            if(contactCache.getContact(userId!!) != null) {
                contactCache.updatePresence(userId, member.presence)
                contact = contactCache.getContact(userId)
            } else if(member.groupNames != null && member.groupNames.size > 0){ // Newly added eligible member
                requireVCardFetch = true
                val groupName = member.groupNames[0]
                contact = createContactModel(member, ChatCategory.findByType(groupName))
            }
            // Eligible user
            if(isEligibleUser(contact)) {
                contactCache.putContact(contact!!.profileId!!, contact)
            } else {
                if (contact != null) {
                    contactCache.removeContact(contact.profileId!!)
                    requireVCardFetch = false
                }
            }
            // Interests are not posted in hangout mode.
            postAcceptances(contactCache.getAcceptedContacts())
            postOnlineUsers(contactCache.getOnlineContacts())
            if (requireVCardFetch && contact != null) {
                val contacts = ArrayList<RealTimeChatContactModel>()
                contacts.add(contact)
                syncContacts(contacts, fetchContent = true, showAll = false)
            }
        } else {
            // Outside hangout mode, only the presence of cached contacts is updated; unknown users
            // are ignored.
            if (contactCache.getContact(userId!!) != null) {
                contactCache.updatePresence(userId, member.presence)
                if (contactCache.isAccepted(userId)) {
                    postAcceptances(contactCache.getAcceptedContacts())
                }
                if (contactCache.isInterested(userId)) {
                    postInterests(if (availableOnly) contactCache.getPendingInterests() else contactCache.getInterestContacts())
                }
                postOnlineUsers(contactCache.getOnlineContacts())
            }
        }
    }

    override fun onRosterUpdate(userIds: List<String>, event: RosterChange) {

        // An empty id list changes nothing and posts nothing.
        if (!userIds.isEmpty()) {
            // isAccepted, isInterested, hasOnlineUser
            val events = booleanArrayOf(false, false, false)
            val contactModels = ArrayList<RealTimeChatContactModel>()

            for(userId in userIds) {
                // Flags are read before removal, so every list that held the contact is reposted.
                if (event == RosterChange.DELETED) {
                    if (contactCache.isAccepted(userId)) {
                        events[0] = true
                    }
                    if (contactCache.isInterested(userId)) {
                        events[1] = true
                    }
                    if (contactCache.isOnline(userId)) {
                        events[2] = true
                    }
                    contactCache.removeContact(userId)
                } else if(event == RosterChange.UPDATED || event == RosterChange.ADDED) {

                    try {
                        val message = xmppManager.getSyncManager().resolve(userId)

                        if (null != message && message.groupNames != null && message.groupNames.size > 0) {
                            // An existing contact already in the same group is skipped. A group
                            // change keeps the existing model under the new group and presence.
                            var existingContact: RealTimeChatContactModel? = getContactModel(userId)
                            var newContact = false
                            val availableGroup = message.groupNames[0]
                            val recipientType = ChatCategory.findByType(availableGroup)
                            var contact: RealTimeChatContactModel? = null

                            // A group name that maps to no category leaves contact null, so
                            // nothing is stored.
                            if (null != recipientType) {
                                if (existingContact == null) {
                                    contact = createContactModel(message, recipientType)
                                    newContact = true
                                } else if (existingContact.groupName == recipientType) {
                                    continue
                                } else {
                                    contact = existingContact.clone()
                                    contact.groupName = recipientType
                                    contact.presence = message.presence
                                }
                            }

                            if (null != contact) {
                                if (preferencesManager.isHangoutEnabled()) {
                                    if(isEligibleUser(contact)) {
                                        contactCache.putContact(contact.profileId!!, contact)
                                    } else {
                                        contactCache.removeContact(contact.profileId!!)
                                        newContact = false
                                    }
                                    // In hangout mode acceptances and online users are always
                                    // reposted, but interests are not.
                                    events[2] = true
                                    events[0] = events[2]

                                    if(newContact) contactModels.add(contact)
                                } else {

                                    // The old group is flagged too, so the list the contact leaves
                                    // is also reposted.
                                    if (!newContact) {
                                        if (existingContact!!.groupName != contact.groupName) {
                                            markGroupFlags(existingContact, events)
                                        }
                                    }

                                    contactCache.putContact(contact.profileId!!, contact)

                                    // Only new or regrouped contacts get summaries applied, with
                                    // no message sync.
                                    if (newContact) {
                                        contactModels.add(contact)
                                    } else if (existingContact!!.groupName != contact.groupName) {
                                        contactModels.add(contact)
                                    }

                                    markGroupFlags(contact, events)
                                }
                            }
                        }
                    } catch (e: XmppStringprepException) {
                        // A stringprep failure skips only that user; the rest of the batch
                        // continues.
                        e.printStackTrace()
                    }
                }
            }

            if (contactModels.size > 0) {
                syncContacts(contactModels, false, false)
            }

            if (events[0]) {
                postAcceptances(contactCache.getAcceptedContacts())
            }

            if (events[1]) {
                postInterests(if (availableOnly) contactCache.getPendingInterests() else contactCache.getInterestContacts())
            }

            if (events[2]) {
                postOnlineUsers(contactCache.getOnlineContacts())
            }
        }
    }

    fun getContactModel(profileId: String): RealTimeChatContactModel? {
        return contactCache.getContact(profileId)
    }

    /**
     * Keeps only the eligible contacts of all groups and publishes the acceptances and online users
     */

    private fun prepareContactListForHangout() {
        // Gathers all three categories keyed by profile id. On a duplicate id the later category
        // in argument order wins.
        addDisposable(Single.fromCallable {
            val contactMap = HashMap<String, RealTimeChatContactModel>()
            val acceptanceContacts = getContactsByGroups(ChatCategory.ACCEPTANCE, ChatCategory.INTERESTS_SEND, ChatCategory.INTEREST_RECEIVED)
            for (contact in acceptanceContacts) {
                if (!CommonUtils.Helpers.isEmptyText(contact.profileId))
                contactMap[contact.profileId!!] = contact
            }
            return@fromCallable contactMap
        }.flatMap { contactList ->
            return@flatMap contactRepository.filterEligible(contactList.keys).map { eligibleUsers ->
                if (eligibleUsers.isNotEmpty()) {
                    if (eligibleUserIds == null) {
                        eligibleUserIds = HashSet()
                    }
                    eligibleUserIds!!.clear()
                    eligibleUserIds!!.addAll(eligibleUsers)

                    for (eUserId in eligibleUserIds!!) {
                        if (contactList.containsKey(eUserId)) {
                            val contact = contactList[eUserId]
                            if (isEligibleUser(contact)) {
                                contactCache.putContact(eUserId, contact!!)
                            }
                        }
                    }
                }

                val acceptanceUsers = contactCache.getAcceptedContacts()
                val onlineUsers = contactCache.getOnlineContacts()

                val filteredList = ArrayList<RealTimeChatContactModel>(acceptanceUsers.size + onlineUsers.size)

                filteredList.addAll(acceptanceUsers)
                filteredList.addAll(onlineUsers)

                // Only acceptances and online users are posted in hangout mode.
                postAcceptances(acceptanceUsers)
                postOnlineUsers(onlineUsers)

                return@map filteredList
            }
        }.subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe(
                        { data -> syncContacts(data, true, false) },
                        { throwable ->
                            logErrorFor(ChatException(" Chat Connection issue: prepareContactListForHangout acceptanceUsers: " + contactCache.getAcceptedCount() + " onlineUsers: " + contactCache.getOnlineCount() + " -> " + throwable.message, throwable))
                            reportError(throwable, -1)
                        })
        )
    }

    private fun postOnlineUsers(contacts: List<RealTimeChatContactModel>) {
        onlineUsers.postValue(contacts)
    }

    private fun postInterests(contacts: List<RealTimeChatContactModel>) {
        interests.postValue(contacts)

        // Delay is the latest cached time minus the configured window. For example, a latest time
        // of 10000 and a window of 3000 give 7000.
        val onlyAvailable = preferencesManager.getInterestWindow()
        val extendedBy = contactCache.getInterestLatestTime()

        interestDelay.postValue(extendedBy - (onlyAvailable?.toLongOrNull() ?: 0L))
    }

    private fun postAcceptances(contacts: List<RealTimeChatContactModel>) {
        acceptances.postValue(contacts)

        val acceptanceDelay = preferencesManager.getAcceptanceWindow()
        val extendedBy = contactCache.getAcceptanceLatestTime()

        this.acceptanceDelay.postValue(extendedBy - (acceptanceDelay?.toLongOrNull() ?: 0L))
    }

    /**
     * Cancels any running countdown and restarts it. The timer is built once, so a changed refresh
     * interval applies only to a new view model.
     */
    @Synchronized
    private fun startTimer() {
        cancelTimer()

        if (refreshTimer == null) {
            val extendedBy = preferencesManager.getOnlineRefreshInterval()
            refreshTimer = RefreshTimer(extendedBy, extendedBy)
        }

        refreshTimer!!.start()
    }

    private fun cancelTimer() {
        if (refreshTimer != null) {
            refreshTimer!!.cancel()
        }
    }

    /**
     * Hangout mode replaces the acceptance and interest fetches. Online users are fetched in both
     * modes.
     */
    fun refresh() {
        if (preferencesManager.isHangoutEnabled()) {
            prepareContactListForHangout()
        } else {
            fetchAcceptances()
            fetchInterests()
        }
        fetchOnlineUsers()
    }

    fun reloadOnlineUsers() {
        // Clears the timed-out flag before fetching again.
        refreshTimedOut.postValue(false)
        fetchOnlineUsers()
    }

    private inner class LastMessageInfo constructor(val lastMessage: ChatMessage2, val unreadCount: Int)

    private fun createSyncObserver(): Observer<Boolean> {
        return object : Observer<Boolean> {
            override fun onSubscribe(d: Disposable) {
                addDisposable(d)
            }

            /**
             * loadingState mirrors the sync state. An error or completion forces it back to true.
             */
            override fun onNext(state: Boolean) {
                loadingState.postValue(state)
            }

            override fun onError(e: Throwable) {
                Logger2.debug(MessageSyncer.TAG, " onError: " + e.localizedMessage)
                loadingState.postValue(true)
            }

            override fun onComplete() {
                Logger2.debug(MessageSyncer.TAG, " onComplete: ")
                loadingState.postValue(true)
            }
        }
    }

    private fun sendSyncRecords(syncDetails: List<SyncRecord>) {
        dataHubManager.cancelSync(syncDetails)
    }

    fun getAcceptances(): MutableLiveData<List<RealTimeChatContactModel>> {
        return acceptances
    }

    fun getInterests(): MutableLiveData<List<RealTimeChatContactModel>> {
        return interests
    }

    fun getOnlineUsers(): MutableLiveData<List<RealTimeChatContactModel>> {
        return onlineUsers
    }

    fun getRefreshTimedOut(): MutableLiveData<Boolean> {
        return refreshTimedOut
    }

    fun isAvailableOnly(): Boolean {
        return availableOnly
    }

    fun getAcceptanceDelay(): MutableLiveData<Long> {
        return acceptanceDelay
    }

    fun getInterestDelay(): MutableLiveData<Long> {
        return interestDelay
    }

    fun getLoadingState(): MutableLiveData<Boolean> {
        return loadingState
    }

    fun setAvailableOnly(availableOnly: Boolean) {
        this.availableOnly = availableOnly
        // Reposts interests at once so the new filter shows without waiting for an event.
        postInterests(if (availableOnly) contactCache.getPendingInterests() else contactCache.getInterestContacts())
    }

    /**
     * Only the unread count changes, and only for unread messages. The last message is left as is.
     */
    override fun onMessageStatus(chatMessage: ChatMessage2, messageState: MessageStatus) {
        if (!CommonUtils.Helpers.isEmptyText(chatMessage.userId)) {
            if (null != contactCache && contactCache.getContact(chatMessage.userId) != null) {
                val unreadCount = xmppManager.store.countUnread(chatMessage.userId)
                val contact = contactCache.getContact(chatMessage.userId)!!.clone()
                if (!chatMessage.isRead()) {
                    contact.unreadMessageCount = unreadCount
                }
                contactCache.putContact(contact.profileId!!, contact)
                notifyContactChanged(contact)
            }
        }
    }

    /**
     * Only accept and interest requests are applied. The unread count is incremented locally
     * rather than reread from the store.
     */
    override fun onRequest(chatMessage: ChatMessage2, messageType: RequestType) {
        if (messageType == RequestType.ACCEPT || messageType == RequestType.EOI) {
            if (null != contactCache && contactCache.getContact(chatMessage.userId) != null) {

                val contact = contactCache.getContact(chatMessage.userId)!!.clone()
                if (!chatMessage.isRead()) {
                    contact.unreadMessageCount = contact.unreadMessageCount + 1
                }
                contact.lastMessage = chatMessage
                contactCache.putContact(contact.profileId!!, contact)
                notifyContactChanged(contact)
            }
        }
    }

    override fun onChatState(userIds: String, chatState: ChatState2) {}

    /**
     * Detaches the listeners added in init, then stops the timer and all subscriptions.
     */
    override fun onCleared() {
        super.onCleared()
        xmppManager.removePresenceListener(this)
        xmppManager.getSyncManager().registerFilter(this)
        xmppManager.getStore().unregisterListener(this)
        cancelTimer()
        clearDisposables()
    }

    /**
     * The tick interval equals the total time, and ticks are ignored; only completion matters.
     */
    private inner class RefreshTimer(millisInFuture: Long, countDownInterval: Long) :
            CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {}

        override fun onFinish() {
            getRefreshTimedOut().postValue(true)
        }
    }

    companion object {
        private const val TAG = "f"
    }
}
