/*
 * Acts as the process-wide singleton that, on creation, builds the app component, starts chat,
 * image, analytics and crash-reporting services, injects its own dependencies and then subscribes
 * itself to chat, roster, connection, message-update and foreground callbacks. Incoming chat
 * requests flow from onRequest through an immediate vCard sync into a local notification, while
 * roster changes become vCard sync requests and refresh events posted on the model store. On
 * connection, the stored messages are marked read on the IO scheduler. mXmppManager is the shared
 * session that registerListeners, isEligibleMessage and the callbacks read, and onMessageUpdated
 * swaps it for a new manager.
 */
package com.telmelia.android.activities

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.webkit.WebView
import androidx.fragment.app.Fragment
import app.xmpp.api.SessionManager
import app.chat.listeners.ChatListener
import app.chat.listeners.ConnectionListener2 as ConnectionListener
import app.chat.listeners.RosterListener2 as RosterListener
import app.model.Message2 as ChatMember
import app.chat.types.ChatState2 as ChatState
import app.chat.types.ConnectionAction
import app.chat.types.MessageStatus
import app.chat.types.RequestType
import app.chat.types.RosterChange
import io.reactivex.Single as u_2
import com.facebook.FacebookSdk
import com.facebook.spectrum.Spectrum
import com.facebook.spectrum.SpectrumSoLoader
import com.facebook.spectrum.logging.SpectrumLogcatLogger
import com.facebook.spectrum.plugins.SpectrumPlugin
import com.facebook.spectrum.plugins.SpectrumPluginJpeg
import com.facebook.spectrum.plugins.SpectrumPluginPng
import com.google.android.play.core.missingsplits.MissingSplitsManager
import com.google.android.play.core.missingsplits.MissingSplitsManagerFactory
import com.telmelia.android.BaseActivity
import com.telmelia.android.base.CalCompleteEvent
import com.telmelia.android.chat.chathelperservice.messageSyncing.MessageSyncer
import com.telmelia.android.chat.db.model.VCardSummary
import com.telmelia.android.chat.utilities.MessageUpdateListener
import com.telmelia.android.chat.utilities.XmppChatManager
import com.telmelia.android.contract.AppComponent
import com.telmelia.android.api.ModelStore
import com.telmelia.android.chat.vcard.cache.VCardRequest
import com.telmelia.android.chat.vcard.cache.VCardSyncRequest
import com.telmelia.android.chat.vcard.datasource.VCardRepositoryContract
import com.telmelia.android.di.component.JsComponentImpl
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.gcm.DefaultNotificationHandler
import com.telmelia.android.models.NotificationChannelModel.NotificationChannelConstants
import com.telmelia.android.models.RealtimeChatNotificationCommandModel
import com.telmelia.android.myjs.actions.EmptyActionF
import com.telmelia.android.network.JSRemoteConfig
import com.telmelia.android.network.NetworkConfigHelper
import com.telmelia.android.scheduling.SchedulerProvider
import com.telmelia.android.utils.AppContextProvider
import com.telmelia.android.utils.AppLogger
import com.telmelia.android.utils.ConnectivityReceiver
import com.telmelia.android.utils.NetworkMonitor
import com.telmelia.android.videoCall.callLogging.CallLogTracker
import com.telmelia.android.videoCall.callLogging.CallLogTrackerImpl
import com.telmelia.xmpplib.database.entity.ChatMessage2 as ChatMessage
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasActivityInjector
import dagger.android.support.HasSupportFragmentInjector
import io.reactivex.plugins.RxJavaPlugins
import java.util.concurrent.Callable
import javax.inject.Inject
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jxmpp.stringprep.XmppStringprepException

open class JS : BaseActivity(), HasActivityInjector, HasSupportFragmentInjector,
    ChatListener, ForegroundTracker.ForegroundListener, RosterListener, MessageUpdateListener, ConnectionListener {

    /**
     * Reads factory on every access, so it can only be used after onCreate has assigned factory.
     */
    val eventBus: ModelStore
        get() = factory.modelStore
    @get:JvmName("factory")
    lateinit var factory: AppComponent

    fun getFactory(): AppComponent = factory

    lateinit var mXmppManager: SessionManager
    lateinit var handler: Handler
    /**
     * Kotlin's default lazy is synchronized, so the tracker is built once, on the first
     * getCallLogger call.
     */
    private val callLoggerLazy = lazy { CallLogTrackerImpl() }

    val networkConfigHelper: NetworkConfigHelper
        get() = factory.networkConfigHelper

    /**
     * Stays null if the Spectrum native setup in onCreate throws, so callers must handle a missing
     * transcoder.
     */
    var spectrum: Spectrum? = null
        private set

    @Inject
    lateinit var fragmentInjector: DispatchingAndroidInjector<Fragment>

    @Inject
    lateinit var activityDispatchingAndroidInjector: DispatchingAndroidInjector<Activity>

    /**
     * The repository is built on the first get(), and later calls return that same instance.
     */
    @Inject
    lateinit var dataHubManager: dagger.Lazy<VCardRepositoryContract>

    @Inject
    lateinit var commSyncService: MessageSyncer

    @Inject
    lateinit var schedulerProvider : SchedulerProvider

    /**
     * The isRegistered flag keeps repeated foreground transitions from registering the receiver
     * twice. The !! throws if getInstance() returns null.
     */
    private fun registerConnectivityReceiver() {
        val connectivityReceiver = ConnectivityReceiver.getInstance()!!
        if (!connectivityReceiver.isRegistered) {
            registerReceiver(connectivityReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
            connectivityReceiver.isRegistered = true
        }
    }

    /**
     * Installs a global RxJava handler, so errors that reach RxJavaPlugins, such as those from the
     * bare subscribe() calls below, go to the crash reporter.
     */
    private fun registerRxErrorHandler() {
        RxJavaPlugins.setErrorHandler { throwable: Throwable -> reportThrowable(throwable) }
    }

    /**
     * Because && binds tighter than ||, a message qualifies when it is non-null and unread and
     * either no local JID is known or its userId is non-empty and differs from the local JID,
     * ignoring case. For example, with local JID "a@x", an unread message from "A@x" is rejected,
     * while one from "b@x" passes.
     */
    private fun isEligibleMessage(message: ChatMessage?): Boolean {
        val localJid = mXmppManager.store.localJid

        // Unread messages that do not belong to the local user
        return message != null && (TextUtils.isEmpty(localJid) || !message.userId.isNullOrEmpty()
            && !message.userId.equals(localJid, true)) && !message.isRead
    }

    private fun registerListeners() {
        with(mXmppManager) {
            store.registerListener(this@JS)
            syncManager.unregisterFilter(this@JS)
            addPresenceListener(this@JS)
        }
    }

    /**
     * Creates one channel per map value and ignores the keys.
     */
    private fun createNotificationChannels() {
        val channelModels = NotificationChannelConstants.channelModels
        for (entry in channelModels.entries) {
            val notificationChannelModel = entry.value
            factory.appHelper.createNotificationChannel(
                notificationChannelModel.channelId,
                notificationChannelModel.channelName,
                notificationChannelModel.channelPriority
            )
        }
    }

    private fun reportThrowable(throwable: Throwable) =
        factory.crashReporter.logException(throwable)

    /**
     * Errors are recorded only while a user is logged in, tagged with the username, or "" if it is
     * null. Errors raised while logged out are dropped.
     */
    private fun reportExceptionWithUser(e: Exception) {
        val loginInfo = factory.userSessionStore.getUserLoginInfo()
        if (loginInfo?.isUserLoggedIn == true) {
            val map: MutableMap<String, String> = HashMap()
            map["user_name"] = loginInfo.username.orEmpty()
            factory.crashReporter.recordException(e, map)
        }
    }

    /**
     * Restarts the chat connection and makes sure the connectivity receiver is registered each
     * time the app returns to the foreground.
     */
    override fun onForeground() {
        XmppChatManager.getInstance()?.restartConnection()
        registerConnectivityReceiver()
    }

    override fun onBackground() {
        XmppChatManager.getInstance()?.startChat()
    }

    override fun supportFragmentInjector(): AndroidInjector<Fragment> = fragmentInjector


    override fun onCreate() {
        super.onCreate()
        // Assigned first so that code run later in this method can already reach the singleton.
        instance = this
        // The chat core (XmppChatManager below) reads the app context from here when it starts.
        AppContextProvider.attach(this)
        factory = createDataStore()
        handler = Handler(Looper.getMainLooper())
        // Each start of the app counts towards the auto-start prompt's launch threshold.
        factory.userSessionStore.setAppOpenCount(factory.userSessionStore.getAppOpenCount() + 1)

        // A missing split is only reported. Startup continues either way.
        val missingSplitsManager: MissingSplitsManager = MissingSplitsManagerFactory.create(this)
        if (missingSplitsManager.isMissingRequiredSplits()) {
            reportThrowable(ClassNotFoundException("MissingSplitsManagerFactory: Install from other source"))
        }
        JSRemoteConfig.fetchAndActivate()

        XmppChatManager.getInstance()?.initialize()

        // Installing the tracker and adding this listener is what drives onForeground and
        // onBackground.
        val foregroundTracker = ForegroundTracker.install(this)
        foregroundTracker.addListener(this)

        // The !! throws if no monitor can be created.
        val networkMonitor: NetworkMonitor =
            NetworkMonitor.getOrCreate(applicationContext)!!
        networkMonitor.logActiveNetworkType()

        FacebookSdk.sdkInitialize(applicationContext)
        createNotificationChannels()
        factory.crashReporter.setUserProperties()
        factory.glideDrawableCache.preloadDrawables()
        try {
            SpectrumSoLoader.init(this)
            val plugins = arrayOf<SpectrumPlugin>(SpectrumPluginJpeg.get(), SpectrumPluginPng.get())
            spectrum = Spectrum.make(SpectrumLogcatLogger(), plugins)
            // This call sits inside the try, so it runs only when Spectrum setup succeeds.
            instance.factory.userSessionStore.enableRealtime(true)
        } catch (e: Throwable) {
            // Startup continues without image transcoding
        }

        // The @Inject fields are unavailable before this point. The listeners below are registered
        // afterwards because their callbacks use dataHubManager, commSyncService and
        // schedulerProvider.
        val injector = JsComponentImpl.builder()
        injector.setContext(this)
        injector.build().inject(this)

        factory.startupManager.start()
        // Built now so its option lists load from the start; screens check isDataLoaded in onCreate.
        factory.staticDataRepository

        factory.analyticsTracker.initialize(this)

        registerRxErrorHandler()
        XmppChatManager.getInstance()?.addListener(this)
        registerListeners()
        eventBus.register(this)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // WebView only accepts a data directory suffix before the first WebView is created in
            // the process. The process name keeps the suffix the same on every launch.
            WebView.setDataDirectorySuffix(Application.getProcessName())
        }
    }

    /**
     * Passes the trim level to the drawable cache before the superclass handles it.
     */
    override fun onTrimMemory(level: Int) {
        factory.glideDrawableCache.refreshDrawable(level)
        super.onTrimMemory(level)
    }

    companion object {

        /**
         * Get the application singleton.
         */
        @get:JvmName("instance")
        lateinit var instance: JS
            /**
             * Only this class assigns the singleton. Reading it before onCreate throws
             * UninitializedPropertyAccessException.
             */
            private set

        /**
         * Exposed as a static getter so Java and Kotlin code can call `JS.getInstance()`.
         */
        @JvmStatic
        fun getInstance(): JS = instance

        /** The same singleton, under the name the static-data DAOs and adapters call. */
        @JvmStatic
        fun requireInstance(): JS = instance
    }

    override fun activityInjector(): DispatchingAndroidInjector<Activity> = activityDispatchingAndroidInjector

    /**
     * CHECK requests and ineligible messages are dropped. Otherwise the sender's vCard is synced
     * on the IO scheduler and used to build the notification, and the map passes through
     * unchanged.
     */
    @SuppressLint("CheckResult")
    override fun onRequest(chatMessage: ChatMessage, messageType: RequestType) {
        if (RequestType.CHECK == messageType) {
            return
        }
        if (!isEligibleMessage(chatMessage)) {
            return
        }

        // The request carries both the sender's userId and its hashed profile id.
        dataHubManager.get().syncVCardImmediate(
            VCardRequest(
                chatMessage.userId,
                CommonUtils.hashProfileId(chatMessage.userId)
            )
        )
            .subscribeOn(schedulerProvider.io())
            .map { vCardMap: Map<String, VCardSummary> ->
                val vCardSummary = vCardMap[chatMessage.userId]
                // If the synced map has no entry for the sender, no notification is shown and the
                // gap is reported.
                if (vCardSummary != null) {
                    val notificationHandler =
                        DefaultNotificationHandler(applicationContext)
                    var commandModel: RealtimeChatNotificationCommandModel? = null
                    // Only ACCEPT and EOI produce a command model. Any other request type leaves
                    // it null, so the handler is not called.
                    if (messageType === RequestType.ACCEPT) {
                        commandModel = RealtimeChatNotificationCommandModel.createNotificationModel(
                            "25",
                            vCardSummary, chatMessage
                        )
                    }  else if (messageType === RequestType.EOI) {
                        commandModel = RealtimeChatNotificationCommandModel.createNotificationModel(
                            "26",
                            vCardSummary, chatMessage
                        )
                    }
                    commandModel?.let { notificationHandler.handle(it) }
                } else {
                    reportThrowable(Exception("onNewMessage vCard is null on JS"))
                }
                vCardMap
            }
            .subscribe()
    }

    /**
     * Delivered on the main thread because of ThreadMode.MAIN. It only asks the syncer to push
     * pending messages.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAcceptClickEvent(event: CalCompleteEvent) {
        commSyncService.syncPendingMessages()
    }

    var active: Boolean = false

    /**
     * Only eligible messages whose status becomes Read post a refresh event. Other statuses are
     * ignored.
     */
    override fun onMessageStatus(chatMessage: ChatMessage, messageState: MessageStatus) {
        if (!isEligibleMessage(chatMessage)) {
            return
        }
        if (messageState === MessageStatus.Read) {
            eventBus.postEvent(EmptyActionF())
        }
    }

    override fun onChatState(user: String, chatState: ChatState) {
    }

    override fun onProfileReceived(member: ChatMember) {
    }

    override fun onConnectionClosed(e: Exception?) {
        //No-op
    }

    /**
     * Events other than ADDED, UPDATED and DELETED are ignored.
     */
    override fun onRosterUpdate(users: List<String>, event: RosterChange) {
        if (event === RosterChange.ADDED || event === RosterChange.UPDATED) {
            val requests = ArrayList<VCardSyncRequest>()
            for (jid in users) {
                // Empty JIDs are skipped before resolve is called.
                if (CommonUtils.isEmptyText(jid)) continue
                try {
                    // A malformed JID throws XmppStringprepException, which is caught below so the
                    // loop moves on to the next user.
                    val thread = mXmppManager.syncManager.resolve(jid)
                    // A request is queued only when the JID resolves to a thread with at least one
                    // recipient.
                    if (thread != null && thread.recipients != null && thread.recipients.size > 0) {
                        val request = VCardSyncRequest(jid)
                        request.direction = VCardSyncRequest.SyncDirection.After
                        requests.add(request)
                    }
                } catch (e: XmppStringprepException) {
                    e.printStackTrace()
                }
            }
            // The repository call and the refresh event happen once per batch, and only when at
            // least one request was queued.
            if (requests.size > 0) {
                val syncMessage = "onEntriesUpdated: Syncing messages for : " + requests.size
                dataHubManager.get().cancelSync(requests)
                eventBus.postEvent(EmptyActionF())
            }
        } else if (event === RosterChange.DELETED) {
            // Becomes true if any JID is non-empty. For example, ["", "b@x"] gives true, while []
            // or [""] gives false and no event is posted.
            var isChatMessagesUpdated = false
            for (jid in users) {
                if (!CommonUtils.isEmptyText(jid)) {
                    isChatMessagesUpdated = true
                }
            }
            AppLogger.debug("Messages_Syncing: "," rosterUpdated: $isChatMessagesUpdated")
            if (isChatMessagesUpdated) {
                eventBus.postEvent(EmptyActionF())
            }
        }
    }

    override fun onRosterError(e: Exception) {
        reportExceptionWithUser(e)
    }

    /**
     * Replacing the manager without calling registerListeners would leave this object unsubscribed
     * from the new store and presence updates.
     */
    override fun onMessageUpdated(manager: SessionManager) {
        // Listeners are registered again on the manager handed over.
        with(manager) {
            mXmppManager = this
            registerListeners()
        }
    }

    /**
     * Message syncing starts before the read-marking pass is scheduled.
     */
    override fun onConnected() {
        commSyncService.startCommSync()
        // The Callable marks every stored message of its thread as read; a null message list is
        // treated as empty.
        u_2.fromCallable(Callable {
            // Each message leads to its own markThreadRead call with that message's userId and
            // messageId, so a thread with several messages is marked several times.
            val markedItems: MutableList<ChatMessage> =
                mXmppManager.store.getAllMessages() ?: ArrayList(0)
            for (message in markedItems) {
                mXmppManager.store
                    .markThreadRead(message.userId, message.messageId)
            }
            markedItems
        }).subscribeOn(schedulerProvider
            .io())
            .observeOn(schedulerProvider.mainThread())
            .subscribe()
    }

    override fun onDisconnected() {
        //No-op
    }

    override fun onActionFailed(connectionProcess: ConnectionAction, e: Exception?) {
        //No-op
    }

    /**
     * Exposes the lazily injected repository, which is available only after injection in onCreate.
     */
    fun getDataHub(): VCardRepositoryContract {
        return dataHubManager.get()
    }
    fun getCallLogger(): CallLogTracker {
        return callLoggerLazy.value
    }
}
