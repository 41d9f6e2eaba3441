/*
 * Wraps the Agora RTM signalling client and the RTC media engine behind the CallEngine interface.
 * It routes SDK callbacks to one CallEngineListener and records call-log events keyed by
 * sessionId. initialize must run first: it creates both SDK objects, and each operation guarded by
 * isAudioEnabled does nothing, or returns -1, until both exist. Signalling starts with login in
 * sendChannelMessage, followed by peer messages and invitations; invitations are cached by channel
 * id so later accept, refuse or cancel calls can find them. joinChannel tears down the RTM side,
 * while stop destroys the RTC engine.
 */
package com.telmelia.android.videoCall.agora

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.SurfaceView
import com.telmelia.android.contract.TrackingLogger
import com.telmelia.android.utils.Logger2
import com.telmelia.android.videoCall.callLogging.CallLogEvent
import com.telmelia.android.videoCall.callLogging.CallLogTracker
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine
import io.agora.rtc.video.VideoCanvas
import io.agora.rtc.video.VideoEncoderConfiguration
import io.agora.rtm.ErrorInfo
import io.agora.rtm.LocalInvitation
import io.agora.rtm.RemoteInvitation
import io.agora.rtm.ResultCallback
import io.agora.rtm.RtmCallEventListener
import io.agora.rtm.RtmCallManager
import io.agora.rtm.RtmChannel
import io.agora.rtm.RtmChannelAttribute
import io.agora.rtm.RtmChannelListener
import io.agora.rtm.RtmChannelMember
import io.agora.rtm.RtmClient
import io.agora.rtm.RtmClientListener
import io.agora.rtm.RtmMessage
import io.agora.rtm.SendMessageOptions

/**
 * Both constructor collaborators are nullable; when either is null, the matching text logs or
 * call-log events are dropped without error.
 */
class VideoCallEngine(
    private val logSink: TrackingLogger?,
    private val callLogRecorder: CallLogTracker?
) : CallEngine {

    /**
     * Created in initialize and released and nulled in joinChannel; while it is null,
     * isAudioEnabled is false.
     */
    private var rtmClient: RtmClient? = null
    /**
     * Created in initialize and nulled in stop; most media calls are gated on this being non-null
     * through isAudioEnabled.
     */
    private var rtcEngine: RtcEngine? = null
    /**
     * Cached from rtmClient in initialize; invitation sending and cancelling use this reference,
     * while accept and refuse read rtmClient.rtmCallManager directly.
     */
    private var rtmCallManager: RtmCallManager? = null
    /**
     * Holds the single RTM channel joined by setRtcToken; releaseRtmChannel leaves it and clears
     * it.
     */
    private var rtmChannel: RtmChannel? = null
    private var listener: CallEngineListener? = null
    /**
     * Outgoing invitations keyed by their channel id and created on first store; a second
     * invitation on the same channel id replaces the first.
     */
    private var localInvitations: MutableMap<String?, LocalInvitation>? = null
    /**
     * Incoming invitations keyed by their channel id, so lookups in sendSignal and initiateCall
     * only hit when the passed id equals that channel id.
     */
    private var remoteInvitations: MutableMap<String, RemoteInvitation>? = null
    /**
     * Set only by a successful login and cleared by login failure or logoutRtm; isVideoEnabled
     * returns it.
     */
    private var loggedIn = false
    /**
     * Set while a login request is pending, so a second sendChannelMessage call in that window is
     * ignored; both login callbacks clear it.
     */
    private var loginInProgress = false
    /**
     * Replaced by the transaction id in initialize and passed as the key of every call-log event
     * and the SDK version record.
     */
    private var sessionId: String? = ""

    /**
     * Creates the map on first use, then stores under invitation.channelId, overwriting any
     * earlier invitation for that channel.
     */
    private fun storeRemoteInvitation(invitation: RemoteInvitation) {
        if (remoteInvitations == null) remoteInvitations = HashMap()
        remoteInvitations!![invitation.channelId] = invitation
    }

    /**
     * Same lazy creation and overwrite-by-channel-id rule as the remote store, for invitations
     * this side sends.
     */
    private fun storeLocalInvitation(invitation: LocalInvitation) {
        if (localInvitations == null) localInvitations = HashMap()
        localInvitations!![invitation.channelId] = invitation
    }

    /**
     * No-op when no tracker was supplied; every event is filed under the current sessionId.
     */
    private fun recordCallEvent(tag: String) {
        callLogRecorder?.addEvent(sessionId, CallLogEvent(tag))
    }

    private fun recordCallEventWithDetail(tag: String, detail: String) {
        callLogRecorder?.addEvent(sessionId, CallLogEvent(tag, detail))
    }

    /**
     * Returns null both when no invitation was ever stored and when none matches this channel id.
     */
    private fun findLocalInvitation(channelId: String?): LocalInvitation? {
        return localInvitations?.get(channelId)
    }

    private fun findRemoteInvitation(channelId: String): RemoteInvitation? {
        return remoteInvitations?.get(channelId)
    }

    /**
     * Handles client-level RTM events; it is passed to RtmClient.createInstance in initialize.
     */
    private val clientListener = object : RtmClientListener {
        override fun onConnectionStateChanged(state: Int, reason: Int) {
            logMessage("RTM connection state changed: state: $state reason: $reason")
        }

        override fun onMessageReceived(message: RtmMessage, peerId: String) {
            Logger2.debug("JsVideoCall", "onMessageReceived: " + message.text)
            // Messages are dropped, and not even recorded, when no listener is set or the text is
            // empty.
            if (listener != null && !TextUtils.isEmpty(message.text)) {
                val messageData = message.text
                recordCallEventWithDetail("RECEIVED_MESSAGE", "Message : $messageData")
                // A refusal message carries an id after the prefix; "CALL_REFUSE_MSG_PREFIX_abc"
                // yields "abc", which goes to notifyChannelEvent with a null response.
                // initiateCall builds this same format.
                if (messageData.startsWith("CALL_REFUSE_MSG_PREFIX_")) {
                    val msgId = messageData.substring("CALL_REFUSE_MSG_PREFIX_".length)
                    if (!TextUtils.isEmpty(msgId)) {
                        listener!!.notifyChannelEvent(
                            msgId,
                            peerId,
                            null
                        )
                    }
                } else if (messageData.startsWith("AgoraRTMLegacyEndcallCompatibleMessagePrefix_")) {
                    // Legacy end-call message: prefix + channel id + trailing "_"
                    val remoteEndCall =
                        messageData.substring(
                            "AgoraRTMLegacyEndcallCompatibleMessagePrefix_".length,
                            messageData.lastIndexOf("_")
                        )
                    // The substring runs from the end of the prefix to the last underscore, so
                    // "…Prefix_room_1_" gives "room_1": inner underscores survive and only the
                    // trailing one is dropped. logEvent builds this format.
                    if (!TextUtils.isEmpty(remoteEndCall)) {
                        listener!!.logSignalReceived(
                            remoteEndCall,
                            peerId,
                            null
                        )
                    }
                } else {
                    // Any other non-empty text is forwarded unparsed with the sender's id.
                    listener!!.onUserActivity(
                        peerId,
                        message.text
                    )
                }
            }
        }

        // The online-status map from subscribePeersOnlineStatus is passed through unchanged,
        // possibly null.
        override fun onPeersOnlineStatusChanged(status: Map<String, Int>?) {
            if (listener != null) listener!!.onAudioVolumeIndication(status)
        }

        override fun onTokenExpired() {
            logMessage("onTokenExpired")
        }
    }

    /**
     * Writes to the debug log and the optional sink; any exception from either is caught here, so
     * logging from SDK callbacks cannot throw.
     */
    private fun logMessage(message: String) {
        try {
            Logger2.debug("JsVideoCall", "logMessage: $message")
            logSink?.log(message)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Stores the text through the tracker's version field for this session; initialize passes both
     * SDK version strings.
     */
    private fun recordSessionEvent(details: String) {
        callLogRecorder?.updateAgoraVersion(sessionId, details)
    }

    /**
     * Acts only when logged in; the flag is cleared before the request and no callback is given,
     * so the outcome of logout is not observed.
     */
    fun logoutRtm() {
        if (isVideoEnabled()) {
            loggedIn = false
            rtmClient!!.logout(null)
        }
    }

    /**
     * Uses the argument as the RTM channel name, creates the channel bound to channelListener,
     * then joins it. rtmClient is dereferenced without a guard, so this must follow initialize.
     */
    override fun setRtcToken(rtcToken: String) {
        recordCallEventWithDetail("JOIN_RTM_CHANNEL", "For channel $rtcToken")
        rtmChannel = rtmClient!!.createChannel(rtcToken, channelListener)
        // When creation returns null, the listener gets onTokenWillExpire with -1, the same call
        // that a join failure makes with its SDK error code.
        if (rtmChannel == null) {
            if (listener != null) listener!!.onTokenWillExpire(rtcToken, -1)
            recordCallEventWithDetail(
                "JOIN_RTM_CHANNEL_FAILURE",
                "Unable to create RTM channel"
            )
            return
        }
        rtmChannel!!.join(object : ResultCallback<Void?> {
            override fun onSuccess(aVoid: Void?) {
                Logger2.debug("JsVideoCall", "Join signalling channel success onSuccess: $rtcToken")
                recordCallEvent("JOIN_RTM_CHANNEL_SUCCESS")
                // Join success is reported to the listener through logWarning, passing the channel
                // name.
                if (listener != null) listener!!.logWarning(rtcToken)
            }

            override fun onFailure(errorInfo: ErrorInfo) {
                logMessage("Join RTM channel onFailure: " + errorInfo.errorCode)
                val details = errorInfo.toString()
                recordCallEventWithDetail("JOIN_RTM_CHANNEL_FAILURE", details)
                if (listener != null) listener!!.onTokenWillExpire(rtcToken, errorInfo.errorCode)
            }
        })
    }

    /**
     * Returns the SDK result of muteLocalAudioStream, or -1 before initialize or after teardown.
     */
    override fun muteLocalAudio(enable: Boolean): Int {
        return if (isAudioEnabled()) {
            rtcEngine!!.muteLocalAudioStream(enable)
        } else -1
    }

    /**
     * Hands the canvas to the engine's setupRemoteVideo; it does nothing until both SDK objects
     * exist.
     */
    override fun setupLocalVideo(canvas: VideoCanvas?) {
        if (isAudioEnabled()) {
            rtcEngine!!.setupRemoteVideo(canvas)
        }
    }

    /**
     * Returns the result of startPreview, or -1 when the SDK objects are missing.
     */
    override fun getConnectionState(): Int {
        return if (isAudioEnabled()) {
            rtcEngine!!.startPreview()
        } else -1
    }

    /**
     * The argument is not read. The RTM channel and login are dropped first, because they need the
     * client, and then the client is released. RTC preview stops and the RTC channel is left, but
     * the engine itself stays until stop.
     */
    override fun joinChannel(channelName: String?) {
        releaseRtmChannel()
        if (rtmClient != null) {
            rtmClient!!.release()
            rtmClient = null
        }
        if (rtcEngine != null) {
            rtcEngine!!.stopPreview()
            rtcEngine!!.leaveChannel()
        }
    }

    /**
     * Subscribes to the online status of the one peer named by the argument; later changes arrive
     * in onPeersOnlineStatusChanged, and this request's outcome is only logged.
     */
    override fun renewToken(channelName: String?) {
        if (isAudioEnabled()) {
            val peers: MutableSet<String?> = HashSet()
            peers.add(channelName)
            rtmClient!!.subscribePeersOnlineStatus(peers, object : ResultCallback<Void?> {
                override fun onSuccess(param: Void?) {
                    Logger2.debug("JsVideoCall", "subscribePeersOnlineStatus onSuccess")
                    logMessage("Subscribe for peer online status success ")
                }

                override fun onFailure(param: ErrorInfo) {
                    Logger2.debug("JsVideoCall", "subscribePeersOnlineStatus onFailure")
                    logMessage("Subscribe for peer online status failure " + param.errorCode)
                }
            })
        }
    }

    /**
     * The SDK return code is captured but not returned.
     */
    override fun enableVideo() {
        var enable = -1
        if (isAudioEnabled()) enable = rtcEngine!!.enableVideo()
    }

    /**
     * Accepts the stored incoming invitation whose key matches callerId. When none matches, only
     * ACCEPTING_INVITATION is recorded and nothing is sent. remoteId is not read.
     */
    override fun sendSignal(
        callerId: String?,
        remoteId: String?
    ) {
        if (isAudioEnabled()) {
            recordCallEvent("ACCEPTING_INVITATION")
            var remoteInvitation: RemoteInvitation? = null
            if (!TextUtils.isEmpty(callerId)) {
                remoteInvitation = findRemoteInvitation(callerId!!)
            }
            if (remoteInvitation != null) {
                rtmClient!!.rtmCallManager.acceptRemoteInvitation(remoteInvitation, object :
                    ResultCallback<Void?> {
                    override fun onSuccess(param: Void?) {
                        Logger2.debug("JsVideoCall", "Accept remote invitation onSuccess")
                        recordCallEvent("ACCEPTING_INVITATION_SUCCESS")
                    }

                    override fun onFailure(param: ErrorInfo) {
                        Logger2.debug("JsVideoCall", "Accept remote invitation onFailure: $param")
                        val details = param.toString()
                        recordCallEventWithDetail(
                            "ACCEPTING_INVITATION_FAILURE",
                            details
                        )
                    }
                })
            }
        }
    }

    /**
     * Logs in to RTM with the token and user id. The loginInProgress check makes overlapping calls
     * no-ops, not queued retries.
     */
    override fun sendChannelMessage(userId: String?, token: String?) {
        if (isAudioEnabled() && !loginInProgress) {
            recordCallEvent("AGORA_LOGIN_START")
            loginInProgress = true
            rtmClient!!.login(token, userId, object : ResultCallback<Void?> {
                override fun onSuccess(aVoid: Void?) {
                    loginInProgress = false
                    loggedIn = true
                    recordCallEvent("AGORA_LOGIN_SUCCESS")
                    // Login success reaches the listener as onNetworkQuality(-1, -1).
                    if (listener != null) listener!!.onNetworkQuality(-1, -1)
                }

                override fun onFailure(errorInfo: ErrorInfo) {
                    loginInProgress = false
                    logMessage("RTM Login Failure: " + errorInfo.errorCode)
                    loggedIn = false
                    // Error code 8: the user is already logged in
                    if (listener != null && errorInfo.errorCode != 8) {
                        val details = errorInfo.toString()
                        recordCallEventWithDetail("AGORA_LOGIN_FAILURE", details)
                        // Error codes 5 and 6 are flagged to the listener as network problems;
                        // other codes pass false.
                        val isNetworkIssue = (errorInfo.errorCode == 5
                                || errorInfo.errorCode == 6)
                        listener!!.onRtmError(errorInfo, isNetworkIssue)
                    } else {
                        // This branch runs for code 8, whatever the listener state, or for any
                        // code when no listener is set. For example, code 8 with a listener set
                        // skips AGORA_LOGIN_FAILURE and sends the "already logged in" exception to
                        // logSink.
                        val exceptionMessage: String
                        exceptionMessage = if (errorInfo.errorCode == 8) {
                            "User is already logged in to Agora RTM"
                        } else {
                            "Unable to notify client, callback is NULL"
                        }
                        reportError(IllegalStateException(exceptionMessage))
                    }
                }
            })
        }
    }

    /**
     * Calls enableLocalVideo and returns its code; -1 both when SDK objects are missing and when
     * the call throws.
     */
    override fun muteLocalVideo(enable: Boolean): Int {
        val ret: Int
        ret = if (isAudioEnabled()) {
            try {
                rtcEngine!!.enableLocalVideo(enable)
            } catch (ex: Exception) {
                ex.printStackTrace()
                return -1
            }
        } else {
            return -1
        }
        return ret
    }

    /**
     * Uses the static RtcEngine factory, so it works even before initialize.
     */
    override fun createLocalSurfaceView(context: Context?): SurfaceView? {
        return RtcEngine.CreateRendererView(context)
    }

    /**
     * Switches the camera through the RTC engine when both SDK objects exist.
     */
    override fun start() {
        if (isAudioEnabled()) {
            rtcEngine!!.switchCamera()
        }
    }

    /**
     * Applies a fixed encoder profile of 640x360 at 15 fps in fixed portrait orientation; it has
     * no effect before initialize.
     */
    override fun enableAudio() {
        if (isAudioEnabled()) {
            rtcEngine!!.setVideoEncoderConfiguration(
                VideoEncoderConfiguration(
                    VideoEncoderConfiguration.VD_640x360,
                    VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                    0,
                    VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT
                )
            )
        }
    }

    /**
     * Joins the RTC media channel named channelId with the token argument and returns the SDK's
     * immediate code. Success arrives later in engineHandler.onJoinChannelSuccess.
     */
    override fun createChannelMapping(
        channelId: String?,
        rtmToken: String?
    ): Int {
        val ret: Int
        ret = if (isAudioEnabled()) {
            recordCallEvent("JOIN_RTC_CHANNEL")
            rtcEngine!!.joinChannel(channelId, rtmToken, "Extra Optional Data", 0)
        } else {
            return -1
        }
        return ret
    }

    /**
     * Returns the result of muteLocalVideoStream, or -1 when the SDK objects are missing.
     */
    override fun selectSpeaker(enable: Boolean): Int {
        return if (isAudioEnabled()) {
            rtcEngine!!.muteLocalVideoStream(enable)
        } else -1
    }

    /**
     * Cancels any pending outgoing invitation stored under peerId. It then sends the legacy
     * end-call text to the peer named by compatibleMessage, with offline delivery enabled. For
     * peerId "room1" the text is "…Prefix_room1_", which the receiving onMessageReceived parses
     * back to "room1".
     */
    override fun logEvent(
        peerId: String?,
        compatibleMessage: String?
    ) {
        if (isAudioEnabled()) {
            val localInvitation = findLocalInvitation(peerId)
            if (localInvitation != null) {
                Logger2.debug("JsVideoCall", "channelInviteEnd: Canceling local invitation")
                rtmCallManager!!.cancelLocalInvitation(localInvitation, CancelInvitationCallback())
            }
            joinCallChannel(
                compatibleMessage,
                "AgoraRTMLegacyEndcallCompatibleMessagePrefix_" + peerId + "_",
                System.currentTimeMillis().toString() + "",
                true
            )
        }
    }

    /**
     * Sets sessionId before anything else so that the version record below is filed under the new
     * session.
     */
    override fun initialize(
        context: Context?,
        transactionId: String?
    ) {
        try {
            sessionId = transactionId
            // Both SDK objects receive handlers that are fields created with this instance, so
            // callbacks can fire as soon as they are created.
            rtmClient = RtmClient.createInstance(context, APP_ID, clientListener)
            rtmClient?.setLogFilter(0)
            // The call manager is taken only when the client was created; otherwise it stays null
            // and later call-manager calls would fail.
            rtmCallManager =
                if (rtmClient != null) rtmClient!!.rtmCallManager else null
            rtmCallManager?.setEventListener(callEventListener)
            rtcEngine = RtcEngine.create(context, APP_ID, engineHandler)
            rtcEngine?.setLogFilter(0)
            recordSessionEvent(
                "RTMClient : " + RtmClient.getSdkVersion() + " RTCEngine : " + RtcEngine.getSdkVersion()
            )
        } catch (ex: Exception) {
            // Any failure while creating the SDK objects is rethrown unchecked with the full stack
            // trace as text, so initialization errors reach the caller.
            throw RuntimeException(
                """
    NEED TO check rtc sdk init fatal error
    ${Log.getStackTraceString(ex)}
    """.trimIndent()
            )
        }
    }

    /**
     * Creates an invitation to remoteId that carries channelId and stores it before sending, so
     * logEvent can cancel it while the send is still pending. The peer's answer arrives in
     * callEventListener.
     */
    override fun notifyRemoteUser(
        channelId: String?,
        remoteId: String?
    ) {
        if (isAudioEnabled()) {
            recordCallEvent("SENDING_INVITATION")
            val invitation = rtmCallManager!!.createLocalInvitation(remoteId)
            invitation.channelId = channelId
            storeLocalInvitation(invitation)
            rtmCallManager!!.sendLocalInvitation(invitation, object : ResultCallback<Void?> {
                override fun onSuccess(aVoid: Void?) {
                    Logger2.debug("JsVideoCall", "Send local invitation : onSuccess")
                    recordCallEvent("SENDING_INVITATION_SUCCESS")
                }

                override fun onFailure(errorInfo: ErrorInfo) {
                    logMessage("Send local invitation : onFailure: " + errorInfo.errorCode)
                    val details = errorInfo.toString()
                    recordCallEventWithDetail("SENDING_INVITATION_FAILURE", details)
                }
            })
        }
    }

    /**
     * Null is allowed; every callback checks for a listener before calling it.
     */
    override fun setEngineListener(callEventListener: CallEngineListener?) {
        listener = callEventListener
    }

    /**
     * Destroys the RTC engine through the static call and clears the reference; the RTM client and
     * login are left as they are.
     */
    override fun stop() {
        if (rtcEngine != null) {
            RtcEngine.destroy()
            rtcEngine = null
        }
    }

    /**
     * The SDK return code is captured but not returned.
     */
    override fun disableVideo() {
        var enable = -1
        if (isAudioEnabled()) enable = rtcEngine!!.disableVideo()
    }

    /**
     * Calls the engine's enableAudio when both SDK objects exist.
     */
    override fun switchCamera() {
        if (isAudioEnabled()) {
            rtcEngine!!.enableAudio()
        }
    }

    /**
     * Hands the canvas to the engine's setupLocalVideo; it does nothing until both SDK objects
     * exist.
     */
    override fun setupRemoteVideo(canvas: VideoCanvas?) {
        if (isAudioEnabled()) {
            rtcEngine!!.setupLocalVideo(canvas)
        }
    }

    /**
     * Unlike most methods, this one is gated on being logged in, not on the SDK objects existing.
     * A stored invitation keyed by callerId is refused with reason as its response. Otherwise a
     * refusal message is sent to remoteId instead.
     */
    override fun initiateCall(
        callerId: String?,
        remoteId: String?,
        reason: String?
    ) {
        if (isVideoEnabled()) {
            var remoteInvitation: RemoteInvitation? = null
            if (!TextUtils.isEmpty(callerId)) {
                remoteInvitation = findRemoteInvitation(callerId!!)
            }
            if (remoteInvitation != null) {
                recordCallEvent("REFUSING_INVITATION")
                remoteInvitation.response = reason
                rtmClient!!.rtmCallManager.refuseRemoteInvitation(
                    remoteInvitation,
                    object : ResultCallback<Void?> {
                        override fun onSuccess(param: Void?) {
                            Logger2.debug("JsVideoCall", "Refuse remote invitation onSuccess")
                            recordCallEvent("REFUSING_INVITATION_SUCCESS")
                        }

                        override fun onFailure(param: ErrorInfo) {
                            logMessage("Refuse remote invitation onFailure: " + param.errorCode)
                            val details = param.toString()
                            recordCallEventWithDetail("REFUSING_INVITATION_FAILURE", details)
                        }
                    })
            } else {
                // The text is "CALL_REFUSE_MSG_PREFIX_" plus callerId; for callerId "room1" the
                // peer's onMessageReceived extracts "room1" and calls notifyChannelEvent.
                joinCallChannel(
                    remoteId,
                    "CALL_REFUSE_MSG_PREFIX_" + callerId, System.currentTimeMillis().toString() + "", true
                )
            }
        }
    }

    /**
     * Despite the parameter name, the value is used as a user id: a one-off online-status query
     * for that user.
     */
    override fun setLogFilePath(agoraLogDir: String?) {
        if (isAudioEnabled()) {
            recordCallEventWithDetail("QUERY_USER_AVAILABILITY", "For user $agoraLogDir")
            val peers: MutableSet<String?> = HashSet()
            peers.add(agoraLogDir)
            rtmClient!!.queryPeersOnlineStatus(peers, object : ResultCallback<Map<String, Boolean>> {
                override fun onSuccess(aVoid: Map<String, Boolean>?) {
                    Logger2.debug("JsVideoCall", "Query user status onSuccess")
                    // Forwards the SDK's result map, which the signature allows to be null,
                    // straight to onUserStatusChanged.
                    if (listener != null) listener!!.onUserStatusChanged(aVoid)
                }

                override fun onFailure(errorInfo: ErrorInfo) {
                    logMessage("Query user status onFailure: " + errorInfo.errorCode)
                    val details = errorInfo.toString()
                    recordCallEventWithDetail("USER_AVAILABILITY_FAILURE", details)
                }
            })
        }
    }

    /**
     * Sends a peer-to-peer text message. Historical messaging is always off, and messageTTL only
     * toggles offline delivery. Both outcomes are recorded with the message text.
     */
    override fun joinCallChannel(
        remoteId: String?,
        notificationMessage: String, localId: String,
        messageTTL: Boolean
    ) {
        if (isAudioEnabled()) {
            val message = rtmClient!!.createMessage(notificationMessage)
            val options = SendMessageOptions()
            options.enableHistoricalMessaging = false
            options.enableOfflineMessaging = messageTTL
            Logger2.debug("JsVideoCall", "Sending message: $notificationMessage")
            recordCallEventWithDetail("SENDING_MESSAGE_TO_PEER", "Message : $notificationMessage")
            rtmClient!!.sendMessageToPeer(remoteId, message, options, object : ResultCallback<Void?> {
                override fun onSuccess(aVoid: Void?) {
                    Logger2.debug("JsVideoCall", "Sending message onSuccess: $notificationMessage")
                    recordCallEventWithDetail("SENDING_MESSAGE_SUCCESS", "Message : $notificationMessage")
                }

                override fun onFailure(errorInfo: ErrorInfo) {
                    logMessage("Sending message onFailure: " + errorInfo.errorCode)
                    val details = errorInfo.toString()
                    recordCallEventWithDetail("SENDING_MESSAGE_FAILURE", details)
                }
            })
        }
    }

    /**
     * Returns the result of setEnableSpeakerphone, or -1 when the SDK objects are missing.
     */
    override fun muteRemoteAudio(enable: Boolean): Int {
        return if (isAudioEnabled()) {
            rtcEngine!!.setEnableSpeakerphone(enable)
        } else -1
    }

    /**
     * True from a successful initialize until joinChannel releases the client or stop destroys the
     * engine; it gates most operations here.
     */
    override fun isAudioEnabled(): Boolean {
        return rtmClient != null && rtcEngine != null
    }

    /**
     * Calls enableLocalAudio and returns its code; -1 when the SDK objects are missing or the call
     * throws.
     */
    override fun enableRemoteVideo(enable: Boolean): Int {
        val ret: Int
        ret = if (isAudioEnabled()) {
            try {
                rtcEngine!!.enableLocalAudio(enable)
            } catch (ex: Exception) {
                ex.printStackTrace()
                return -1
            }
        } else {
            return -1
        }
        return ret
    }

    /**
     * Mirrors loggedIn, so it turns true only after an RTM login callback succeeds.
     */
    override fun isVideoEnabled(): Boolean {
        return loggedIn
    }

    /**
     * Sends the exception to the optional sink and swallows anything the sink itself throws.
     */
    private fun reportError(ex: Exception) {
        try {
            logSink?.logException(ex)
        } catch (ex2: Exception) {
            ex2.printStackTrace()
        }
    }

    /**
     * Receives invitation events from the call manager; it is registered in initialize.
     */
    private val callEventListener = object : RtmCallEventListener {
        override fun onLocalInvitationReceivedByPeer(localInvitation: LocalInvitation) {
            Logger2.debug(
                "JsVideoCall", "onLocalInvitationReceivedByPeer: "
                        + localInvitation.channelId
            )
            recordCallEventWithDetail(
                "INVITATION_RECEIVED_BY_POG", "for channel "
                        + localInvitation.channelId
            )
            // The callee has received our invitation; the listener gets the channel id and callee
            // id.
            if (listener != null) listener!!.notifyPeerMessageReceived(
                localInvitation.channelId,
                localInvitation.calleeId
            )
        }

        override fun onLocalInvitationCanceled(localInvitation: LocalInvitation) {
            Logger2.debug(
                "JsVideoCall", "onLocalInvitationCanceled: "
                        + localInvitation.channelId
            )
        }

        override fun onLocalInvitationFailure(
            localInvitation: LocalInvitation,
            errorCode: Int
        ) {
            logMessage("onLocalInvitationFailure: $errorCode")
        }

        // The invitation is stored before the listener is told, so a listener that accepts or
        // refuses at once can already find it.
        override fun onRemoteInvitationReceived(invitation: RemoteInvitation) {
            Logger2.debug("JsVideoCall", "onRemoteInvitationReceived: " + invitation.channelId)
            recordCallEventWithDetail(
                "INVITATION_RECEIVED", "From " + invitation.callerId
                        + " on channel " + invitation.channelId
            )
            storeRemoteInvitation(invitation)
            if (listener != null) listener!!.onChannelMessageReceived(
                invitation.channelId,
                invitation.callerId
            )
        }

        override fun onRemoteInvitationAccepted(invitation: RemoteInvitation) {
            Logger2.debug("JsVideoCall", "onRemoteInvitationAccepted: " + invitation.channelId)
        }

        override fun onRemoteInvitationRefused(invitation: RemoteInvitation) {
            Logger2.debug("JsVideoCall", "onRemoteInvitationRefused: " + invitation.channelId)
        }

        override fun onLocalInvitationAccepted(
            localInvitation: LocalInvitation,
            response: String
        ) {
            Logger2.debug(
                "JsVideoCall", "onLocalInvitationAccepted: "
                        + localInvitation.channelId
            )
            // The callee's response string is passed through unchanged with the channel and callee
            // ids.
            if (listener != null) listener!!.logCallEvent(
                localInvitation.channelId,
                localInvitation.calleeId, response
            )
        }

        override fun onLocalInvitationRefused(
            localInvitation: LocalInvitation,
            response: String
        ) {
            Logger2.debug(
                "JsVideoCall", "onLocalInvitationRefused: "
                        + localInvitation.channelId
            )
            recordCallEventWithDetail(
                "INVITATION_REFUSED_BY_PEER", "for channel "
                        + localInvitation.channelId + " with message " + response
            )
            // Reuses notifyChannelEvent, which the refusal-message path also calls, there with a
            // null response.
            if (listener != null) listener!!.notifyChannelEvent(
                localInvitation.channelId,
                localInvitation.calleeId, response
            )
        }

        override fun onRemoteInvitationFailure(invitation: RemoteInvitation, errorCode: Int) {
            logMessage("onRemoteInvitationFailure: $errorCode")
        }

        override fun onRemoteInvitationCanceled(invitation: RemoteInvitation) {
            Logger2.debug("JsVideoCall", "onRemoteInvitationCanceled: " + invitation.channelId)
            // Reuses logSignalReceived, which the legacy end-call message path also calls; here
            // the invitation's content is passed instead of null.
            if (listener != null) listener!!.logSignalReceived(
                invitation.channelId,
                invitation.callerId, invitation.content
            )
        }
    }

    /**
     * Channel events for the RTM channel from setRtcToken; only member joins and leaves reach the
     * listener.
     */
    private val channelListener = object : RtmChannelListener {
        override fun onMemberCountUpdated(i: Int) {
            Logger2.debug("JsVideoCall", "onMemberCountUpdated: $i")
        }

        override fun onAttributesUpdated(list: MutableList<RtmChannelAttribute>) {
            Logger2.debug("JsVideoCall", "onAttributesUpdated: ")
        }

        override fun onMessageReceived(rtmMessage: RtmMessage, rtmChannelMember: RtmChannelMember) {
            Logger2.debug("JsVideoCall", "onMessageReceived: " + rtmMessage.text)
        }

        override fun onMemberJoined(rtmChannelMember: RtmChannelMember) {
            Logger2.debug(
                "JsVideoCall", "onMemberJoined: " + rtmChannelMember.channelId
                        + " User  :" + rtmChannelMember.userId
            )
            if (listener != null) listener!!.onUserOnline(rtmChannelMember.userId)
        }

        override fun onMemberLeft(rtmChannelMember: RtmChannelMember) {
            Logger2.debug(
                "JsVideoCall", "onMemberLeft: " + rtmChannelMember.channelId
                        + " User : " + rtmChannelMember.userId
            )
            if (listener != null) listener!!.onUserOffline(rtmChannelMember.userId)
        }
    }

    /**
     * Leaves without a callback, releases and clears the channel, then logs out; logoutRtm itself
     * does nothing unless logged in.
     */
    private fun releaseRtmChannel() {
        if (rtmChannel != null) {
            rtmChannel!!.leave(null)
            rtmChannel!!.release()
            rtmChannel = null
        }
        logoutRtm()
    }

    /**
     * RTC media callbacks, passed to RtcEngine.create in initialize. Each calls super first.
     */
    private val engineHandler: IRtcEngineEventHandler = object : IRtcEngineEventHandler() {
        override fun onUserOffline(uid: Int, reason: Int) {
            super.onUserOffline(uid, reason)
            // A remote user leaving is forwarded as onConnectionQualityChanged with the uid and
            // the SDK reason.
            if (listener != null) listener!!.onConnectionQualityChanged(uid, reason)
        }

        override fun onUserMuteAudio(uid: Int, muted: Boolean) {
            super.onUserMuteAudio(uid, muted)
            if (listener != null) listener!!.onRemoteUserAudioToggled(uid, muted)
        }

        // Overrides that only call super, such as this one, forward nothing to the listener.
        override fun onStreamMessageError(
            uid: Int,
            streamId: Int,
            error: Int,
            missed: Int,
            cached: Int
        ) {
            super.onStreamMessageError(uid, streamId, error, missed, cached)
        }

        override fun onNetworkQuality(uid: Int, txQuality: Int, rxQuality: Int) {
            super.onNetworkQuality(uid, txQuality, rxQuality)
        }

        override fun onUserEnableLocalVideo(uid: Int, enabled: Boolean) {
            super.onUserEnableLocalVideo(uid, enabled)
            if (listener != null) listener!!.onRemoteUserVideoToggled(uid, enabled)
        }

        override fun onJoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {
            super.onJoinChannelSuccess(channel, uid, elapsed)
            recordCallEventWithDetail("JOIN_RTC_CHANNEL_SUCCESS", "for channel $channel")
            // Join success is recorded and forwarded as onFirstRemoteVideoDecoded with the
            // channel, uid and elapsed time.
            if (listener != null) listener!!.onFirstRemoteVideoDecoded(channel, uid, elapsed)
        }

        override fun onLeaveChannel(stats: RtcStats) {
            super.onLeaveChannel(stats)
            Logger2.debug("JsVideoCall", "onLeaveChannel: ")
            if (listener != null) listener!!.onLeaveChannelStats(stats)
        }

        override fun onNetworkTypeChanged(type: Int) {
            super.onNetworkTypeChanged(type)
        }

        override fun onRemoteAudioStateChanged(
            uid: Int,
            state: Int,
            reason: Int,
            elapsed: Int
        ) {
            super.onRemoteAudioStateChanged(uid, state, reason, elapsed)
            Logger2.debug("JsVideoCall", "onRemoteAudioStateChanged: state: $state, reason: $reason")
        }

        override fun onRemoteVideoStateChanged(
            uid: Int,
            state: Int,
            reason: Int,
            elapsed: Int
        ) {
            super.onRemoteVideoStateChanged(uid, state, reason, elapsed)
            Logger2.debug("JsVideoCall", "onRemoteVideoStateChanged: state: $state, reason: $reason")
            // Only the exact pair state 3 with reason 1 counts as frozen. States 1 and 2, with any
            // reason, count as decoding. Every other combination is logged only.
            if (state == 3 && reason == 1) {
                recordCallEventWithDetail(
                    "VIDEO_STATE_FROZEN",
                    "state $state reason $reason"
                )
                if (listener != null) listener!!.onRemoteAudioStopped()
            } else if (state == 1 || state == 2) {
                recordCallEventWithDetail(
                    "VIDEO_STATE_DECODING",
                    "state $state reason $reason"
                )
                if (listener != null) listener!!.onRemoteFirstFrameDecoded()
            }
        }

        override fun onRequestToken() {
            super.onRequestToken()
        }

        override fun onFirstRemoteVideoDecoded(uid: Int, width: Int, height: Int, elapsed: Int) {
            super.onFirstRemoteVideoDecoded(uid, width, height, elapsed)
            // The first remote frame is forwarded as onVideoSizeChanged with its uid, size and
            // elapsed time.
            if (listener != null) listener!!.onVideoSizeChanged(
                uid,
                width, height, elapsed
            )
        }

        override fun onConnectionStateChanged(state: Int, reason: Int) {
            super.onConnectionStateChanged(state, reason)
            Logger2.debug("JsVideoCall", "onConnectionStateChanged: state: $state reason: $reason")
            recordCallEventWithDetail(
                "CONNECTION_STATE_CHANGED",
                "state $state reason $reason"
            )
            // Every change is recorded first. Because && binds tighter than ||, the else branch
            // matches only (state 2, reason 0) or (state 4, reason 2); for example, state 4 with
            // reason 1 reaches no listener.
            if (state == 3) {
                if (listener != null) listener!!.onConnectionStateChanged()
            } else if ((state == 2 && reason == 0 || state == 4 && reason == 2)) {
                if (listener != null) listener!!.onChannelLeft()
            }
        }
    }

    /**
     * Stateless callback used when cancelling an outgoing invitation; as a nested class it has no
     * access to the engine and only logs.
     */
    class CancelInvitationCallback : ResultCallback<Void?> {
        override fun onSuccess(param: Void?) {
            Logger2.debug("JsVideoCall", "Cancel local invitation onSuccess: ")
        }

        override fun onFailure(param: ErrorInfo) {
            Logger2.debug("JsVideoCall", "Cancel local invitation onFailure: $param")
        }
    }

    companion object {
        /**
         * The app id passed to both SDK factories in initialize.
         */
        private const val APP_ID = "YOUR_AGORA_APP_ID"
    }
}
