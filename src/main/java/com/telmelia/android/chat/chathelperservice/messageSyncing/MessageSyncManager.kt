/*
 * Pulls chat history from the chat sync web service into the local XMPP message store, one contact
 * profile per VCardSyncRequest, and reports progress through two RxJava subjects. startSyncing
 * puts each request's profileId into messageSyncingIds, signals busy on the state subject, and
 * runs syncFor for every request on a scheduler chosen by SyncSchedulers. Each finished request is
 * published on the record subject and then removed from the set, which may signal idle and clear
 * its stored pending entry. syncFor pages forward from the newest stored message time, merging
 * server records with local copies before inserting them, while syncOlderMessages fetches one page
 * backwards from a given time. One shared instance comes from getInstance, and release discards
 * it.
 */
package com.telmelia.android.chat.chathelperservice.messageSyncing

import android.text.TextUtils

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import com.telmelia.android.activities.JS
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.chat.chathelperservice.messageSyncing.scheduling.SyncSchedulers
import com.telmelia.android.chat.db.model.ChatMessageRecord
import com.telmelia.android.chat.db.model.PopChatData
import com.telmelia.android.chat.model.PopChatServiceResponse
import com.telmelia.android.chat.utilities.ChatContactUtils2
import com.telmelia.android.chat.vcard.cache.VCardSyncRequest
import com.telmelia.android.config.UrlConfigHolder
import com.telmelia.android.db.SyncPendingProfileDBHandler
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.myjs.actions.EmptyActionF
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.network.services.ChatAndMessageService
import com.telmelia.android.utils.AppLogger
import com.telmelia.xmpplib.database.entity.ChatMessage2
import com.telmelia.xmpplib.database.entity.ChatThread2
import app.chat.types.MessageStatus
import app.xmpp.support.XmppClient

import java.net.SocketTimeoutException
import java.util.Collections

import retrofit2.Response

/**
 * Holds the shared sync state; obtain it through getInstance so every caller sees the same syncing
 * set and subjects.
 */
class MessageSyncManager {
    /**
     * Profile IDs of the current startSyncing batch; add, remove and clear take its lock. Its size
     * drives the busy and idle signals, and an empty set marks the batch as finished. Requests
     * started through syncInBackground never enter it.
     */
    private val messageSyncingIds = HashSet<String>()
    private val userSession: UserSessionStore =
        JS.getInstance().factory.userSessionStore
    private val disposables = CompositeDisposable()

    /**
     * Publishes each request once its sync has finished, carrying its priority total and delivered
     * flag; as a PublishSubject it gives nothing to observers that subscribe later.
     */
    private val syncRecordSubject = PublishSubject.create<VCardSyncRequest>()
    /**
     * Emits false when a batch starts, and true when it is nearly or fully done or after an error.
     */
    private val syncStateSubject = PublishSubject.create<Boolean>()

    /**
     * Wall-clock bounds and size of the current batch, kept only to report batches slower than
     * three seconds.
     */
    private var syncStartTime: Long = 0
    private var syncEndTime: Long = 0
    private var syncingIdsSize: Int = 0

    /**
     * The subscriber must be non-null, or the !! throws; events sent before subscribing are not
     * replayed.
     */
    fun subscribeSyncRecords(subscriber: Observer<VCardSyncRequest>?) {
        syncRecordSubject.subscribe(subscriber!!)
    }

    fun subscribeSyncState(subscriber: Observer<Boolean>?) {
        syncStateSubject.subscribe(subscriber!!)
    }

    /**
     * Disposes every subscription added by the sync methods and drops the shared instance, so the
     * next getInstance builds a new manager with new subjects and observers must subscribe again.
     * A second call on the same object does nothing.
     */
    fun release() {
        if (!disposables.isDisposed) {
            disposables.dispose()
            instance = null
        }
    }

    /**
     * Turns the service's records into store messages, or returns null when the list is empty. The
     * list is first sorted in place by the record's natural order, so the result keeps that order
     * and syncOlderMessages can take its last element as the boundary.
     */
    private fun convertRecords(response: PopChatServiceResponse): List<ChatMessage2>? {
        val serviceData = response.responseData as PopChatData
        val chatRecords = serviceData.chatMessageRecordList
        val profileId = userSession.getProfileID()
        if (chatRecords!!.size > 0) {
            Collections.sort(chatRecords)
            val messages = ArrayList<ChatMessage2>()
            for (record in chatRecords) {
                // A record is the user's own when its sender matches the signed-in profile ID,
                // ignoring case.
                val isOwnMessage = record!!.sender.equals(profileId, ignoreCase = true)
                updateRecordStatus(record, isOwnMessage)
                val xMessage = ChatContactUtils2.toXmppMessage(
                    record,
                    isOwnMessage
                )
                // The record supplies no read time, so a Read message gets the time of conversion.
                if (xMessage.status == MessageStatus.Read) {
                    xMessage.readTime = System.currentTimeMillis()
                }
                xMessage.setSynced(true)
                messages.add(xMessage)
            }
            return messages
        }

        return null
    }

    /**
     * Finishes one request from a startSyncing batch. The pending entry in
     * SyncPendingProfileDBHandler is removed only when the request is not flagged delivered, so
     * paused, failed and non-200 syncs keep theirs.
     */
    private fun removeFromSyncing(syncRequest: VCardSyncRequest) {
        AppLogger.debug("Sync: ", " removeFromSyncing - " + syncRequest.profileId)
        synchronized(messageSyncingIds) {
            messageSyncingIds.remove(syncRequest.profileId)
        }
        if (!syncRequest.isDelivered) {
            SyncPendingProfileDBHandler.getInstance()
                .removePendingProfileId(syncRequest.profileId)
        }
        // When the last ID leaves, the batch is timed; integer division turns 3999 ms into 3,
        // which is not reported, while 4000 ms gives 4 and is.
        if (messageSyncingIds.isEmpty()) {
            syncEndTime = System.currentTimeMillis()
            if ((syncEndTime - syncStartTime) / 1000 > 3) {
                val logMessage =
                    ("MessageSyncCompletion" + " - message syncing complete but took time more than 3 sec"
                            + " TotalTime: " + (syncEndTime - syncStartTime) + " messageSyncingIdsSize: " + syncingIdsSize + " ProfileId: " + userSession.getProfileID())
                logError(MessageSyncException(logMessage))
            }
            // Sets the session's sync state to 0 only once the whole batch is done.
            userSession.setSyncState(0)
        }
        // Runs after every removal, so idle can be signalled before the set is empty.
        notifyIdle()
    }

    /**
     * Used by syncOlderMessages: applies sendReadReceipt to each fetched message, then calls
     * countMessages once, with the creation time of the last message in list order that is Read
     * and not remote.
     */
    private fun updateReadState(profileId: String, fetchedRecords: List<ChatMessage2>) {
        var newReadRec: ChatMessage2? = null
        for (chatMessage in fetchedRecords) {
            sendReadReceipt(profileId, chatMessage)

            if (chatMessage.status == MessageStatus.Read && !chatMessage.isRemote) {
                newReadRec = chatMessage
            }
        }
        if (newReadRec != null) {
            AppLogger.debug("MessageSyncService: ", " changeMessageStateToRead " + newReadRec.messageRef)
            XmppClient.getInstance().store.countMessages(
                profileId,
                newReadRec.createdTime
            )
        }
    }

    /**
     * Acts only on messages that are not flagged sent and whose status number is at most
     * Delivered's, passing the profile and message ID to the store's updateMessageStatus.
     */
    private fun sendReadReceipt(profileId: String, chatMessage: ChatMessage2) {
        if (!chatMessage.isSent && chatMessage.status.no <= MessageStatus.Delivered.no) {
            XmppClient.getInstance().store.updateMessageStatus(profileId, chatMessage.messageId)
        }
    }

    /**
     * Fetches one page of a profile's messages and, while the service reports more, calls itself
     * again through dispatchSync, so the returned Observable emits the same request once, when
     * paging ends. It runs synchronously on whichever thread subscribes.
     */
    private fun syncFor(syncRequest: VCardSyncRequest): Observable<VCardSyncRequest> {
        return Observable.just(syncRequest).flatMap<VCardSyncRequest> {
            // A paused sync emits the request marked delivered, so startSyncing still removes it
            // from the syncing set and its pending entry is kept.
            if (userSession.isSyncPaused()) {
                syncRequest.isDelivered = true
                return@flatMap Observable.just(syncRequest)
            }
            // priority adds up fetched counts across pages: starting at 0, pages of 20 and 15
            // leave it at 35, the total that syncInBackground logs.
            var priority = syncRequest.priority
            // Stays -1 when the request has no profile ID, and that value is copied into the
            // request's timestamp.
            var timestamp: Long = -1

            // Defaults to true, and the service's last flag is read only when a stored
            // last-message time exists, so a profile with no local messages gets one page, newest
            // first, and stops.
            var isLast = true
            var response: PopChatServiceResponse? = null
            if (!TextUtils.isEmpty(syncRequest.profileId)) {
                timestamp = XmppClient.getInstance().store
                    .getLastMessageTime(syncRequest.profileId)
                val POGprofileId = CommonUtils.getPogProfileId(syncRequest.profileId)
                AppLogger.debug(
                    "MessageSyncService: ",
                    "syncFor: Syncing messages for : " + syncRequest.profileId + " | Last message time : " + timestamp
                )
                // The request's own profileId goes into the first parameter, which is used only in
                // the failure log; the ID from getPogProfileId is the one sent to the service.
                response =
                    requestMessagesWithRetry(syncRequest.profileId, POGprofileId, timestamp)


                // A null response or null data is only logged here; it then falls through to the
                // delivered branch below.
                if (response == null) {
                    val PGprofileId = userSession.getProfileID()
                    val exp =
                        MessageSyncException("syncFor null response PG : $PGprofileId" + "POG : " + syncRequest.profileId)
                    logError(exp)
                } else if (response.responseData == null) {
                    val PGprofileId = userSession.getProfileID()
                    val exp =
                        MessageSyncException("syncFor null responseData PG : $PGprofileId" + "POG : " + syncRequest.profileId)
                    logError(exp)
                }
            }
            var newReadRec: ChatMessage2? = null
            if (response != null && response.responseData != null) {
                val header = response.responseHeader
                if (header != null) {
                    val statusCode = header.statusCode
                    if (statusCode == 200) {
                        if (timestamp > 0) {
                            val serviceData = response.responseData as PopChatData
                            isLast = serviceData.last
                        }

                        val fetchedRecords = convertRecords(response)
                        if (fetchedRecords != null && fetchedRecords.size > 0) {
                            val fetchedSize = fetchedRecords.size
                            priority = priority + fetchedSize
                            for (i in 0 until fetchedSize) {
                                val chatMessage = fetchedRecords[i]
                                val message = XmppClient.getInstance().store
                                    .getMessage(chatMessage.messageId)
                                if (message != null) {
                                    // update the status, ignore the new status if it is lower than the old status and ignore the time if the time is 0
                                    if (message.status.no > chatMessage.status.no) {
                                        chatMessage.status = message.status
                                    }
                                    if (message.sentTime != 0L) {
                                        chatMessage.sentTime = message.sentTime
                                    }
                                    if (message.deliveredTime != 0L) {
                                        chatMessage.deliveredTime = message.deliveredTime
                                    }
                                    if (message.readTime != 0L) {
                                        chatMessage.readTime = message.readTime
                                    }
                                }

                                // The check runs after the merge, so a message that is Read only
                                // locally still counts; the last such message in list order
                                // supplies the time for countMessages below.
                                if (chatMessage.status == MessageStatus.Read && !chatMessage.isRemote) {
                                    newReadRec = chatMessage
                                }

                                XmppClient.getInstance().store.insertMessage(chatMessage)
                                sendReadReceipt(syncRequest.profileId, chatMessage)
                            }
                            AppLogger.debug(
                                "MessageSyncService: ",
                                "syncFor: " + syncRequest.profileId + " Fetched Size : " + fetchedRecords.size + " Inserted : "
                            )
                            if (newReadRec != null) {
                                AppLogger.debug(
                                    "MessageSyncService: ", " changeMessageStateToRead " + newReadRec
                                )
                                XmppClient.getInstance().store.countMessages(
                                    syncRequest.profileId,
                                    newReadRec.createdTime
                                )
                            }
                        }
                    } else {
                        // A non-200 status is flagged delivered, so removeFromSyncing keeps the
                        // pending entry, and isLast is still true, so paging stops.
                        syncRequest.isDelivered = true
                    }
                } else {
                    syncRequest.isDelivered = true
                }
            } else {
                // A null response or null data lands here with isLast still true, ending the
                // recursion.
                syncRequest.isDelivered = true
            }

            // Written back before dispatching so that the next page, or the final subscriber, sees
            // the time used and the running total.
            syncRequest.timestamp = timestamp
            syncRequest.priority = priority
            dispatchSync(syncRequest, isLast, priority)
        }
    }

    /**
     * Runs all requests in parallel, each subscribed on the scheduler SyncSchedulers.prioritize
     * picks for it; flatMap emits requests as they finish, not in list order, and an error from
     * any one ends the whole stream.
     */
    private fun syncAllRecords(syncRecords: List<VCardSyncRequest>): Observable<VCardSyncRequest> {
        return Observable.fromIterable(syncRecords).flatMap { syncRequest ->
            syncFor(syncRequest)
                .subscribeOn(
                    SyncSchedulers.prioritize(
                        syncRequest
                    )
                )
        }
    }

    /**
     * Fetches one page of messages older than syncRequest.timestamp, newest first and without
     * retry, and sets priority to what it found: -1 when nothing was checked, otherwise the
     * store's count or the fetched size. An IOException from the call reaches the subscriber's
     * onError, and a paused sync returns the request unchanged.
     */
    private fun syncOlderMessages(syncRequest: VCardSyncRequest): Observable<VCardSyncRequest> {

        return Observable.just(syncRequest).flatMap<VCardSyncRequest> {
            if (userSession.isSyncPaused()) {
                return@flatMap Observable.just(syncRequest)
            }
            var isLast = false
            var fetchedSize = -1
            var lastMessageTime: Long = -1
            if (!TextUtils.isEmpty(syncRequest.profileId)) {
                val chatThread = XmppClient.getInstance().store
                    .findThread(syncRequest.profileId)
                // Goes on only while the thread has no known last time or the request's time is
                // newer than it; for example, lastTime 500 with timestamp 300 skips the fetch and
                // leaves priority at -1.
                if (chatThread == null || (chatThread.lastTime <= 0 || syncRequest.timestamp > chatThread.lastTime)) {
                    // A positive count from the store skips the network call, and that count
                    // becomes the priority.
                    fetchedSize = XmppClient.getInstance().store
                        .countUnreadSince(syncRequest.profileId, syncRequest.timestamp)
                    if (fetchedSize <= 0) {
                        val POGProfileId = CommonUtils.getPogProfileId(syncRequest.profileId)
                        val response = requestMessages(POGProfileId, syncRequest.timestamp)
                        if (response == null) {
                            val PGprofileId = userSession.getProfileID()
                            val exp =
                                MessageSyncException("syncForBeforeTime null response PG : $PGprofileId" + "POG : " + syncRequest.profileId)
                            logError(exp)
                        } else if (response.responseData == null) {
                            val PGprofileId = userSession.getProfileID()
                            val exp =
                                MessageSyncException("syncForBeforeTime null responseData PG : $PGprofileId" + "POG : " + syncRequest.profileId)
                            logError(exp)
                        } else {
                            val header = response.responseHeader
                            if (header != null) {
                                val statusCode = header.statusCode
                                if (statusCode == 200) {
                                    val serviceData = response.responseData as PopChatData
                                    isLast = serviceData.last
                                    val fetchedRecords = convertRecords(response)
                                    if (fetchedRecords != null && fetchedRecords.size > 0) {
                                        // Records arrive sorted by convertRecords, so the last
                                        // element's server time, or its creation time when the
                                        // server time is 0, becomes the page's boundary time.
                                        lastMessageTime =
                                            fetchedRecords[fetchedRecords.size - 1].serverTime
                                        if (lastMessageTime == 0L) {
                                            lastMessageTime =
                                                fetchedRecords[fetchedRecords.size - 1].createdTime
                                        }
                                        fetchedSize = fetchedRecords.size
                                        val messages = XmppClient.getInstance().store
                                            .insertMessages(fetchedRecords)
                                        updateReadState(
                                            syncRequest.profileId,
                                            fetchedRecords
                                        )
                                        AppLogger.debug(
                                            "MessageSyncService: ",
                                            "syncForOlderMessages: " + syncRequest.profileId + " Fetched Size : " + fetchedRecords.size + " Inserted : " + messages.size
                                        )
                                    } else {
                                        // An empty 200 page keeps the request's own time as the
                                        // boundary.
                                        lastMessageTime = syncRequest.timestamp
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Only the final page with a positive boundary is passed to the thread through
            // hasThread, whose result is logged as Updated.
            if (isLast && lastMessageTime > 0) {
                val thread =
                    ChatThread2(syncRequest.profileId, lastMessageTime)
                val updateState = XmppClient.getInstance().store
                    .hasThread(thread)
                AppLogger.debug(
                    "MessageSyncService: ",
                    "Last message time updated for: " + syncRequest.profileId + " time : " + lastMessageTime + " Updated : " + updateState
                )
            }
            syncRequest.priority = fetchedSize
            Observable.just(syncRequest)
        }
    }

    /**
     * Public entry for older history; the Observable is cold, so nothing runs until the caller
     * subscribes, and it runs on the caller's thread unless a scheduler is applied.
     */
    fun loadOlderMessages(syncRequest: VCardSyncRequest): Observable<VCardSyncRequest> {
        return syncOlderMessages(syncRequest)
    }

    /**
     * Ends or continues the paging: when more pages remain it returns a fresh syncFor for the same
     * request, otherwise it posts an EmptyActionF event to the model store and emits the request.
     */
    private fun dispatchSync(
        syncRequest: VCardSyncRequest,
        isLast: Boolean,
        priority: Int
    ): Observable<VCardSyncRequest> {
        return if (!isLast) {
            syncFor(syncRequest)
        } else {
            JS.getInstance().factory.modelStore.postEvent(EmptyActionF())
            Observable.just(syncRequest)
        }
    }

    /**
     * Error path for a batch: forgets every syncing ID without touching pending entries and
     * signals idle; exceptions from subscribers of the state subject are caught and printed.
     */
    private fun clearSyncingIdsAndNotify() {
        try {
            synchronized(messageSyncingIds) {
                messageSyncingIds.clear()
            }
            syncStateSubject.onNext(true)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Single attempt used for older messages, always sorted desc from the given timestamp;
     * Retrofit's body() is null for an unsuccessful HTTP status, which callers log.
     */
    private fun requestMessages(profileId: String, timestamp: Long): PopChatServiceResponse? {
        val retrofit = JS.getInstance().networkConfigHelper.rxRetrofit
        val service = JsServiceFactory.getInstance()
            .getService(ChatAndMessageService::class.java, retrofit)
        val call = service.chatPopSyncRequest(
            UrlConfigHolder.getUrlConfig().getChatSyncUrl(),
            profileId, timestamp.toString(),
            "desc"
        )
        val response: Response<PopChatServiceResponse> = call.execute()
        return response.body()
    }

    private fun requestMessagesWithRetry(
        PGprofileId: String,
        profileId: String,
        timestamp: Long
    ): PopChatServiceResponse? {

        // With no stored time it fetches the newest messages, desc from Long.MAX_VALUE; otherwise
        // it goes asc from the stored time, so a timestamp of 5000 sends "5000" and pages move
        // forward.
        var time = timestamp
        val sortBy: String
        if (time <= 0) {
            sortBy = "desc"
            time = java.lang.Long.MAX_VALUE
        } else {
            sortBy = "asc"
        }

        val retrofit = JS.getInstance().networkConfigHelper.rxRetrofit
        val service = JsServiceFactory.getInstance()
            .getService(ChatAndMessageService::class.java, retrofit)


        var shouldRetry = false

        var response: Response<PopChatServiceResponse>? = null

        // A socket timeout is retried once; any other failure ends the attempts.
        do {
            try {
                response = service.chatPopSyncRequest(
                    UrlConfigHolder.getUrlConfig().getChatSyncUrl(),
                    profileId, time.toString(),
                    sortBy
                ).execute()
                shouldRetry = false
            } catch (e: Exception) {
                // After a first timeout shouldRetry is still true, so a second timeout sets it
                // false and logs, which allows at most two attempts.
                if (e is SocketTimeoutException && !shouldRetry) {
                    shouldRetry = true
                } else {
                    shouldRetry = false
                }
                if (!shouldRetry) {
                    val exception =
                        MessageSyncException("MessageSyncRetriesFailed -  PG: " + userSession.getProfileID() + " POG: " + PGprofileId)
                    logError(exception)
                }
            }

        } while (shouldRetry)

        // Null when every attempt threw; body() is also null for an unsuccessful HTTP status.
        return if (response != null) response.body() else null

    }


    /**
     * Writes the message to the debug log and reports the exception to the crash reporter.
     */
    private fun logError(e: Throwable) {
        AppLogger.debug("Log: ", e.message)
        JS.getInstance().factory.crashReporter.logException(e)
    }


    /**
     * Starts a batch, and does nothing for null or empty input. Duplicate profile IDs count once
     * in the set, but each request still syncs, so syncingIdsSize can be smaller than the list.
     * With three distinct IDs, false is emitted at once and true already after the first one
     * finishes, since two remain.
     */
    fun startSyncing(syncRecords: List<VCardSyncRequest>?) {
        if (syncRecords != null && syncRecords.size > 0) {
            for (syncRecord in syncRecords) {
                addToSyncing(syncRecord)
            }
            notifyBusy()
            // Timing is reset for each batch, including one started while another is still
            // running.
            if (!messageSyncingIds.isEmpty()) {
                syncStartTime = System.currentTimeMillis()
                syncEndTime = 0
                syncingIdsSize = messageSyncingIds.size
            }
            syncAllRecords(syncRecords)
                .subscribeOn(Schedulers.io())
                .subscribe(object : Observer<VCardSyncRequest> {

                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }

                    // Observers of syncRecordSubject see the request before it leaves the syncing
                    // set.
                    override fun onNext(profileId: VCardSyncRequest) {
                        syncRecordSubject.onNext(profileId)
                        removeFromSyncing(profileId)
                    }


                    // One failing request ends the whole batch stream; the remaining IDs are
                    // dropped and idle is signalled, while pending DB entries stay.
                    override fun onError(e: Throwable) {
                        val logMessage =
                            "syncFor onError -  pending messageSyncingIds : " + messageSyncingIds.size + " Message: " + e.message + " Cause: " + e.cause
                        logError(MessageSyncException(logMessage))
                        clearSyncingIdsAndNotify()
                    }

                    override fun onComplete() {}
                })
        }
    }

    /**
     * Syncs one profile outside any batch: it never enters messageSyncingIds, so it neither
     * changes the busy or idle state nor removes the pending entry; only the record subject is
     * told.
     */
    fun syncInBackground(syncRecord: VCardSyncRequest?) {
        if (syncRecord != null && !TextUtils.isEmpty(syncRecord.profileId)) {
            disposables.add(
                syncFor(syncRecord)
                    .subscribeOn(SyncSchedulers.prioritize(syncRecord))
                    .subscribe { syncRequest ->
                        AppLogger.debug(
                            "MessageSyncService: ",
                            "accept: Total synced messages : " + syncRequest.priority
                        )
                        syncRecordSubject.onNext(syncRequest)
                    })

        }
    }

    /**
     * Same as syncInBackground, but scheduled through SyncSchedulers.getDelayedScheduler.
     */
    fun syncInBackgroundDelayed(syncRecord: VCardSyncRequest?) {
        if (syncRecord != null && !TextUtils.isEmpty(syncRecord.profileId)) {
            disposables.add(
                syncFor(syncRecord)
                    .subscribeOn(SyncSchedulers.getDelayedScheduler(syncRecord))
                    .subscribe { syncRequest ->
                        AppLogger.debug(
                            "MessageSyncService: ",
                            "accept: Total synced messages : " + syncRequest.priority
                        )
                        syncRecordSubject.onNext(syncRequest)
                    })

        }
    }

    /**
     * Signals idle while up to two IDs remain, not only when the set is empty; set sizes 2, 1 and
     * 0 each emit true.
     */
    private fun notifyIdle() {
        if (messageSyncingIds.size <= 2) {
            syncStateSubject.onNext(true)
        }
    }

    /**
     * Emits false only when at least one ID has been added.
     */
    private fun notifyBusy() {
        if (messageSyncingIds.size > 0) {
            syncStateSubject.onNext(false)
        }
    }

    private fun addToSyncing(syncRequest: VCardSyncRequest) {
        AppLogger.debug("Sync: ", " addToSyncing - " + syncRequest.profileId)
        synchronized(messageSyncingIds) {
            messageSyncingIds.add(syncRequest.profileId)
        }
    }

    /**
     * Normalises a server record in place before conversion: a missing or empty chatMessageId
     * takes the legacy ID, and the delivery status becomes Read or Delivered.
     */
    private fun updateRecordStatus(record: ChatMessageRecord, isOwnMessage: Boolean) {
        val id: String? = record.chatMessageId
        if (id != null) {
            if (id.isEmpty()) {
                record.chatMessageId = record.legacyMessageId
            }
        } else {
            record.chatMessageId = record.legacyMessageId
        }

        val seen: String? = record.isSeen
        var isRead = false
        if (seen != null) {
            // Any non-empty value other than N counts as read, so null, empty and N give Delivered
            // with isSeen N, and anything else gives Read with Y.
            isRead = seen.isNotEmpty() && "N" != record.isSeen
        }

        val messageStatus = if (isRead)
            MessageStatus.Read
        else
            MessageStatus.Delivered
        record.deliveryStatus = messageStatus.no
        record.isSeen = if (isRead) "Y" else "N"
        // Messages from other senders are flagged received.
        record.isReceived = !isOwnMessage
    }

    companion object {

        @Volatile
        private var instance: MessageSyncManager? = null

        /**
         * Double-checked locking on the class, with a volatile field, makes concurrent first calls
         * share one instance.
         */
        fun getInstance(): MessageSyncManager {
            if (null == instance) {
                synchronized(MessageSyncManager::class.java) {
                    if (null == instance) {
                        instance =
                            MessageSyncManager()
                    }
                }
            }
            return instance!!
        }
    }
}
