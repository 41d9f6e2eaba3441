/*
 * Manages the app's single XMPP chat connection. connectIfNeeded checks that chat is enabled and
 * the user is logged in, creates the client if needed, then either connects with stored
 * credentials or asks the server for new ones. The credential callback saves valid credentials and
 * reconnects, or retries after 500 ms until an attempt limit, then reports an event. As the
 * client's listener it clears the password after a credential rejection and sends connect, login,
 * ping and stream failures to the crash reporter. The pending flag, failure counter and last auth
 * response all live in the one shared instance.
 */
package com.telmelia.android.chat.utilities

import android.os.Handler
import android.text.TextUtils
import app.chat.config.ConnectionConfig
import app.chat.listeners.ConnectionListener2
import app.chat.types.ConnectionAction
import app.xmpp.support.XmppClient
import com.telmelia.android.activities.JS
import com.telmelia.android.api.TokenProvider
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.config.UrlConfigHolder
import com.telmelia.android.models.XmppAuthResponse
import com.telmelia.android.models.XmppAuthServiceResponse
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsCallback
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.network.services.ChatAndMessageService
import com.telmelia.android.utils.AppLogger
import com.telmelia.xmpplib.exception.IncorrectLoginCredentials
import org.jivesoftware.smack.XMPPException
import retrofit2.Call
import retrofit2.Response
import java.util.concurrent.CopyOnWriteArraySet

class XmppChatManager private constructor() : JsCallback, ConnectionListener2 {
    companion object {

        private var instance:XmppChatManager ?=null

        @Synchronized
        fun getInstance(): XmppChatManager {
          // Lazily creates the single instance under the companion's lock, so concurrent first
          // calls share one manager.
          return instance?: XmppChatManager().also {
            instance = it
        }
        }

    }

    private val TAG = XmppChatManager::class.java.simpleName
    /**
     * A copy-on-write set lets notifyListeners iterate while listeners are added from other
     * threads. Adding the same listener twice keeps one entry.
     */
    private val listeners = CopyOnWriteArraySet<MessageUpdateListener>()
    /**
     * Its isEnabled result gates connecting and most of the failure reports below.
     */
    private val connectionChecker: TokenProvider =
        JS.getInstance().factory.tokenProvider
    private val preferences: UserSessionStore =
        JS.getInstance().factory.userSessionStore
    private var authResponse: XmppAuthResponse? = null
    /**
     * Counts consecutive unusable credential responses. It is reset to 0 when the retry limit is
     * hit or after an incorrect-credentials close.
     */
    private var failedAuthAttempts = 0
    private var authCheckSum: String? = null
    /**
     * Makes sure only one credential call is in flight. Both onResponse and onFailure clear it.
     */
    private var credentialRequestPending = false

    /**
     * Builds the client config from the stored credentials and the URL config. Presence is not
     * sent, background disconnect uses the stored timeout, and the port is the standard XMPP
     * client port.
     */
    private fun buildConnectionConfig(): ConnectionConfig {

        val username =
            preferences.getXmppUsername()
        val password =
            preferences.getXmppPassword()

        return ConnectionConfig.Builder().apply {
                setSendPresence(false)
                setBackgroundDisconnect(true)
                setBackgroundTimeout(preferences.getXmppBackgroundTimeout())
                setHost(UrlConfigHolder.getUrlConfig().getHost())
                setPort(5222)
                setServiceName(UrlConfigHolder.getUrlConfig().getServiceName())
                setCredentials(username, password)
        }.build()
    }
    /**
     * Compares the stored expiry with the current epoch milliseconds, so an expiry of 0 or any
     * past time counts as expired. Every expired read logs an exception to the crash reporter.
     */
    private val passwordExpired: Boolean
        get() {
            val expiredTime =
                preferences.getXmppPasswordExpiry()
            val expired = System.currentTimeMillis() >= expiredTime
            if (expired) {
                JS.getInstance().factory.crashReporter.logException(Exception("XMPP Password got expired"))
            }
            return expired
        }

    private fun hasValidCredentials(): Boolean {
        val username =
            preferences.getXmppUsername()
        var password =
            preferences.getXmppPassword()
        var passwordIsExpired =
            passwordExpired
        // An expired password is erased from storage, so it stays empty until onResponse saves a
        // new one.
        if (passwordIsExpired) {
            preferences.setXmppPassword("")
            password = ""
        }
        // Credentials are valid only with a non-empty username, a non-empty password and an
        // unexpired password. Otherwise connectIfNeeded requests new ones.
        return !TextUtils.isEmpty(username) && !TextUtils.isEmpty(password) && !passwordIsExpired
    }

    fun connectIfNeeded() {
        // The lock keeps concurrent callers, including the delayed retries from onResponse, from
        // running these checks and the connect at the same time.
        synchronized(this) {

            if (!isChatAvailable) {
                return
            }

            // The client is created before the token-provider check, so it can exist even when no
            // connection is attempted.
            if (XmppClient.getInstance() == null) {
                initialize()
            }

            if (!connectionChecker.isEnabled()) {
                return
            }

            if (hasValidCredentials()) {
                XmppClient.getInstance()
                    .connectAs(preferences.getXmppUsername(),
                        preferences.getXmppPassword())
            } else {
                requestCredentials()
            }
        }
    }

    /**
     * Each listener receives the shared client itself.
     */
    private fun notifyListeners() {
        for (listener in listeners) {
            listener.onMessageUpdated(XmppClient.getInstance())
        }
    }

    fun addListener(listener: MessageUpdateListener) {
        listeners.add(listener)
    }



    /**
     * set online status
     */
    fun setOnlineStatus(online: Boolean) {
        // Acts only when a client exists. Listeners are notified after the client's active flag is
        // set.
        val client = XmppClient.getInstance()
        if (client != null) {
            client.setActive(online)
            initialize()
            notifyListeners()
        }
    }

    /**
     * disconnect connection established with XMPP
     * server
     */
     fun disconnect() {
        XmppClient.getInstance().disconnect()
    }


    /**
     * Sends the user name and stored auth checksum only while logged in. Unlike the connect and
     * login reports, it does not check the token provider.
     */
    private fun reportRetryLimitExceeded() {
        val info = preferences.getUserLoginInfo()
        if (info != null && info.isUserLoggedIn) {
            val logEventWithParams = HashMap<String, String?>()
            logEventWithParams["user_name"] = info.username
            logEventWithParams["auth_checksum"] = info.authCheckSum
            JS.getInstance().factory.crashReporter.sendEvent(
                "realtime_chat",
                "xmpp_auth_retry_limit_exceeded",
                @Suppress("UNCHECKED_CAST") (logEventWithParams as Map<String, String>)
            )

        }
    }

    /**
     * Reported only while logged in and while the token provider is enabled.
     */
    private fun reportUnauthorizedLogin() {
        val info = preferences.getUserLoginInfo()
        if (info != null && info.isUserLoggedIn && connectionChecker.isEnabled()) {
            val logEventWithParams = HashMap<String, String?>()
            logEventWithParams["user_name"] = info.username
            JS.getInstance().factory.crashReporter.sendEvent(
                "realtime_chat",
                "unable_to_login_xmpp_unauthorized",
                @Suppress("UNCHECKED_CAST") (logEventWithParams as Map<String, String>)
            )

        }
    }

    /**
     * Sent without any login or token-provider check.
     */
    private fun reportPingFailed() {
        JS.getInstance().factory.crashReporter.trackEvent("realtime_chat", "ping_failed")
    }

    private fun reportConnectFailed() {
        val info = preferences.getUserLoginInfo()
        if (info != null && info.isUserLoggedIn && connectionChecker.isEnabled()) {
            val logEventWithParams = java.util.HashMap<String, String?>()
            logEventWithParams["user_name"] = info.username
            JS.getInstance().factory.crashReporter.sendEvent(
                "realtime_chat",
                "unable_to_connect_over_xmpp",
                @Suppress("UNCHECKED_CAST") (logEventWithParams as Map<String, String>)
            )
        }

    }

    private fun reportLoginFailed() {
        val info = preferences.getUserLoginInfo()
        if (info != null && info.isUserLoggedIn && connectionChecker.isEnabled()) {
            val logEventWithParams = java.util.HashMap<String, String?>()
            logEventWithParams["user_name"] = info.username
            JS.getInstance().factory.crashReporter.sendEvent(
                "realtime_chat",
                "unable_to_login_xmpp",
                @Suppress("UNCHECKED_CAST") (logEventWithParams as Map<String, String>)
            )
        }

    }

    /**
     * Includes the exception's message with the user name. Sent only while logged in.
     */
    private fun reportStreamError(e: Exception) {
        val info = preferences.getUserLoginInfo()
        if (info != null && info.isUserLoggedIn) {
            val chatModule = "realtime_chat"
            val chatEvent = "connection_closed_by_server"
            val logEventWithParams = HashMap<String, String?>()
            logEventWithParams["user_name"] = info.username
            logEventWithParams["error_message"] = e.message
            JS.getInstance().factory.crashReporter.sendEvent(
                chatModule,
                chatEvent,
                @Suppress("UNCHECKED_CAST") (logEventWithParams as Map<String, String>)
            )

        }
    }

    /**
     * True only when chat is enabled in the session store and the user is logged in. Both are read
     * fresh on every access.
     */
    private val isChatAvailable: Boolean
        get() {

            val userSessionStore =
                JS.getInstance().factory.userSessionStore
            return if (!userSessionStore.isChatEnabled()) {
                false
            } else isUserLoggedIn
        }

    /**
     * Does nothing while a request is pending, or when there is no login info or no checksum.
     * Otherwise it marks the request pending, remembers the checksum and enqueues the credential
     * call with this manager as callback under call id 17.
     */
    fun requestCredentials() {
        if (credentialRequestPending) {
            return
        }
        val info = preferences.getUserLoginInfo()
        if (info != null) {
            val checksum = info.authCheckSum
            if (checksum != null) {
                // Set before enqueueing, so a second call arriving before the response returns
                // early.
                credentialRequestPending = true
                authCheckSum = checksum
                val service = JsServiceFactory.getInstance().getService(ChatAndMessageService::class.java, JS.getInstance().networkConfigHelper.defaultRetrofit)
                val call = JsCall(service.fetchCredentialForXmppLoginRequest(UrlConfigHolder.getUrlConfig().getXmppRequestParams()))
                call.setCallId(17)
                call.enqueue(this)
            }
        }
    }

    private val isUserLoggedIn: Boolean
        get() {
            val info =
                preferences.getUserLoginInfo()
            return info != null && info.isUserLoggedIn
        }

    override fun onConnected() {

    }

    override fun onConnectionClosed(exception: Exception?) {
        // A null exception is treated as a normal close and ignored.
        if(exception==null)
            return

        // Clearing the password makes the next connectIfNeeded fail hasValidCredentials and fetch
        // fresh credentials. The attempt counter restarts from 0.
        if(exception is IncorrectLoginCredentials) {
            failedAuthAttempts = 0
            preferences.setXmppPassword("")
            reportUnauthorizedLogin()
        } else if(exception is XMPPException.StreamErrorException) {
            reportStreamError(exception)
        }
    }

    override fun onDisconnected() {

    }

    /**
     * Every failure logs its exception, and only Connect, Login and Ping also send their own
     * event.
     */
    override fun onActionFailed(connectionProcess: ConnectionAction, exception: Exception?) {
        JS.getInstance().factory.crashReporter.logException(exception)
        if (connectionProcess === ConnectionAction.Connect) {
            reportConnectFailed()
        } else if (connectionProcess === ConnectionAction.Login) {
            reportLoginFailed()
        } else if (connectionProcess === ConnectionAction.Ping) {
            reportPingFailed()
        }
    }

    /**
     * creates the XMPP client from the stored credentials
     * if it does not exist yet
     */
    fun initialize() {
        AppLogger.log("JSChatManager: ","");
        // Creates the client only once. Later calls do nothing while getInstance returns a client,
        // and the manager registers itself on the new client via addPresenceListener.
        if (XmppClient.getInstance() == null) {

            XmppClient.getOrCreateInstance(buildConnectionConfig())

            XmppClient.getInstance().addPresenceListener(this)

            AppLogger.log("JSChatManager: ","initialize");
        }
    }

    /**
     * A network failure clears the pending flag but neither counts an attempt nor schedules a
     * retry, so a new request waits for the next connectIfNeeded.
     */
    override fun onFailure(call: Call<*>?, throwable: Throwable?, callId: Int, tag: String?) {
        credentialRequestPending = false
        JS.getInstance().factory.crashReporter.logException(throwable)
    }

    /**
     * A response is accepted only with a non-empty hash and user and a positive expiry. A null
     * body or a missing authResponse also counts as a failed attempt.
     */
    override fun onResponse(call: Call<*>?, response: Response<*>?, callId: Int, tag: String?) {

        // For example, with failedAuthAttempts at 6, an empty hash makes it 7. That is not below
        // 7, so the counter resets to 0 and the retry-limit event is sent instead of another
        // retry.
        var success = false
        val data = response?.body() as XmppAuthServiceResponse?

        if(data != null) {

            val xmppAuthResponse = data.authResponse

            if(xmppAuthResponse != null) {
                if (xmppAuthResponse.hash.isNullOrEmpty()) {
                    failedAuthAttempts++
                } else if (xmppAuthResponse.user.isNullOrEmpty()) {
                    failedAuthAttempts++
                } else if (xmppAuthResponse.credentialExpiry <= 0) {
                    failedAuthAttempts++
                } else {
                    // All three values are stored before connectIfNeeded runs, because
                    // hasValidCredentials reads them from preferences.
                    preferences.setXmppPasswordExpiry(xmppAuthResponse.credentialExpiry)
                    preferences.setXmppPassword(xmppAuthResponse.hash)
                    preferences.setXmppUsername(xmppAuthResponse.user)
                    authResponse = xmppAuthResponse
                    success = true
                }
            } else {
                failedAuthAttempts++
            }
        } else {
            failedAuthAttempts++
        }

        // Cleared before connectIfNeeded runs, so that if credentials are still invalid it can
        // issue a new request.
        credentialRequestPending = false
        if (success) {
            connectIfNeeded()
        } else if (failedAuthAttempts < 7) {
            // retry shortly until the attempt limit is reached
            AppLogger.log(TAG, "Requesting credentials after 500")

            // The no-argument Handler binds to the calling thread's Looper. The retry goes through
            // connectIfNeeded, which rechecks chat availability and credentials first.
            Handler().postDelayed({
                connectIfNeeded()
            }, 500L)
        } else {
            AppLogger.log(TAG, "Sending auth retry limit exceed")
            failedAuthAttempts = 0
            reportRetryLimitExceeded()
        }
    }

    /**
     * Returns the last accepted response. It is null until one succeeds and is not cleared when
     * the stored password is later wiped.
     */
    fun getAuthResponse(): XmppAuthResponse? {
        return authResponse
    }

    fun startChat() {
        // Calls shutdown on the client only while the user is logged in. restartConnection calls
        // startup on it again.
        if (isUserLoggedIn) {
            XmppClient.getInstance().shutdown()
        }
    }

    fun restartConnection() {

        // Nothing happens when chat is unavailable. Otherwise an existing client is started up
        // before the normal connect checks run.
        if (!isChatAvailable) {
            return
        }

        if (XmppClient.getInstance() != null) {
            XmppClient.getInstance().startup()
        }
        connectIfNeeded()
    }

    /**
     * @return the checkSum using which the Xmpp Credentials are requested
     */
    fun getAuthCheckSum(): String? {
        // Stays null until requestCredentials has sent a request, and keeps the last checksum used
        // after that.
        return authCheckSum
    }
}
