/*
 * Drives one chat conversation screen by combining XMPP callbacks (roster, presence, chat state,
 * message status and requests), REST calls through ChatRepository for interest, contact and block
 * actions, and an in-memory message list shared with the view. Opening a conversation through
 * sendMessage stores the window, then loads the profile header, recent local messages and unread
 * messages, and showMenu sends a CHECK stanza whose reply in onRequest is parsed as a JSON button
 * template. That template drives userChatStatus, which in turn decides the chat box, call buttons,
 * pre-chat layer and how typed text is sent. Async work runs on the io scheduler and is observed
 * on the main thread, and every subscription goes into one CompositeDisposable that detachView
 * disposes. attachView and detachView register and unregister the listeners in mirrored order.
 */
package com.telmelia.android.chat.chatwindow.view

import android.os.Handler
import android.text.TextUtils
import app.xmpp.support.XmppClient as JSXMPPManager
import app.xmpp.extension.AppVersionExtension
import app.xmpp.extension.CheckValidator
import app.xmpp.extension.MessageTypeExtension
import app.chat.listeners.ChatListener
import app.chat.listeners.ConnectionListener2
import app.chat.listeners.RosterListener2
import app.xmpp.api.SessionManager
import app.model.Message2
import app.chat.types.ChatState2
import app.chat.types.ConnectionAction
import app.chat.types.MessageStatus
import app.chat.types.MessageType
import app.chat.types.PresenceType
import app.chat.types.RequestType
import app.chat.types.RosterChange
import app.chat.StanzaUtils
import com.google.gson.Gson
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.api.AppHelper
import com.telmelia.android.api.EventTracker
import com.telmelia.android.api.ModelStore
import com.telmelia.android.api.StringResolver
import com.telmelia.android.api.TokenProvider
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.chat.chathelperservice.messageSyncing.MessageSyncManager
import com.telmelia.android.chat.contactlisting.view.RealTimeChatContactActivity
import com.telmelia.android.chat.store.ChatRepository
import com.telmelia.android.chat.store.SynchronizedOrderedMap
import com.telmelia.android.chat.db.model.VCardSummary
import com.telmelia.android.chat.model.PreChatMainTemplate
import com.telmelia.android.chat.model.UserChatStatus
import com.telmelia.android.chat.vcard.cache.VCardSyncRequest
import com.telmelia.android.chat.utilities.ChatCategory
import com.telmelia.android.chat.utilities.ChatContactUtils
import com.telmelia.android.chat.utilities.XmppChatManager
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.models.JsCallPushNotificationModel
import com.telmelia.android.models.TemplateIgnoreProfile
import com.telmelia.android.models.contactbtnmanager.TemplateButtonDetails
import com.telmelia.android.models.contactbtnmanager.TemplateButtonsActions
import com.telmelia.android.myjs.MyJsErrorMapper
import com.telmelia.android.myjs.actions.HangoutStartedEvent
import com.telmelia.android.network.interceptors.NoConnectivityException
import com.telmelia.android.cache.PageData
import com.telmelia.android.profiledetail.model.PogDataHolder
import com.telmelia.android.scheduling.SchedulerProvider
import com.telmelia.android.utils.AppUtils
import com.telmelia.android.utils.AppUtils2
import com.telmelia.android.utils.Logger2
import com.telmelia.android.utils.flag.BooleanFlag
import com.telmelia.android.videoCall.CallInfo
import com.telmelia.android.videoCall.CallConstantsHolder.CallBehaviour
import com.telmelia.android.videoCall.CallConstantsHolder.CallType
import com.telmelia.xmpplib.database.entity.ChatMessage2
import io.reactivex.Observer
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jivesoftware.smack.packet.ExtensionElement
import java.util.concurrent.Callable
import java.util.concurrent.ConcurrentLinkedQueue

class ChatWindowPresenter2(private val resourceResolver: StringResolver,
                           private val xmppManager: SessionManager?, private val chatRepository: ChatRepository,
                           private val androidUtils: AppHelper,
                           private val networkManager: TokenProvider,
                           private val userPreferences: UserSessionStore?,
                           private val analyticsManager: EventTracker,
                           private val schedulerProvider: SchedulerProvider,
                           private val videoTypeExtension: MessageTypeExtension,
                           private val messageTypeExtension: CheckValidator,
                           private val versionTypeExtension: AppVersionExtension,
                           private val messageSyncService: MessageSyncManager,
                           private val eventBus: ModelStore) : ChatWindowPresenter(),
        RosterListener2, ChatListener, ConnectionListener2 {
    /**
     * Set by updateFeedbackFlag when the window has text and chatType 5, cleared after one
     * feedback event is tracked; while set, setName does not save drafts.
     */
    private var feedbackPending: Boolean = false
    /**
     * Holds every Rx subscription started here, including the sync-record subscription made in
     * init; disposeAll clears it on detach.
     */
    private val disposables: CompositeDisposable
    /**
     * Backing list for the adapter, keyed by messageId; index 0 holds the most recent insert, and
     * older history is appended at the end.
     */
    private val messageCache: SynchronizedOrderedMap<ChatMessage2>
    /**
     * Pre-chat permissions derived from the last CHECK template; updateChatState writes it, and
     * the UI, send path and request params read it.
     */
    private val userChatStatus: UserChatStatus
    /**
     * Current conversation, assigned in sendMessage; almost every loader reads profileId and
     * profileChecksum from it, so it is null until a window is opened.
     */
    private var chatWindow: VCardMessage? = null

    /**
     * Profile header data, first taken from the window's summary and then replaced by
     * loadVCardInfo; updateProfileHeader replaces null with an empty summary.
     */
    private var vCardSummary: VCardSummary? = null
    /**
     * Unread count read in loadMessages, used once by prependMessages to choose a scroll position,
     * then reset to 0.
     */
    private var messageCount: Int = 0
    /**
     * Gate for sendReadReceiptIfPending: blockUser sets it to true and unblockUser sets it to
     * false; until then queued receipts only accumulate.
     */
    private var readReceiptsEnabled: Boolean = false
    /**
     * Concurrent because loadPendingMessages adds to it on the io thread while the main thread
     * drains it in sendReadReceiptIfPending.
     */
    private val pendingReadReceipts = ConcurrentLinkedQueue<ChatMessage2>() // 이 클래스 객체 만들면 덩달아 만들어짐
    /**
     * Gender from login info, passed with every analytics event; it stays null until sendMessage
     * finds login info.
     */
    private var userGender: String? = null
    /**
     * Counts CHECK stanzas sent without a reply. showMenu raises it, a CHECK reply in onRequest
     * resets it to 0, and stanzaCheckTask reads it to decide whether to retry.
     */
    private var stanzaErrorCount: Int = 0

    /**
     * Receives sync records from MessageSyncManager from construction onward; only After-direction
     * records for the open profile cause a reload.
     */
    private val syncObserver = object : Observer<VCardSyncRequest> {
        override fun onComplete() {}
        override fun onSubscribe(d: Disposable) {
            addDisposable(d)
        }

        override fun onNext(syncRecord: VCardSyncRequest) {
            // Needs a positive priority, an open window for the same profile and the After
            // direction; any other record is ignored.
            if (syncRecord.priority > 0 && chatWindow != null && chatWindow?.profileId == syncRecord.profileId
                    && syncRecord.direction == VCardSyncRequest.SyncDirection.After) {
                val messageTime = earliestMessageTime
                // With nothing unread in the cache there is no anchor time, so the whole recent
                // page is reloaded instead of a delta.
                if (messageTime <= 0) {
                    loadMessages()
                    return
                }

                // map sits after observeOn, so the de-duplication below runs on the main thread,
                // the same thread that mutates the cache elsewhere.
                val disposable = chatRepository.getMessagesSince(syncRecord.profileId, messageTime)
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.mainThread())
                        .map(object : Function<List<ChatMessage2>, SynchronizedOrderedMap<ChatMessage2>> {
                            override fun apply(chatMessages: List<ChatMessage2>): SynchronizedOrderedMap<ChatMessage2> {
                                val orderedMap = SynchronizedOrderedMap<ChatMessage2>()
                                if (chatMessages != null && chatMessages.size > 0) {
                                    for (chatMessage in chatMessages) {
                                        // Drops any cached copy first, so a message that is
                                        // already shown is moved to the prepended block rather
                                        // than duplicated.
                                        getMessages().removeKey(chatMessage.messageId)
                                        orderedMap.put(chatMessage.messageId, chatMessage)

                                        if (shouldQueueReadReceipt(chatMessage)) {
                                            pendingReadReceipts.add(chatMessage)
                                        }
                                    }
                                }
                                // Flushes receipts right after queueing, so messages that arrive
                                // through a sync are reported as read if receipts are enabled.
                                sendReadReceiptIfPending()
                                return orderedMap
                            }
                        }).subscribe(object : Consumer<SynchronizedOrderedMap<ChatMessage2>> {
                            override fun accept(chatMessageSynchronizedOrderedMap: SynchronizedOrderedMap<ChatMessage2>?) {
                                // Puts the fetched messages at the head of the list, after a
                                // pending first item if there is one.
                                prependMessages(chatMessageSynchronizedOrderedMap)
                            }
                        }, object : Consumer<Throwable> {
                            override fun accept(throwable: Throwable) {
                                parseException(throwable)
                            }
                        })

                addDisposable(disposable)
            }
        }

        override fun onError(e: Throwable) {
            parseException(e)
        }

    }

    /**
     * Runs 3000 ms after a CHECK stanza. If onRequest has since reset stanzaErrorCount to 0, it
     * does nothing. Trace: first showMenu sets count 1, the task finds 1 and connected, tracks the
     * first-time event and calls showMenu again (count 2); the next run finds 2, tracks the
     * second-time event and stops. If XMPP is disconnected, it resets the count and asks
     * XmppChatManager to reconnect.
     */
    private val stanzaCheckTask = object : Runnable {
        override fun run() {
            if (!isViewAttached()) {
                return
            }

            if (chatWindow != null) {
                // Zero means a CHECK reply arrived in time, so there is nothing to retry.
                if (stanzaErrorCount != 0) {
                    if (xmppManager!!.isConnected) {
                        JS.getInstance().factory.crashReporter.trackEvent("realtime_chat",
                                if (stanzaErrorCount > 1) "pre_chat_stanza_error_second_time" else "pre_chat_stanza_error_first_time")
                        // Retries only after the first miss; a second miss is tracked but not
                        // retried.
                        if (stanzaErrorCount <= 1) {
                            showMenu()
                        }
                    } else {
                        // Resetting here lets the next showMenu, for example from onConnected,
                        // begin the retry cycle again from 1.
                        stanzaErrorCount = 0
                        logError(" Xmpp is not connected ")
                        val xmppChatManager = XmppChatManager.getInstance()
                        xmppChatManager!!.connectIfNeeded()
                    }
                }
            }
        }
    }

    /**
     * Property initializers and this block run in textual order, so syncObserver already exists
     * here while handler is created only after this block.
     */
    init {
        this.messageCache = SynchronizedOrderedMap()
        this.userChatStatus = UserChatStatus.defaultState()
        this.disposables = CompositeDisposable()
        // Must follow the disposables assignment, because syncObserver.onSubscribe calls
        // addDisposable as soon as it subscribes.
        messageSyncService.subscribeSyncRecords(syncObserver)
    }

    /**
     * Created without a Looper argument, so it binds to the constructing thread's Looper, and
     * stanzaCheckTask runs on that thread.
     */
    private val handler = Handler()

    /**
     * Fetches contact details for the open profile. A "0" status shows either the OTP prompt, when
     * isOtpRequired is "Y" in any case, or the details; any other status shows responseMessage as
     * an alert.
     */
    private fun loadContactDetails(view: ChatWindowView) {
        view.showLoader()
        val parameters = buildRequestParams("CONTACTDETAIL", null)
        val disposable = chatRepository.getContactDetail(parameters)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe(object : Consumer<TemplateButtonsActions> {
                    override fun accept(templateButtonsActions: TemplateButtonsActions?) {
                        // The response can arrive after detach; returning here avoids touching a
                        // view that is gone.
                        if (!isViewAttached()) {
                            return
                        }
                        view.hideLoader()
                        if (templateButtonsActions == null) {
                            return
                        }
                        if ("0".equals(templateButtonsActions.responseStatusCode, true)) {
                            if (templateButtonsActions.actionDetails != null
                                    && !CommonUtils.isEmptyText(templateButtonsActions.actionDetails!!.isOtpRequired)
                                    && "Y".equals(templateButtonsActions.actionDetails!!.isOtpRequired, true)) {
                                view.showOtpRequired()
                                return
                            }
                            // Needs vCardSummary and chatWindow to be set, which happens once
                            // sendMessage has run with a view attached.
                            view.showContactDetails(templateButtonsActions, vCardSummary!!.profileDisplayName, chatWindow!!.profileId, chatWindow!!.profileChecksum)
                        } else {
                            showErrorMessage(templateButtonsActions.responseMessage)
                        }
                    }
                }, FunctionConsumer(::parseException))

        addDisposable(disposable)
    }

    /**
     * Starts an outgoing audio call from this thread with both profile ids in the push model;
     * without connectivity it shows the no-internet state through parseException instead.
     */
    private fun startAudioCall() {
        val view = getView()
        if (view != null) {
            if (!networkManager.isEnabled()) {
                parseException(NoConnectivityException())
                return
            }
            userPreferences!!.getProfileID()
            val jsCallPushNotificationModel = JsCallPushNotificationModel()
            jsCallPushNotificationModel.pgProfileID = userPreferences.getProfileID()
            jsCallPushNotificationModel.pogProfileID = chatWindow!!.profileId
            // Converting AUDIO to its value and back yields the AUDIO type again; the non-null
            // assertion relies on fromValue recognising that value.
            val callInfo = CallInfo(CallBehaviour.OUTGOING, CallType.fromValue(CallType.AUDIO.sValue)!!, jsCallPushNotificationModel)
            callInfo.from = "chatThread"
            callInfo.callInitiateView = "chatThread"

            view.startAudioCall(callInfo)
        }
    }

    /**
     * True when the window was opened from the real-time contact list, found by a case-insensitive
     * match of source against that activity's simple class name; hideKeyboard uses it to choose
     * between going back and opening the chat listing.
     */
    private fun isRealTimeChatActivity(): Boolean {
        val viewName = RealTimeChatContactActivity::class.java.simpleName
        return if (chatWindow != null && !CommonUtils.isEmptyText(chatWindow!!.source) && chatWindow!!.source.equals(viewName, true)) {
            true
        } else false
    }

    /**
     * Non-empty text with chatType 5 sets the flag and empty text clears it; non-empty text with
     * another chatType keeps whatever value it already had.
     */
    private fun updateFeedbackFlag() {
        if (!CommonUtils.isEmptyText(chatWindow?.text)) {
            if (chatWindow != null && chatWindow!!.chatType == 5) {
                feedbackPending = true
            }
        } else {
            feedbackPending = false
        }
    }

    /**
     * True when the cache is non-empty and the message at index 0 has type number 0.
     * appendMessage, removeFirstMessage and prependMessages treat that slot as replaceable.
     */
    private fun firstMessageIsPending(): Boolean {
        val messages = getMessages()
        return if (messages != null && messages.size() > 0
                && messages.get(0)!!.type.no == 0) {
            true
        } else false

    }

    private val isNetworkAvailable: Boolean
        get() = networkManager.isEnabled()

    /**
     * Reads the unread count and then that many plus 20 of the newest stored messages for the
     * profile. For example, 5 unread loads up to 25, and prependMessages later scrolls to position
     * 2.
     */
    private fun loadMessages() {
        val view = getView() ?: return

        view.showLoader()
        // The callable runs on the io scheduler, so the unread count and the query leave the main
        // thread; messageCount is written there and read later on the main thread.
        val disposable = Single.fromCallable(object : Callable<List<ChatMessage2>> {
            override fun call(): List<ChatMessage2>? {
                messageCount = chatRepository.getUnreadCount(chatWindow?.profileId)
                return chatRepository.getMessagesLimited(chatWindow?.profileId, messageCount + 20)
            }
        })
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .map(object : Function<List<ChatMessage2>, SynchronizedOrderedMap<ChatMessage2>> {
                    override fun apply(chatMessages: List<ChatMessage2>): SynchronizedOrderedMap<ChatMessage2> {
                        val orderedMap = SynchronizedOrderedMap<ChatMessage2>()
                        if (chatMessages != null && chatMessages.size > 0) {
                            for (chatMessage in chatMessages) {
                                // Removing before re-adding means a reload replaces cached copies
                                // instead of showing them twice.
                                getMessages().removeKey(chatMessage.messageId)
                                orderedMap.put(chatMessage.messageId, chatMessage)
                            }
                        }
                        val kind = chatWindow?.kind
                        // An empty history is logged for acceptance and interest categories only;
                        // other categories accept an empty list silently.
                        if (orderedMap.size() <= 0 && (kind == ChatCategory.ACCEPTANCE || kind == ChatCategory.INTEREST_RECEIVED || kind == ChatCategory.INTERESTS_SEND)) {
                            logError("MessageSize Zero -  UserType: " + chatWindow!!.kind!!.type)
                        }
                        return orderedMap
                    }
                }).subscribe(object : Consumer<SynchronizedOrderedMap<ChatMessage2>> {
                    override fun accept(orderedMap: SynchronizedOrderedMap<ChatMessage2>?) {
                        prependMessages(orderedMap)
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(throwable: Throwable) {
                        parseException(throwable)
                    }
                })
        addDisposable(disposable)
    }

    /**
     * Queues every stored message that getMessages returns for the profile, without the
     * shouldQueueReadReceipt filter, then flushes the queue on the main thread.
     */
    private fun loadPendingMessages() {
        val disposable = Single.fromCallable(object : Callable<List<ChatMessage2>> {
            override fun call(): List<ChatMessage2>? {
                val unreadMessages = chatRepository.getMessages(chatWindow?.profileId)
                // Queued on the io thread; the concurrent queue lets the main thread drain it in
                // parallel.
                pendingReadReceipts.addAll(unreadMessages!!)
                return unreadMessages
            }
        })
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe(object : Consumer<List<ChatMessage2>> {
                    override fun accept(list: List<ChatMessage2>) {
                        sendReadReceiptIfPending()
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(throwable: Throwable) {
                        parseException(throwable)
                    }
                })
        addDisposable(disposable)
    }

    /**
     * Adds the current user's profile id and the open profile id to the text, wraps it in an
     * IllegalStateException and reports it through crashReporter.logException; missing values
     * become empty strings.
     */
    private fun logError(error: String) {
        var error = error

        val vanityId = if (chatWindow != null) chatWindow!!.profileId else ""

        error += " Current user : " + (if (userPreferences != null) userPreferences.getProfileID() else "")
        error += " Against user : " + vanityId

        JS.getInstance().factory.crashReporter.logException(IllegalStateException(error))
    }

    /**
     * An empty id never matches, even when the window has no profileId.
     */
    private fun isCurrentUser(networkCode: String?): Boolean {
        return !TextUtils.isEmpty(networkCode) && chatWindow != null && networkCode == chatWindow?.profileId
    }

    /**
     * Queues a receipt for an unread message whose timestamp is 0 or whose status number is at
     * most Delivered's; null is never queued.
     */
    private fun shouldQueueReadReceipt(chatMessage: ChatMessage2?): Boolean {
        return chatMessage != null && !chatMessage.isRead && (chatMessage.getTimestamp() == 0L || chatMessage.getStatus().no <= MessageStatus.Delivered.no)
    }

    /**
     * Parses a CHECK reply as a PreChatMainTemplate with Gson. When the JSON has no nested actions
     * object, one is built from the template's top-level flags, so a non-null result always has
     * buttonDetails in that case; an empty body returns null.
     */
    private fun parseTemplate(messageBody: String): TemplateButtonsActions? {
        if (CommonUtils.isEmptyText(messageBody)) {
            return null
        }

        val preChatMainTemplate = Gson().fromJson(messageBody, PreChatMainTemplate::class.java)

        if (preChatMainTemplate.templateButtonsActions == null) {
            preChatMainTemplate.templateButtonsActions = TemplateButtonsActions()
            preChatMainTemplate.templateButtonsActions!!.buttonDetails = TemplateButtonDetails()
            preChatMainTemplate.templateButtonsActions!!.buttonDetails!!.canChat = preChatMainTemplate.canChat
            preChatMainTemplate.templateButtonsActions!!.buttonDetails!!.canVideoCall = preChatMainTemplate.canVideoCall
            preChatMainTemplate.templateButtonsActions!!.buttonDetails!!.canAudioChat = preChatMainTemplate.canAudioChat
            preChatMainTemplate.templateButtonsActions!!.buttonDetails!!.showHangoutsPass = preChatMainTemplate.showHangoutsPass
            preChatMainTemplate.templateButtonsActions!!.buttonDetails!!.audioCallAction = preChatMainTemplate.audioCallAction
        }
        return preChatMainTemplate.templateButtonsActions
    }

    /**
     * No connectivity shows the offline state. Other errors are mapped to an index into
     * R.array.error_type; an index that is out of range falls back to the throwable's own message.
     * Nothing is shown when no view is attached.
     */
    private fun parseException(throwable: Throwable) {
        val view = getView()
        if (view != null) {
            if (throwable is NoConnectivityException) {
                view.showNoInternet()
            } else {
                val error_type = resourceResolver.getStringArray(R.array.error_type)
                val type = MyJsErrorMapper.instance.getErrorCode(throwable)
                showErrorMessage(if (error_type.size > type) error_type[type] else throwable.message)
            }
        }
    }

    /**
     * Order matters: updateChatState writes userChatStatus before updateChatUi and
     * updateAudioCallState read it, and the membership check only logs afterwards.
     */
    private fun handleTemplateResponse(response: String) {
        val actions = parseTemplate(response)
        updateChatState(actions)
        updateChatUi(actions)
        updateAudioCallState(actions)
        checkMembershipConflict(response, actions)
    }

    /**
     * Offline network shows "offline". AVAILABLE presence or a window marked read shows "online".
     * Otherwise the value from countMessagesAsync is turned into last-seen text when it is
     * positive, or into "offline" when it is 0 or less.
     */
    private fun updateOnlineStatus(presenceType: PresenceType) {
        val view = getView() ?: return

        if (!isNetworkAvailable) {
            view.setPresenceStatus("offline")
            return
        }

        // chatWindow must be set here, or the assertion throws.
        if (presenceType === PresenceType.AVAILABLE || chatWindow!!.read) {
            view.setPresenceStatus("online")
            return
        }

        val disposable = xmppManager!!.store.countMessagesAsync(chatWindow?.profileId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .map(object : Function<Long, String> {
                    override fun apply(timeStamp: Long): String {
                        return if (timeStamp > 0L) {
                            androidUtils.getLastSeenText(timeStamp)
                        } else {
                            "offline"
                        }
                    }
                }).subscribe(object : Consumer<String> {
                    override fun accept(lastSeenInMillSecString: String) {
                        view.setPresenceStatus(lastSeenInMillSecString)
                    }
                })

        addDisposable(disposable)
    }

    /**
     * Prefers the window's own text and falls back to the profile name stored for the profile id;
     * with no window, null is passed to the view.
     */
    private fun updateProfileName() {
        val view = getView() ?: return

        var name: String? = null
        if (chatWindow != null) {
            name = if (!CommonUtils.isEmptyText(chatWindow!!.text)) {
                chatWindow!!.text
            } else {
                userPreferences!!.getProfileName(chatWindow!!.profileId!!)
            }
        }
        view.showDisplayName(name)
    }

    /**
     * The version extension always comes first, followed by either the video extension or the
     * message extension, depending on the video chat preference, both set to CHECK.
     */
    private fun buildCheckExtensions(): List<ExtensionElement> {
        val extensionElements = ArrayList<ExtensionElement>()
        extensionElements.add(versionTypeExtension)
        // setRequestType changes shared injected extension objects, so the extensions have to be
        // built right before the send that uses them; buildAcceptExtensions changes the same
        // messageTypeExtension.
        if (userPreferences!!.isVideoChatEnabled()) {
            videoTypeExtension.setRequestType(RequestType.CHECK)
            extensionElements.add(videoTypeExtension)
        } else {
            messageTypeExtension.setRequestType(RequestType.CHECK)
            extensionElements.add(messageTypeExtension)
        }
        return extensionElements
    }

    /**
     * Marks the message extension as EOI when the user may send an interest and as ACCEPT
     * otherwise; setStatus and sendChatMessage call this right before sending.
     */
    private fun buildAcceptExtensions(): List<ExtensionElement> {
        val extensionElements = ArrayList<ExtensionElement>()
        extensionElements.add(versionTypeExtension)
        if (userChatStatus.userType === UserChatStatus.UserType.SEND_EOI) {
            messageTypeExtension.setRequestType(RequestType.EOI)
        } else {
            messageTypeExtension.setRequestType(RequestType.ACCEPT)
        }
        extensionElements.add(messageTypeExtension)
        return extensionElements
    }

    /**
     * Builds the REST form shared by the interest and contact calls: profile checksum, page
     * source, search type and channel.
     */
    private fun buildRequestParams(action: String?, code: String?): HashMap<String, String> {
        val parameters = HashMap<String, String?>()
        parameters["profilechecksum"] = chatWindow?.profileChecksum
        parameters["page_source"] = "chat"
        parameters["stype"] = "ACN"
        // Any non-null code adds the same fixed responseTracking value, whatever code contains.
        if (code != null) {
            parameters["responseTracking"] = "70"
        }
        parameters["channel"] = "A"
        @Suppress("UNCHECKED_CAST") AppUtils2.removeNullValues(parameters as HashMap<String, String>)
        return parameters
    }

    /**
     * "IGNORE" in any case maps blockArr[action] to "1"; every other action, including unblock,
     * maps to "0".
     */
    private fun buildBlockParams(action: String): HashMap<String, String> {
        val parameters = HashMap<String, String?>()
        parameters["blockArr[action]"] = if ("IGNORE".equals(action, true)) "1" else "0"
        parameters["blockArr[profilechecksum]"] = chatWindow?.profileChecksum
        parameters["page_source"] = "chat"
        parameters["stype"] = "ACN"
        parameters["channel"] = "A"
        @Suppress("UNCHECKED_CAST") AppUtils2.removeNullValues(parameters as HashMap<String, String>)
        return parameters
    }

    /**
     * A null or empty checksum leaves pogData unset, so the detail screen receives an empty
     * PageData.
     */
    private fun buildProfileDescriptionData(): PageData {
        val data = PageData()
        val profilechecksum = chatWindow?.profileChecksum
        if (!profilechecksum.isNullOrEmpty()) {
            data.pogData = arrayListOf(PogDataHolder(profilechecksum, "stype"))
        }
        return data
    }

    /**
     * Returns null when getInfoMessage yields empty text, which appendMessage then ignores.
     * Otherwise it builds a local StaticMessage with the current time, a fresh stanza id, the info
     * text as body and infoBtnAction as extra.
     */
    private fun buildStaticMessage(actions: TemplateButtonsActions): ChatMessage2? {
        val text = getInfoMessage(actions)
        if (CommonUtils.isEmptyText(text)) return null
        val staticMessage = ChatMessage2(System.currentTimeMillis())
        staticMessage.setRecipient(chatWindow?.profileId)
        // A fresh id keeps the static line from replacing a real message when it is keyed into the
        // cache.
        staticMessage.setMessageId(StanzaUtils.generateStanzaId())
        staticMessage.setType(MessageType.StaticMessage)
        staticMessage.setMessageBody(text)
        staticMessage.setExtra(getInfoButtonAction(actions))
        return staticMessage
    }

    private fun getInfoButtonAction(actions: TemplateButtonsActions?): String? {
        if (actions != null && actions.buttonDetails != null && !CommonUtils.isEmptyText(actions.buttonDetails!!.infoBtnAction)) {
            return actions.buttonDetails!!.infoBtnAction
        }
        return null
    }

    /**
     * Picks the info line shown in the chat. ACCEPT puts the coloured label before the message,
     * for example label "Accept" and message "Reply now" give the red "Accept " followed by "Reply
     * now". An unpaid user with MEMBERSHIP gets the message, a line break, then the coloured
     * label. Any other case returns InfoMsgLabel, or "".
     */
    private fun getInfoMessage(actions: TemplateButtonsActions?): String {
        if (actions == null) {
            return ""
        }
        if (actions.buttonDetails != null
                && !CommonUtils.isEmptyText(actions.buttonDetails!!.infoBtnAction)
                && "ACCEPT".equals(actions.buttonDetails!!.infoBtnAction, true)) {
            return ("<font color='#d9475c'>" + actions.buttonDetails!!.infoBtnLabel + " </font>"
                    + actions.buttonDetails!!.InfoMsgLabel)
        }
        // The membership wording applies only when isPaid is false; a paid user with MEMBERSHIP
        // falls through to the plain label.
        if (actions.buttonDetails != null && !actions.buttonDetails!!.isPaid
                && !CommonUtils.isEmptyText(actions.buttonDetails!!.infoBtnAction)
                && "MEMBERSHIP".equals(actions.buttonDetails!!.infoBtnAction, true)) {
            return (actions.buttonDetails!!.InfoMsgLabel
                    + "<br><font color='#d9475c'>" + actions.buttonDetails!!.infoBtnLabel
                    + "</font>")
        }

        return if (actions.buttonDetails != null && actions.buttonDetails!!.InfoMsgLabel != null
                && actions.buttonDetails!!.InfoMsgLabel!!.length != 0) {
            actions.buttonDetails!!.InfoMsgLabel!!
        } else ""
    }

    /**
     * Hides both progress indicators before the alert, so an error never leaves a spinner running.
     */
    private fun showErrorMessage(error: String?) {
        val view = getView() ?: return

        view.hideLoader()
        view.hideSyncProgress()
        view.showAlert(error, null)
    }

    /**
     * canChat wins outright. Otherwise the first button in list order whose value is INITIATE,
     * DECLINE or ACCEPT decides; for example, [ACCEPT, DECLINE] gives ACCEPT_EOI. No match, or no
     * buttons, gives NO_CONTACTED.
     */
    private fun resolveUserType(actions: TemplateButtonsActions): UserChatStatus.UserType {
        if (actions.buttonDetails!!.canChat) {
            return UserChatStatus.UserType.ACCEPTED
        }

        if (actions.buttonDetails!!.buttons != null && actions.buttonDetails!!.buttons!!.size != 0) {
            for (button in actions.buttonDetails!!.buttons!!) {
                if ("INITIATE".equals(button.value, true)) {
                    return UserChatStatus.UserType.SEND_EOI
                } else if ("DECLINE".equals(button.value, true)) {
                    return UserChatStatus.UserType.DECLINED
                } else if ("ACCEPT".equals(button.value, true)) {
                    return UserChatStatus.UserType.ACCEPT_EOI
                }
            }
        }
        return UserChatStatus.UserType.NO_CONTACTED
    }

    /**
     * Synthetic actions for the "Interest accepted" info line, carrying the current paid flag so
     * getInfoMessage takes the plain-label branch.
     */
    private fun buildAcceptedActions(): TemplateButtonsActions {
        val actions = TemplateButtonsActions()
        val buttonDetails = TemplateButtonDetails()
        buttonDetails.isPaid = userChatStatus.isPaid
        buttonDetails.InfoMsgLabel = "Interest accepted, continue chat"
        actions.buttonDetails = buttonDetails
        return actions
    }

    /**
     * Applies userChatStatus and the template to the screen. The non-null actions checks assume
     * buttonDetails is present whenever actions is.
     */
    private fun updateChatUi(actions: TemplateButtonsActions?) {
        val view = getView() ?: return

        view.setInputHint("Enter Message!")
        if (userChatStatus.isEnableChatBox) {
            view.enableChatBox()
        } else {
            view.disableChatBox()
        }
        // onVideoCallAvailable is called whenever canVideoCall is set, even when the button itself
        // stays hidden.
        if (actions != null && actions.buttonDetails!!.canVideoCall) {
            // Evaluated as (pre-chat check and video chat enabled) or video call allowed; the last
            // flag alone is enough to show the button.
            if (userPreferences!!.isPreChatCheckEnabled() && userPreferences.isVideoChatEnabled() || userPreferences.isVideoCallAllowed()) {
                trackEvent("Vid_Icon_Show", "Voice-Video Call")
                view.showVideoCallButton()
            } else {
                view.hideVideoCallButton()
            }
            view.onVideoCallAvailable()
        } else {
            view.hideVideoCallButton()
        }

        if (actions != null && actions.buttonDetails!!.canAudioChat) {
            view.showAudioCallButton()
        } else {
            view.hideAudioCallButton()
        }

        // With the pre-chat layer, a paid INITIATE button without an action removes the pending
        // first item; any other template adds its info line. Without the layer, the accepted line
        // is added when the view asks for it, and the buttons are cleared.
        if (userChatStatus.isShowPreChatLayer) {
            if (actions != null) {
                view.setPreChatButtons(actions.buttonDetails?.buttons)
                view.showPreChatLayer()
                if (hasInitiateButton(actions)) {
                    removeFirstMessage()
                } else {
                    appendMessage(buildStaticMessage(actions))
                }
            }
        } else {
            if (view.shouldShowAcceptedMessage()) {
                appendMessage(buildStaticMessage(buildAcceptedActions()))
            }
            view.setPreChatButtons(null)
            view.hidePreChatLayer()
        }
        // Only shows the hangouts pass; nothing in this method hides it again.
        actions?.buttonDetails?.apply {
            if (showHangoutsPass) {
                view.showHangoutsPass()
            }
        }
    }

    /**
     * A null template leaves the previous status untouched, so a failed parse keeps the last known
     * permissions.
     */
    private fun updateChatState(actions: TemplateButtonsActions?) {
        if (actions != null) {
            userChatStatus.isPaid = actions.buttonDetails!!.isPaid
            userChatStatus.isEnableChatBox = canChatWithActions(actions)
            userChatStatus.isShowPreChatLayer = !actions.buttonDetails!!.canChat
            userChatStatus.userType = resolveUserType(actions)
        }
    }

    /**
     * Any case of "direct" enables direct audio calls; startContact then calls instead of loading
     * contact details.
     */
    private fun updateAudioCallState(actions: TemplateButtonsActions?) {
        if (actions == null) return

        userChatStatus.setIsDirectAudioCall("direct".equals(actions.buttonDetails?.audioCallAction, true))
        if (isViewAttached()) getView()!!.setDirectAudioCall(userChatStatus.isIsDirectAudioCall())
    }

    /**
     * Logs only for an unpaid user whose info action is MEMBERSHIP and when membership logging is
     * on, including the connection state and auth data. Exceptions are printed and do not reach
     * handleTemplateResponse.
     */
    private fun checkMembershipConflict(response: String, actions: TemplateButtonsActions?) {
        try {
            if (actions != null && actions.buttonDetails != null && !actions.buttonDetails!!.isPaid
                    && !CommonUtils.isEmptyText(actions.buttonDetails!!.infoBtnAction)
                    && "MEMBERSHIP".equals(actions.buttonDetails!!.infoBtnAction, true)
                    && userPreferences != null && userPreferences.isMembershipLoggingEnabled()) {
                var from = ""
                var isChatState = false
                if (JSXMPPManager.getInstance() != null) {
                    from = JSXMPPManager.getInstance().from
                    isChatState = JSXMPPManager.getInstance().isConnected
                }
                val userLoginInfo = userPreferences.getUserLoginInfo()
                val op = XmppChatManager.getInstance()!!.getAuthResponse()
                logError("Membership conflict -  From : $from Response : $response LoginInfo : $userLoginInfo ChatState : $isChatState AuthCheckSum: ${XmppChatManager.getInstance()!!.getAuthCheckSum()} AuthResponse "
                        + (if (op != null) op.toString() else " null"))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Chat is enabled when canChat is set, or when a paid user has an INITIATE button. When
     * canChat is false and buttons is null, chat stays disabled.
     */
    private fun canChatWithActions(actions: TemplateButtonsActions): Boolean {
        if (actions.buttonDetails!!.canChat) {
            return true
        }

        // isPaid does not change inside the loop, so an unpaid user never matches; a null buttons
        // list returns false at once through the elvis.
        var matchFound = false
        for (button in actions.buttonDetails!!.buttons ?: return false) {
            if (actions.buttonDetails!!.isPaid && "INITIATE".equals(button.value, true)) {
                matchFound = true
                break
            }
        }
        return matchFound
    }

    /**
     * Stricter than canChatWithActions: the INITIATE button must also have no action, and only
     * then is the pending first item removed.
     */
    private fun hasInitiateButton(actions: TemplateButtonsActions?): Boolean {
        if (actions != null && actions.buttonDetails != null && actions.buttonDetails!!.buttons != null
                && actions.buttonDetails!!.buttons!!.size != 0) {
            for (button in actions.buttonDetails!!.buttons!!) {
                if (actions.buttonDetails!!.isPaid && "INITIATE".equals(button.value, true) && button.action == null) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Non-null only for ACCEPT_EOI users, and then it makes buildRequestParams add the tracking
     * value.
     */
    private val acceptEoiCode: String?
        get() {
            if (UserChatStatus.UserType.ACCEPT_EOI === userChatStatus.userType) {
                return "70"
            }
            return null
        }

    /**
     * Adds the window footer and two line breaks before the body, then either replaces a pending
     * item at index 0 or inserts at index 0. Null messages are skipped, which covers an empty info
     * line.
     */
    private fun appendMessage(chatMessage: ChatMessage2?) {
        val view = getView()
        if (chatMessage == null || view == null) return

        if (chatWindow?.footer != null) {
            chatMessage.setMessageBody(chatWindow!!.footer + "<br><br>" + chatMessage.messageBody)
        }

        // Replacing keeps at most one placeholder at the top instead of stacking info lines.
        if (firstMessageIsPending()) {
            getMessages().setAt(0, chatMessage.messageId, chatMessage)
            view.notifyItemChanged(0)
        } else {
            getMessages().insertAt(0, chatMessage.messageId, chatMessage)
            view.notifyItemInserted(0, true)
        }
    }

    /**
     * Empty messages are dropped before any network call.
     */
    private fun sendMessageViaXmpp(chatMessage: ChatMessage2, requestExtensions: List<ExtensionElement>, requestType: RequestType) {
        if (CommonUtils.isEmptyValue(chatMessage)) return

        try {
            // Send failures are printed and shown as an error, and the event is tracked only when
            // processMessage returns.
            xmppManager!!.store.processMessage(chatMessage, requestExtensions, requestType)
            trackEvent("Chat Window New Screen", "Send message")
        } catch (e: Exception) {
            e.printStackTrace()
            parseException(e)
        }

    }

    /**
     * Returns createdTime of the first unread outgoing message in key order. Failing that, it
     * returns the first unread message of any direction (the static info line is no message), and 0
     * if the cache is empty or everything is read. Key order follows the cache, where index 0 holds
     * the newest insert.
     */
    private val earliestMessageTime: Long
        get() {
            // Returns 0 when the cache is empty, and the syncObserver then reloads everything.
            var timeStamp: Long = 0
            val messages = getMessages()
            if (messages.getKeys() != null && messages.getKeys()!!.size != 0) {
                for (messageId in messages.getKeys()!!) {
                    val message = messages.getValue(messageId)
                    if (message != null && !message.isRead && message.isOutgoing) {
                        timeStamp = message.createdTime
                        break
                    }
                }

                // Example: keys [a, b, c], where a is read, b is unread incoming at 500 and c is
                // unread outgoing at 300. The first loop returns 300. If c were read, the second
                // loop would return 500.
                if (timeStamp == 0L) {
                    for (messageId in messages.getKeys()!!) {
                        val chatMessage = messages.getValue(messageId)
                        if (chatMessage != null && !chatMessage.isRead && chatMessage.type !== MessageType.StaticMessage) {
                            timeStamp = chatMessage.createdTime
                            break
                        }
                    }
                }
            }
            return timeStamp
        }

    /**
     * Only a pending first item is removed; a real message at index 0 stays.
     */
    private fun removeFirstMessage() {
        val view = getView() ?: return

        if (firstMessageIsPending()) {
            getMessages().remove(0)
            view.notifyItemRemoved(0)
        }
    }

    /**
     * Posts an accept with the current tracking code. A "0" status shows errMsgLabel when present
     * and otherwise shows nothing; the new state is expected from a later CHECK reply.
     */
    private fun acceptInterest(action: String?, code: String?) {
        val view = getView() ?: return

        view.showLoader()
        val parameters = buildRequestParams(action, code)
        val disposable = chatRepository.acceptInterest(parameters)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe(object : Consumer<TemplateButtonsActions> {
                    override fun accept(templateButtonsActions: TemplateButtonsActions?) {
                        view.hideLoader()
                        if (templateButtonsActions == null) {
                            return
                        }
                        // Status "0" means the request was processed; other codes show the
                        // server's responseMessage.
                        if ("0".equals(templateButtonsActions.responseStatusCode, true)) {
                            if (templateButtonsActions.actionDetails == null) {
                                return
                            }
                            if (!CommonUtils.isEmptyText(templateButtonsActions.actionDetails!!.errMsgLabel)) {
                                showErrorMessage(templateButtonsActions.actionDetails!!.errMsgLabel)
                            }
                        } else {
                            showErrorMessage(templateButtonsActions.responseMessage)
                        }
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(throwable: Throwable) {
                        parseException(throwable)
                    }
                })
        addDisposable(disposable)
    }

    /**
     * Same response handling as acceptInterest, using the cancel endpoint.
     */
    private fun cancelInterest(action: String?, code: String?) {
        val view = getView() ?: return

        view.showLoader()
        val parameters = buildRequestParams(action, code)
        val disposable = chatRepository.cancelInterest(parameters)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe(object : Consumer<TemplateButtonsActions> {
                    override fun accept(templateButtonsActions: TemplateButtonsActions?) {
                        view.hideLoader()
                        if (templateButtonsActions == null) {
                            return
                        }
                        if ("0".equals(templateButtonsActions.responseStatusCode, true)) {
                            if (templateButtonsActions.actionDetails == null) {
                                return
                            }
                            if (!CommonUtils.isEmptyText(templateButtonsActions.actionDetails!!.errMsgLabel)) {
                                showErrorMessage(templateButtonsActions.actionDetails!!.errMsgLabel)
                            }
                        } else {
                            showErrorMessage(templateButtonsActions.responseMessage)
                        }
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(throwable: Throwable) {
                        parseException(throwable)
                    }
                })
        addDisposable(disposable)
    }

    /**
     * Same response handling as acceptInterest, using the decline endpoint.
     */
    private fun declineInterest(action: String?, code: String?) {
        val view = getView() ?: return

        view.showLoader()
        val parameters = buildRequestParams(action, code)
        val disposable = chatRepository.declineInterest(parameters)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe(object : Consumer<TemplateButtonsActions> {
                    override fun accept(templateButtonsActions: TemplateButtonsActions?) {
                        view.hideLoader()
                        if (templateButtonsActions == null) {
                            return
                        }
                        if ("0".equals(templateButtonsActions.responseStatusCode, true)) {
                            if (templateButtonsActions.actionDetails == null) {
                                return
                            }
                            if (!CommonUtils.isEmptyText(templateButtonsActions.actionDetails!!.errMsgLabel)) {
                                showErrorMessage(templateButtonsActions.actionDetails!!.errMsgLabel)
                            }
                        } else {
                            showErrorMessage(templateButtonsActions.responseMessage)
                        }
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(throwable: Throwable) {
                        parseException(throwable)
                    }
                })
        addDisposable(disposable)
    }

    /**
     * Like acceptInterest, but also passes an errorObject to the view before any errMsgLabel
     * alert.
     */
    private fun sendInterest(action: String?, code: String?) {
        val view = getView() ?: return

        view.showLoader()
        val parameters = buildRequestParams(action, code)
        val disposable = chatRepository.sendInterest(parameters)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe(object : Consumer<TemplateButtonsActions> {
                    override fun accept(templateButtonsActions: TemplateButtonsActions?) {
                        view.hideLoader()
                        if (templateButtonsActions == null) {
                            return
                        }
                        if ("0".equals(templateButtonsActions.responseStatusCode, true)) {
                            if (templateButtonsActions.actionDetails == null) {
                                return
                            }
                            // Both the error object and the label can be shown for one response.
                            if (templateButtonsActions.actionDetails!!.errorObject != null) {
                                view.showErrorObject(templateButtonsActions.actionDetails!!.errorObject)
                            }
                            if (!CommonUtils.isEmptyText(templateButtonsActions.actionDetails!!.errMsgLabel)) {
                                showErrorMessage(templateButtonsActions.actionDetails!!.errMsgLabel)
                            }
                        } else {
                            showErrorMessage(templateButtonsActions.responseMessage)
                        }
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(throwable: Throwable) {
                        parseException(throwable)
                    }
                })
        addDisposable(disposable)
    }

    /**
     * Sends the first message together with an interest over REST. The request carries the message
     * id and body, so the server and the later XMPP send refer to the same message.
     */
    private fun sendChatMessage(chatMessage: ChatMessage2) {
        val view = getView() ?: return

        view.showLoader()
        val parameters = buildRequestParams("SEND_MESSAGE", null)
        parameters["chat_id"] = chatMessage.messageId
        parameters["chatMessage"] = chatMessage.messageBody
        val disposable = chatRepository.sendInterestWithMessage(parameters)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe(object : Consumer<TemplateButtonsActions> {
                    // Checks attachment because view was captured before the request and may be
                    // detached by now.
                    override fun accept(templateButtonsActions: TemplateButtonsActions?) {
                        if (!isViewAttached()) {
                            return
                        }

                        view.hideLoader()
                        if (templateButtonsActions == null) {
                            return
                        }

                        if ("0".equals(templateButtonsActions.responseStatusCode, true)) {
                            if (templateButtonsActions.actionDetails == null) {
                                return
                            }
                            // Precedence: an error label wins, then sent triggers the XMPP send as
                            // EOI, then a refusal to send shows the info line and locks the box.
                            // These branches assume buttonDetails is present.
                            if (!CommonUtils.isEmptyText(templateButtonsActions.actionDetails!!.errMsgLabel)) {
                                showErrorMessage(templateButtonsActions.actionDetails!!.errMsgLabel)
                            } else if (templateButtonsActions.buttonDetails!!.sent) {
                                view.clearMessageInput()
                                sendMessageViaXmpp(chatMessage, buildAcceptExtensions(), RequestType.EOI)
                            } else if (!templateButtonsActions.buttonDetails!!.canSend) {
                                appendMessage(buildStaticMessage(templateButtonsActions))
                                view.clearMessageInput()
                                view.disableChatBox()
                            }
                        } else {
                            showErrorMessage(templateButtonsActions.responseMessage)
                        }
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(throwable: Throwable) {
                        parseException(throwable)
                    }
                })
        addDisposable(disposable)
    }

    /**
     * Needs both profileId and profileChecksum. A non-empty result replaces the header summary
     * while keeping the earlier display name when the new one is null or blank. The online status
     * is refreshed in every case.
     */
    private fun loadVCardInfo() {
        if (chatWindow?.profileId != null && chatWindow?.profileChecksum != null) {
            val disposable = chatRepository.getVCardSummaries(chatWindow!!.profileId!!, chatWindow!!.profileChecksum!!)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.mainThread())
                    .subscribe(object : Consumer<Map<String, VCardSummary>> {
                        override fun accept(vCardSummaryMap: Map<String, VCardSummary>?) {
                            if (vCardSummaryMap != null && !vCardSummaryMap.isEmpty()) {
                                // Reads the earlier name before vCardSummary is overwritten; this
                                // relies on vCardSummary already being set, which
                                // updateVCardFromWindow and updateProfileHeader do.
                                val profileDisplayName = vCardSummary!!.profileDisplayName
                                vCardSummary = vCardSummaryMap[chatWindow?.profileId]
                                if (vCardSummary != null) {
                                    if (vCardSummary!!.profileDisplayName != null) {
                                        if (TextUtils.isEmpty(vCardSummary!!.profileDisplayName?.trim { it <= ' ' })) {
                                            vCardSummary!!.profileDisplayName = profileDisplayName
                                        }
                                    } else {
                                        vCardSummary!!.profileDisplayName = profileDisplayName
                                    }
                                }
                                updateProfileHeader()
                            }
                            // Runs even for an empty map, so presence is shown although the header
                            // is unchanged.
                            updateOnlineStatus(xmppManager!!.syncManager.getChatSession(chatWindow?.profileId))
                        }
                    }, object : Consumer<Throwable> {
                        override fun accept(throwable: Throwable) {
                            parseException(throwable)
                        }
                    })
            addDisposable(disposable)
        }
    }

    /**
     * On exit with at least 5 cached messages and a sync state other than 2, sets the sync state
     * to 1 and stores the header's display name when there is one.
     */
    private fun saveProfileNameOnExit() {
        if (getMessages() != null && getMessages().size() >= 5 && userPreferences!!.getSyncState() != 2) {
            userPreferences.setSyncState(1)
            if (vCardSummary != null) {
                userPreferences.setProfileDisplayName(vCardSummary!!.profileDisplayName)
            }
        }
    }

    private fun trackEvent(category: String, action: String) {
        analyticsManager.trackEvent(category, action, userGender, null)
    }

    /**
     * Tracks feedback at most once per opened window, because the flag is cleared right after.
     */
    private fun trackFeedbackSent() {
        if (feedbackPending) {
            trackEvent("Chat Window New Screen", "Feedback_Chat")
            feedbackPending = false
        }
    }

    /**
     * Shows the summary that came with the window right away, before loadVCardInfo replaces it.
     */
    private fun updateVCardFromWindow() {
        if (chatWindow == null) return

        vCardSummary = chatWindow!!.summary
        updateProfileHeader()
    }

    /**
     * Direct audio call users go straight into a call; everyone else gets the contact details
     * flow.
     */
    private fun startContact(view: ChatWindowView) {
        if (userChatStatus.isIsDirectAudioCall()) {
            startAudioCall()
        } else {
            loadContactDetails(view)
        }
    }

    /**
     * Dispatches a button value by exact, case-sensitive match. Each action except CANCEL_INTEREST
     * and unknown values is tracked first, and MEMBERSHIP only opens a screen without a request.
     */
    private fun performAction(action: String?) {
        val view = getView() ?: return
        val interestCode = acceptEoiCode
        if ("DECLINE" == action) {
            trackEvent("Chat Window New Screen", "Decline ")
            declineInterest(action, interestCode)
        } else if ("INITIATE" == action) {
            trackEvent("Chat Window New Screen", "Send interest")
            sendInterest(action, interestCode)
        } else if ("MEMBERSHIP" == action) {
            trackEvent("Chat Window New Screen", "Upgrade membership")
            view.openMembership()
        } else if ("CANCEL_INTEREST" == action) {
            cancelInterest(action, interestCode)
        } else if ("ACCEPT" == action) {
            trackEvent("Chat Window New Screen", "Accept")
            acceptInterest(action, interestCode)
        } else {
            Logger2.log(TAG, "Action is invalid")
        }
    }

    /**
     * A disposed CompositeDisposable disposes anything added later at once, so subscriptions
     * started after this are cancelled immediately.
     */
    private fun disposeAll() {
        disposables.dispose()
    }

    /**
     * Replaces a null summary with empty strings before binding, which also guarantees
     * vCardSummary is non-null from here on when a view is attached.
     */
    private fun updateProfileHeader() {
        val view = getView() ?: return

        val placeholder = JS.getInstance().factory.glideDrawableCache.getDrawable(5)
        if (vCardSummary == null) {
            vCardSummary = VCardSummary()
            vCardSummary!!.profileDisplayName = ""
            vCardSummary!!.profilePicUrl = ""
            vCardSummary!!.profileSummary = ""
        }
        view.apply {
            showProfilePic(vCardSummary!!.profilePicUrl, placeholder)
            showDisplayName(vCardSummary!!.profileDisplayName)
            showProfileSummary(vCardSummary!!.profileSummary)
        }
    }

    /**
     * Collects a subscription so disposeAll can cancel it on detach.
     */
    private fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
        disposables.addAll(disposable)
    }

    /**
     * Forwards non-empty text to notification launch tracking; empty or null text is ignored.
     */
    override fun setQuery(messageBody: String?) {
        if (!CommonUtils.isEmptyText(messageBody)) {
            AppUtils.trackNotificationLaunch(messageBody)
        }
    }

    override fun onRosterError(e: Exception) {

    }

    /**
     * Ignores other users. Composing shows "typing..", and any other state restores the presence
     * or last-seen text.
     */
    override fun onChatState(user: String, chatState: ChatState2) {
        val view = getView() ?: return

        if (CommonUtils.isEmptyText(user) || chatWindow == null || user != chatWindow?.profileId) {
            return
        }
        if (chatState === ChatState2.Composing) {
            view.setPresenceStatus("typing..")
            return
        }

        updateOnlineStatus(xmppManager!!.syncManager.getChatSession(chatWindow?.profileId))
    }

    /**
     * Only the open conversation counts. A failed message shows an alert with its body and, when
     * pre-chat checks are on, re-sends the CHECK; every status, failure included, then updates the
     * cached copy.
     */
    override fun onMessageStatus(chatMessage: ChatMessage2, messageState: MessageStatus) {
        if (chatWindow == null || chatMessage.userId != chatWindow?.profileId) {
            return
        }
        if (messageState === MessageStatus.Failed) {
            showErrorMessage("Message Rejected " + chatMessage.messageBody)

            if (userPreferences!!.isPreChatCheckEnabled()) {
                showMenu()
            }
        }
        processIncomingMessage(chatMessage)
    }

    /**
     * Updates the status of a known message in place, or inserts a new one at the top after
     * dropping a pending first item.
     */
    private fun processIncomingMessage(chatMessage: ChatMessage2) {
        val view = getView() ?: return

        // Single.just with observeOn moves the cache change and adapter notify onto the main
        // thread, whichever thread the XMPP callback came from.
        val disposable = Single.just(chatMessage)
                .observeOn(schedulerProvider.mainThread())
                .subscribe(object : Consumer<ChatMessage2> {
                    override fun accept(message: ChatMessage2) {
                        // Only the status is copied; the cached object keeps its other fields.
                        if (getMessages().containsKey(message.messageId)) {
                            val msg = getMessages().getValue(message.messageId)
                            msg!!.setStatus(message.getStatus())
                            view.notifyItemChanged(getMessages().indexOf(message.messageId))
                        } else {
                            removeFirstMessage()
                            getMessages().insertAt(0, message.messageId, message)
                            view.notifyItemInserted(0, false)
                        }
                    }
                })
        addDisposable(disposable)
    }

    /**
     * Refreshes presence for the open profile, and also re-sends the CHECK for unpaid users when
     * pre-chat checks are on.
     */
    override fun onProfileReceived(member: Message2) {
        if (isCurrentUser(ChatContactUtils.getUserIdFromContact(member))) {
            updateOnlineStatus(member.presence)
            if (!userChatStatus.isPaid && userPreferences!!.isPreChatCheckEnabled()) {
                showMenu()
            }
        }
    }

    /**
     * After a reconnect, requests history, re-checks the pre-chat state and sends any receipts
     * queued while offline.
     */
    override fun onConnected() {
        if (!isViewAttached()) {
            return
        }
        loadHistory()
        showMenu()
        sendReadReceiptIfPending()
    }

    override fun onDisconnected() {

    }

    override fun onConnectionClosed(e: Exception?) {

    }

    override fun onActionFailed(connectionProcess: ConnectionAction, e: Exception?) {

    }

    /**
     * Re-checks once per matching entry, so a duplicated id sends several CHECK stanzas, each
     * raising stanzaErrorCount.
     */
    override fun onRosterUpdate(users: List<String>, event: RosterChange) {
        if (users.size == 0 || chatWindow == null) {
            return
        }
        for (userId in users) {
            if (userId == chatWindow?.profileId) {
                showMenu()
            }
        }
    }

    /**
     * Registers with the event bus, presence and the message store before the base class stores
     * the view; detachView undoes these in mirrored order.
     */
    override fun attachView(view: ChatWindowView) {
        eventBus.register(this)
        xmppManager!!.addPresenceListener(this)
        // Attach unregisters the sync filter and detach registers it again, so the filter is
        // active only while no window is attached.
        xmppManager.syncManager.unregisterFilter(this)
        xmppManager.store.registerListener(this)
        super.attachView(view)
    }

    /**
     * Asks the view to request history for the open profile; nothing happens without a profile id.
     */
    override fun loadHistory() {
        val view = getView() ?: return

        if (chatWindow != null && !CommonUtils.isEmptyText(chatWindow?.profileId)) {
            view.requestHistory(chatWindow?.profileId)
        }
    }

    override fun getMessages(): SynchronizedOrderedMap<ChatMessage2> {
        return messageCache
    }

    override fun clearChat() {
        messageCache.clear()
    }

    /**
     * Opens a conversation. It clears queued receipts, records the gender for analytics, starts a
     * reconnect if XMPP is down, then assigns the window and starts the loaders.
     */
    override fun sendMessage(chatWindow: VCardMessage?) {
        val view = getView() ?: return
        // Receipts queued for the previous conversation are discarded here.
        pendingReadReceipts.clear()
        if (userPreferences!!.getUserLoginInfo() != null) {
            val userLoginInfo = userPreferences.getUserLoginInfo()
            userGender = userLoginInfo!!.gender
        }
        // The reconnect is started without waiting, and loading continues from local storage
        // meanwhile.
        if (!xmppManager!!.isConnected) {
            logError(" Xmpp is not connected ")
            val xmppChatManager = XmppChatManager.getInstance()
            xmppChatManager!!.connectIfNeeded()
        }
        // chatWindow must be assigned before the loaders below, because they all read profileId
        // and profileChecksum from it.
        this.chatWindow = chatWindow
        updateFeedbackFlag()
        view.disableChatBox()
        view.setMessages(getMessages())
        updateProfileName()
        updateVCardFromWindow()
        loadVCardInfo()
        loadMessages()
        loadPendingMessages()
    }

    /**
     * Loads older history before timeStamp. getProfile yields a sync record that handleSyncRecord
     * turns into a Before fetch.
     */
    override fun setTimestamp(timeStamp: Long) {
        val view = getView() ?: return

        if (chatWindow != null && !CommonUtils.isEmptyText(chatWindow!!.profileId)) {
            view.showHistoryLoading()
            // profileChecksum must be set along with profileId, or this throws.
            val disposable = chatRepository.getProfile(chatWindow!!.profileId!!, chatWindow!!.profileChecksum!!, timeStamp)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.mainThread())
                    .subscribe(object : Consumer<VCardSyncRequest> {
                        override fun accept(syncRecord: VCardSyncRequest) {
                            handleSyncRecord(syncRecord)
                        }
                    }, object : Consumer<Throwable> {
                        override fun accept(throwable: Throwable) {
                            parseException(throwable)
                        }
                    })
            addDisposable(disposable)
        }
    }

    /**
     * Accepts only a Before record for the open profile. It skips ids that are already cached,
     * queues receipts, and appends the rest at the end as older messages. Any other record just
     * hides the sync spinner.
     */
    private fun handleSyncRecord(syncRecord: VCardSyncRequest?) {
        if (syncRecord != null && chatWindow != null && syncRecord.profileId == chatWindow?.profileId
                && syncRecord.direction === VCardSyncRequest.SyncDirection.Before) {
            val disposable = chatRepository.getMessagesBefore(syncRecord.profileId, syncRecord.timestamp)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.mainThread())
                    .map(object : Function<List<ChatMessage2>, SynchronizedOrderedMap<ChatMessage2>> {
                        override fun apply(chatMessages: List<ChatMessage2>): SynchronizedOrderedMap<ChatMessage2> {
                            val orderedMap = SynchronizedOrderedMap<ChatMessage2>()
                            // An empty page skips the receipt flush but still returns an empty
                            // map, which replaceMessages reports as no more messages.
                            if (chatMessages != null && chatMessages.size != 0) {
                                for (chatMessage in chatMessages) {
                                    // Unlike the After path, existing copies are kept here and
                                    // duplicates are skipped.
                                    if (!getMessages().containsKey(chatMessage.messageId)) {
                                        orderedMap.put(chatMessage.messageId, chatMessage)
                                    }

                                    if (shouldQueueReadReceipt(chatMessage)) {
                                        pendingReadReceipts.add(chatMessage)
                                    }
                                }
                                sendReadReceiptIfPending()
                            }

                            return orderedMap
                        }
                    }).subscribe(object : Consumer<SynchronizedOrderedMap<ChatMessage2>> {
                        override fun accept(chatMessageSynchronizedOrderedMap: SynchronizedOrderedMap<ChatMessage2>?) {
                            replaceMessages(chatMessageSynchronizedOrderedMap)
                        }
                    }, object : Consumer<Throwable> {
                        override fun accept(throwable: Throwable) {
                            parseException(throwable)
                        }
                    })
            addDisposable(disposable)
        } else {
            // Hides the spinner for an ignored record, so paging does not hang.
            if (isViewAttached()) {
                getView()!!.hideSyncProgress()
            }
        }
    }

    /**
     * Appends older messages after the current ones and notifies that range. For example, 30
     * cached plus 10 loaded inserts positions 30 to 39. An empty result tells the view paging is
     * done.
     */
    private fun replaceMessages(orderedMap: SynchronizedOrderedMap<ChatMessage2>?) {
        val view = getView() ?: return

        view.hideSyncProgress()
        if (orderedMap == null || orderedMap.size() == 0) {
            view.onNoMessagesLoaded()
            return
        }

        // Taken before addAll so it marks where the new block starts.
        val position = getMessages().size()
        getMessages().addAll(orderedMap)
        view.notifyItemRangeInserted(position, orderedMap.size())
    }

    /**
     * Puts newer messages at the head and scrolls toward the first unread one.
     */
    private fun prependMessages(orderedMap: SynchronizedOrderedMap<ChatMessage2>?) {
        val view = getView() ?: return

        view.hideLoader()
        if (orderedMap == null || orderedMap.size() == 0) {
            return
        }

        // Index 1 keeps a pending first item at the top.
        if (firstMessageIsPending()) {
            getMessages().addAllAt(1, orderedMap)
        } else {
            getMessages().addAllAt(0, orderedMap)
        }
        // Scroll near the first unread message
        messageCount = if (messageCount > 3) messageCount - 3 else 0
        view.scrollToPosition(messageCount)
        messageCount = 0
    }

    /**
     * Re-posts the current connectivity to the connectivity handler, so the offline banner matches
     * the network.
     */
    override fun markRead() {
        onReceiveNetworkConnectivityChangeEvent(BooleanFlag.create(isNetworkAvailable))
    }

    /**
     * The title is used as an action name and dispatched through performAction; empty titles do
     * nothing.
     */
    override fun setTitle(title: String?) {
        if (CommonUtils.isEmptyText(title)) return
        performAction(title)
    }

    /**
     * Opens the chat profile when XMPP is disconnected although the network is up, and only for
     * chatType 1.
     */
    override fun showKeyboard() {
        val view = getView() ?: return

        if (!xmppManager!!.isConnected && isNetworkAvailable) {
            if (chatWindow != null && chatWindow!!.chatType == 1 && isViewAttached()) {
                view.openChatProfile(chatWindow?.profileChecksum)
            }
        }
    }

    /**
     * Without network it shows the offline state and stays. Otherwise it prepares the view, starts
     * the sync manager, then either goes back to the real-time contact list or opens the chat
     * listing.
     */
    override fun hideKeyboard() {
        val view = getView() ?: return

        if (!networkManager.isEnabled()) {
            parseException(NoConnectivityException())
            return
        }
        view.prepareToClose()
        xmppManager!!.syncManager.start()
        if (isRealTimeChatActivity()) {
            view.navigateBack()
        } else {
            view.openChatListing()
        }
    }

    /**
     * Opens report abuse with the checksum and header data; vCardSummary must be set, or the
     * assertion throws.
     */
    override fun startCall() {
        val view = getView() ?: return

        if (!isNetworkAvailable) {
            view.showNoInternet()
            return
        }
        trackEvent("Chat Window New Screen", "Report")
        val networkCode = if (chatWindow != null) chatWindow?.profileChecksum else null
        view.openReportAbuse(networkCode, vCardSummary!!.profilePicUrl, vCardSummary!!.profileDisplayName)
    }

    /**
     * For chatType 4 it closes the screen; otherwise it tracks and opens the profile detail with
     * the checksum in PageData.
     */
    override fun stopCall() {
        val view = getView() ?: return

        if (chatWindow != null && chatWindow!!.chatType == 4) {
            view.finishScreen()
        } else {
            trackEvent("Chat Window New Screen", "Profile Description PoG")
            view.openProfileDetail(buildProfileDescriptionData())
        }
    }

    /**
     * The "Video" event is tracked before the network check, so it is recorded even offline; the
     * icon-click event and the call happen only online.
     */
    override fun refresh() {
        val view = getView() ?: return

        trackEvent("Chat Window New Screen", "Video")
        if (!isNetworkAvailable) {
            view.showNoInternet()
            return
        }
        // Unlike startAudioCall, the other profile id may be null here when no window is open.
        trackEvent("Vid_Icon_Click", "Voice-Video Call")
        var notification = JsCallPushNotificationModel()
        notification.pgProfileID = userPreferences!!.getProfileID()
        notification.pogProfileID = if (chatWindow != null) chatWindow!!.profileId else null
        var callInfo = CallInfo(CallBehaviour.OUTGOING, CallType.VIDEO, notification)
        callInfo.from = "chatThread"
        callInfo.callInitiateView = "chatThread"
        view.startVideoCall(callInfo)
    }

    /**
     * CHECK replies are templates that reset the retry counter and update the screen; any other
     * request is a chat message that is shown and, when needed, receipted.
     */
    override fun onRequest(chatMessage: ChatMessage2, messageType: RequestType) {
        if (chatWindow == null || chatMessage.userId != chatWindow?.profileId) {
            return
        }

        // Resetting first makes a stanzaCheckTask that is still pending return without retrying.
        if (RequestType.CHECK === messageType) {
            stanzaErrorCount = 0
            val response = chatMessage.messageBody
            handleTemplateResponse(response)
        } else {
            // Queued before display so the flush below covers this message too.
            if (shouldQueueReadReceipt(chatMessage)) {
                pendingReadReceipts.add(chatMessage)
            }

            processIncomingMessage(chatMessage)
            sendReadReceiptIfPending()
        }
    }

    /**
     * Cleans the typed text and sends it according to the user type. SEND_EOI goes through the
     * REST interest call, ACCEPTED goes straight over XMPP, and any other type drops the text.
     */
    override fun setStatus(message: String) {
        if (CommonUtils.isEmptyText(message)) {
            return
        }
        // Trims, strips leading newlines and spaces, then turns line breaks into HTML. For
        // example, "  hi\nthere " becomes "hi<br />there".
        val typedText = message.trim { it <= ' ' }.replace("^(\n|\\s)+".toRegex(), "")
                .replace("(\r\n|\n)".toRegex(), "<br />")
        val view = getView()
        if (view == null || CommonUtils.isEmptyText(typedText)) {
            return
        }

        val chatMessage = ChatContactUtils.createOutgoingMessage(typedText, chatWindow?.profileId)
        if (chatMessage != null) {
            // Sending needs both network and an XMPP connection; otherwise only the offline state
            // is shown.
            if (!isNetworkAvailable || !xmppManager!!.isConnected) {
                view.showNoInternet()
                return
            }

            // trackFeedbackSent runs right after the send is started, without waiting for its
            // result.
            when (userChatStatus.userType) {
                UserChatStatus.UserType.SEND_EOI -> {
                    trackEvent("Chat Window New Screen", "Send interest with message")
                    sendChatMessage(chatMessage)
                    trackFeedbackSent()
                }
                UserChatStatus.UserType.ACCEPTED -> {
                    view.clearMessageInput()
                    view.clearMessageInput()
                    sendMessageViaXmpp(chatMessage, buildAcceptExtensions(), RequestType.ACCEPT)
                    trackFeedbackSent()
                }
                else -> {
                }
            }
        }
    }

    /**
     * Drains the queue only while readReceiptsEnabled is true, marking each message's thread read
     * by user and message id; otherwise the queue keeps growing until it is enabled or sendMessage
     * clears it.
     */
    override fun sendReadReceiptIfPending() {
        if (!readReceiptsEnabled) return

        // poll removes as it reads, so each queued message is marked once even if this runs again.
        while (!pendingReadReceipts.isEmpty()) {
            val toRead = pendingReadReceipts.poll()
            Logger2.log("MessageSyncService: ", " sendReadReceiptIfPending " + toRead)
            xmppManager!!.store.markThreadRead(toRead!!.userId, toRead.messageId)
        }
    }

    /**
     * Returns the stored chat-enabled preference directly.
     */
    override fun isBlocked(): Boolean {
        return userPreferences!!.isChatEnabled()
    }

    /**
     * Without a window or manager it closes the screen. Otherwise it turns on the receipt flag and
     * deletes stored messages for the open profile.
     */
    override fun blockUser() {
        val view = getView() ?: return

        if (chatWindow == null || xmppManager == null) {
            view.finishScreen()
            return
        }
        readReceiptsEnabled = true
        xmppManager.store.deleteMessages(chatWindow?.profileId)
    }

    /**
     * Turns off the receipt flag and calls deleteMessages with null.
     */
    override fun unblockUser() {
        if (xmppManager == null) {
            return
        }
        readReceiptsEnabled = false
        xmppManager.store.deleteMessages(null)
    }

    /**
     * Switches conversation: clears the cache and the view list, then opens the new window and
     * sends a fresh CHECK.
     */
    override fun replyTo(chatWindow: VCardMessage?) {
        val view = getView() ?: return

        val messages = getMessages()
        messages.clear()
        view.clearMessages()
        view.clearMessageInput()
        sendMessage(chatWindow)
        showMenu()
    }

    /**
     * Sends a blank-bodied message with CHECK extensions to ask for the pre-chat template; its
     * reply arrives in onRequest. Failures are printed and not shown.
     */
    override fun showMenu() {
        try {
            // The body is a single space and not empty, presumably so the store does not skip it
            // as empty.
            val outgoing = ChatMessage2(System.currentTimeMillis())
            outgoing.setRecipient(chatWindow?.profileId)
            outgoing.setMessageBody(" ")

            // Re-checks the pre-chat state if no answer arrives, at most twice
            if (++stanzaErrorCount <= 2) {
                // The count is raised before sending, so even a send that throws counts as one
                // attempt.
                handler.postDelayed(stanzaCheckTask, 3000)
            }
            // Built right before sending because the builders change shared extension objects.
            xmppManager!!.store.processMessage(outgoing, buildCheckExtensions(), RequestType.CHECK)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Blocks or unblocks the open profile over REST. On a "0" status the view is told and the
     * pre-chat state is fetched again, since permissions may have changed.
     */
    override fun setPhone(action: String) {
        val view = getView() ?: return

        if (!isNetworkAvailable) {
            view.showNoInternet()
            return
        }
        view.showLoader()
        trackEvent("Chat Window New Screen", if ("IGNORE".equals(action, true))
            "Block"
        else
            "UnBlock")

        // The action only switches blockArr[action]; the rest of the form matches the interest
        // calls.
        val parameters = buildBlockParams(action)

        val disposable = chatRepository.blockUnblock(parameters)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe(object : Consumer<TemplateIgnoreProfile> {
                    override fun accept(templateIgnoreProfile: TemplateIgnoreProfile?) {
                        if (!isViewAttached()) {
                            return
                        }
                        view.hideLoader()
                        if (templateIgnoreProfile == null) {
                            return
                        }
                        if ("0".equals(templateIgnoreProfile.responseStatusCode, true)) {
                            view.onBlockStatusChanged()
                            showMenu()
                        } else {
                            showErrorMessage(templateIgnoreProfile.responseMessage)
                        }
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(throwable: Throwable) {
                        parseException(throwable)
                    }
                })
        addDisposable(disposable)
    }

    /**
     * Tracks a contact event and starts either a direct call or the contact details flow when
     * online.
     */
    override fun onResume() {
        val view = getView() ?: return

        if (!isNetworkAvailable) {
            view.showNoInternet()
            return
        }
        trackEvent("Chat Window New Screen", "Contact")
        startContact(view)
    }

    /**
     * Delivered on the main thread by EventBus while registered between attachView and detachView.
     * It closes the screen and clears the active flag on the shared instance.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHangoutStarted(event: HangoutStartedEvent) {
        val view = getView() ?: return
        view.closeForHangout()
        JS.getInstance().active = false
    }

    /**
     * Shows or hides the offline banner from the flag value; a null flag changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveNetworkConnectivityChangeEvent(booleanFlag: BooleanFlag?) {
        val view = getView() ?: return

        booleanFlag?.apply {
            if (getValue()) {
                view.hideNoInternet()
            } else {
                view.showNoInternet()
            }
        }
    }

    /**
     * Saves the display name first, while the cache is still filled, then removes the listeners,
     * cancels subscriptions and the pending CHECK retry before the base class drops the view.
     */
    override fun detachView(retainInstance: Boolean) {
        saveProfileNameOnExit()
        eventBus.unregister(this)
        xmppManager!!.removePresenceListener(this)
        // Registering the filter here mirrors the unregister in attachView.
        xmppManager.syncManager.registerFilter(this)
        xmppManager.store.unregisterListener(this)
        disposeAll()
        // Removes a pending retry so it cannot fire after the view is gone.
        handler.removeCallbacks(stanzaCheckTask)
        super.detachView(retainInstance)
    }

    /**
     * Saves the draft for the open profile unless feedback is still pending.
     */
    override fun setName(text: String?) {
        if (!feedbackPending && chatWindow != null) {
            val profileId = chatWindow?.profileId
            if (profileId != null) {
                userPreferences!!.saveDraftMessage(profileId, text)
            }
        }
    }

    /**
     * Passes the chat state to the store for the open profile; nothing happens without a manager
     * or profile id.
     */
    override fun handleAction(action: ChatState2?) {
        if (xmppManager != null && chatWindow != null &&
                !CommonUtils.isEmptyText(chatWindow?.profileId)) {
            xmppManager.store.attachHandler(chatWindow?.profileId, action)
        }
    }

    /**
     * Loads contact details when online, without the direct audio call branch that onResume has.
     */
    override fun onPause() {
        val view = getView() ?: return

        if (!isNetworkAvailable) {
            view.showNoInternet()
            return
        }
        loadContactDetails(view)
    }

    companion object {

        /**
         * Log tag used when performAction receives an unknown action.
         */
        private val TAG = "e"
    }
}
