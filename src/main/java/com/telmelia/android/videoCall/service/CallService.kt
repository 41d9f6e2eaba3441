/*
 * Holds one call from a "call_info" extra. onStartCommand puts the service in the foreground and,
 * when permissions allow, runs setupRtc, which logs in to signalling. From then on, engine
 * callbacks move the status through INITIALIZED, LOGGED_IN, RINGING, CONNECTING and IN_CALL, and
 * each setStatus broadcasts the change and refreshes the notification. handleCallAction and the
 * local receiver carry user, notification and interference events, and peer texts with the
 * CALL_SWITCH_ or CALL_SIGNAL_ prefix carry video-switch requests and hold. Each ending path
 * reaches endCall, which runs at most once, tears down the engine and stops the service.
 */
package com.telmelia.android.videoCall.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.telephony.TelephonyManager
import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.permissions.PermissionUtils
import com.telmelia.android.permissions.constants.PermissionConstants
import com.telmelia.android.videoCall.CallConstantsHolder.CallAction
import com.telmelia.android.videoCall.CallConstantsHolder.CallBehaviour
import com.telmelia.android.videoCall.CallConstantsHolder.CallEndReason
import com.telmelia.android.videoCall.CallConstantsHolder.CallSignal
import com.telmelia.android.videoCall.CallConstantsHolder.CallStatus
import com.telmelia.android.videoCall.CallConstantsHolder.CallSwitchRequest
import com.telmelia.android.videoCall.CallConstantsHolder.CallType
import com.telmelia.android.videoCall.CallConstantsHolder.RequestSource
import com.telmelia.android.videoCall.CallConstantsHolder.ToggleState
import com.telmelia.android.videoCall.CallInfo
import com.telmelia.android.videoCall.agora.CallEngine
import com.telmelia.android.videoCall.agora.CallEngineListener
import com.telmelia.android.videoCall.agora.VideoCallEngine
import com.telmelia.android.videoCall.callUtil.CallRingtonePlayer
import com.telmelia.android.videoCall.callUtil.ProximityWakeController
import com.telmelia.android.videoCall.initiator.CallRepositoryImpl
import com.telmelia.android.videoCall.receiver.CallNotificationActionReceiver
import com.telmelia.android.videoCall.state.CallEventHandler
import com.telmelia.android.videoCall.state.CallNotifier
import com.telmelia.android.videoCall.ui.CallActivity
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtm.ErrorInfo

/**
 * Owns one call: the VideoCallEngine, the call's status, its ringtone, CDRs and notification. The
 * call screen binds to it, reads callInfo and sends each CallAction to handleCallAction; the service
 * answers with the local broadcasts the screen listens for ("call_status_broadcast",
 * "call_action_performed", "error_broadcast").
 *
 * CallEngine members are called by what VideoCallEngine does under each name: sendChannelMessage logs
 * in, setRtcToken joins the signalling channel, notifyRemoteUser invites, sendSignal accepts,
 * initiateCall refuses, logEvent cancels and sends the end text, createChannelMapping joins the media
 * channel, joinCallChannel sends a peer message, joinChannel leaves everything, stop destroys the media
 * engine, muteRemoteAudio routes to the speaker, muteLocalVideo enables the camera, start switches it,
 * selectSpeaker mutes the local video stream and enableAudio sets the video encoder.
 */
class CallService : Service(), CallEngineListener, CallNotifier {

    /**
     * onBind returns this binder, so a bound client reaches this service object directly through
     * service and can read callInfo or call handleCallAction.
     */
    inner class LocalBinder : Binder() {
        val service: CallService
            get() = this@CallService
    }

    class IllegalCallStateException(message: String) : IllegalStateException(message)

    private val binder = LocalBinder()
    /**
     * A main-looper handler, so ringTimeout and the LOCAL_TIMEOUT hang-up it triggers run on the
     * main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val repository = CallRepositoryImpl()
    /**
     * Guards startForeground and setupRtc, so repeated start commands for the same call do them
     * only once.
     */
    private var started = false
    private var ringtonePlayer: CallRingtonePlayer? = null
    private var eventHandler: CallEventHandler? = null
    private var proximity: ProximityWakeController? = null
    /** The caller's invitation has not arrived yet when the callee picks the call. */
    private var acceptWhenInvited = false
    /**
     * Set by the first channel message, which is the caller's invitation. LOCAL_PICK_CALL sends
     * the accept right away only once this is true.
     */
    private var invitationReceived = false

    /**
     * Taken from the first intent that carries it and then kept; later intents never replace it.
     */
    var callInfo: CallInfo? = null
        private set
    var callManager: CallEngine? = null
        private set

    /**
     * Posted when ringing starts and removed when media is joined, when the callee picks before
     * the invitation arrives, or when the call ends. If it fires, the call hangs up with
     * LOCAL_TIMEOUT.
     */
    private val ringTimeout = Runnable { handleCallAction(CallAction.LOCAL_TIMEOUT) }

    /**
     * Every broadcast is ignored while callInfo is null, which is both before a call is taken and
     * when none was ever given.
     */
    private val localReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val info = callInfo ?: return
            when (intent.action) {
                "callDecline" -> handleCallAction(
                    if (info.callBehaviour == CallBehaviour.INCOMING && !info.isCallPicked) CallAction.LOCAL_DECLINE_CALL
                    else CallAction.LOCAL_HANGUP
                )
                "JsVideoCall" -> when (intent.getIntExtra("call_action", -1)) {
                    // Values 1 and 2 put a call that is connecting or further on hold, and hang up
                    // an earlier call with OTHER_CALL_INTERFERENCE. Value 3 resumes only a call
                    // that this side put on hold.
                    1, 2 -> if (statusValue() >= CallStatus.CONNECTING.value) handleCallAction(CallAction.LOCAL_HOLD)
                    else hangup(CallEndReason.OTHER_CALL_INTERFERENCE)
                    3 -> if (info.isLocalHold) handleCallAction(CallAction.LOCAL_RESUME)
                }
                "callInstantActionReceived" -> if (intent.getStringExtra("channelId") == info.channelName
                    && statusValue() < CallStatus.CONNECTING.value) {
                    // The call ends directly through endCall, not hangup, so nothing is sent back
                    // to the other member.
                    endCall(CallEndReason.REMOTE_CANCELLED)
                }
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        // instance is cleared in onDestroy only if it still points here, so an older service's
        // teardown cannot wipe a newer one.
        instance = this
        val filter = IntentFilter()
        filter.addAction("callDecline")
        filter.addAction("JsVideoCall")
        filter.addAction("callInstantActionReceived")
        LocalBroadcastManager.getInstance(this).registerReceiver(localReceiver, filter)
    }

    /**
     * Binding also reads the call, but only onStartCommand or a SETUP_RTC action goes on to create
     * the engine.
     */
    override fun onBind(intent: Intent?): IBinder {
        takeCall(intent)
        return binder
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        takeCall(intent)
        val info = callInfo
        // With no call to hold, the service stops at once, and START_NOT_STICKY keeps it from
        // being restarted.
        if (info == null) {
            stopSelf()
            return START_NOT_STICKY
        }
        if (!started) {
            started = true
            startForeground(NOTIFICATION_ID, buildNotification(info))
            // Without the permissions, the call stays at its first status until a SETUP_RTC action
            // runs setupRtc.
            if (hasMediaPermissions(info.callType)) setupRtc()
        }
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(localReceiver)
        handler.removeCallbacks(ringTimeout)
        // A service destroyed mid-call still closes the call with ERROR. After a normal end, the
        // status is already CALL_END, so this is skipped.
        if (statusValue() < CallStatus.CALL_ENDING.value && callInfo != null) endCall(CallEndReason.ERROR)
        if (instance === this) instance = null
        super.onDestroy()
    }

    private fun takeCall(intent: Intent?) {
        if (callInfo == null) {
            // The cast accepts null, so an intent without the extra leaves callInfo null and a
            // later intent can still supply it.
            callInfo = intent?.getSerializableExtra("call_info") as CallInfo?
        }
    }

    /**
     * Gives -1 when there is no call. The checks below compare these values, treating a larger
     * value as a later stage of the call.
     */
    private fun statusValue(): Int = callInfo?.getmCallStatus()?.value ?: -1

    /** The permissions the call screen asks for before SETUP_RTC: phone state for a voice call, also microphone and camera for video. */
    private fun hasMediaPermissions(callType: CallType): Boolean =
        PermissionUtils.hasAllPermissions(
            this,
            *(if (callType == CallType.AUDIO) PermissionConstants.PHONE_PERMISSIONS else PermissionConstants.AUDIO_CAMERA_PHONE_PERMISSIONS)
        )

    /** Creates the engine and logs in to signalling; the rest of the call follows the engine's events. */
    private fun setupRtc() {
        val info = callInfo ?: return
        // Stops a second engine from being built, for example on a SETUP_RTC that arrives after
        // onStartCommand already set one up, and stops setup for a call that is already ending.
        if (callManager != null || statusValue() >= CallStatus.CALL_ENDING.value) return
        val engine = VideoCallEngine(JS.getInstance().factory.trackingLogger, JS.getInstance().getCallLogger())
        engine.initialize(this, info.channelName)
        engine.setEngineListener(this)
        if (info.callType == CallType.VIDEO) {
            engine.enableVideo()
            engine.enableAudio()
        } else {
            engine.disableVideo()
        }
        // Applies the speaker state already held in callInfo before any audio flows.
        engine.muteRemoteAudio(info.isSpeakerOn())
        callManager = engine
        // eventHandler and ringtonePlayer are null until here, so a status set before this point
        // reaches only the broadcast and the notification.
        eventHandler = CallEventHandler(repository, engine).also { it.setCallNotifier(this) }
        ringtonePlayer = CallRingtonePlayer(this, info.callBehaviour)
        // INITIALIZED is set before the login call, so it is already in place if the login result
        // comes back straight away.
        setStatus(CallStatus.INITIALIZED)
        // Logs in with this member's profile id and login token. Success arrives as
        // onNetworkQuality and failure as onRtmError.
        engine.sendChannelMessage(info.pgProfileId, info.pogInfo?.callLoginToken)
    }

    private fun setStatus(status: CallStatus) {
        val info = callInfo ?: return
        info.setCallStatus(status)
        // Each status change reaches the ringtone player and the event handler before the screen
        // is told through the broadcast.
        ringtonePlayer?.handleError(status, info)
        eventHandler?.handleError(status, info)
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("call_status_broadcast"))
        // From CALL_ENDING on, the notification is not re-posted, so stopForeground in endCall can
        // remove it for good.
        if (status.value < CallStatus.CALL_ENDING.value) {
            getSystemService(NotificationManager::class.java)?.notify(NOTIFICATION_ID, buildNotification(info))
        }
    }

    private fun tellScreen(action: CallAction) {
        LocalBroadcastManager.getInstance(this)
            .sendBroadcast(Intent("call_action_performed").putExtra("call_action", action.value))
    }

    /** After login both sides join the signalling channel; the caller invites and both ring. */
    private fun proceedAfterLogin() {
        val info = callInfo ?: return
        val engine = callManager ?: return
        if (info.getmCallStatus() != CallStatus.LOGGED_IN) return
        // A call without a channel name stops here and stays at LOGGED_IN.
        engine.setRtcToken(info.channelName ?: return)
        if (info.callBehaviour == CallBehaviour.OUTGOING) {
            engine.notifyRemoteUser(info.channelName, info.pogProfileId)
        }
        setStatus(CallStatus.RINGING)
        // The same timeout covers both sides: the callee ringing unanswered, and the caller
        // waiting for an accept.
        handler.postDelayed(ringTimeout, RING_TIMEOUT_MILLIS)
    }

    private fun joinMedia() {
        val info = callInfo ?: return
        // Ringing is over once media is being joined, so the timeout cannot cut off a slow
        // connect.
        handler.removeCallbacks(ringTimeout)
        setStatus(CallStatus.CONNECTING)
        callManager?.createChannelMapping(info.channelName, info.pogInfo?.channelKey)
    }

    private fun sendPeer(text: String) {
        val info = callInfo ?: return
        // Peer texts go to the other member's profile id, with the current time in milliseconds as
        // the third argument.
        callManager?.joinCallChannel(info.pogProfileId, text, System.currentTimeMillis().toString(), false)
    }

    private fun hangup(reason: CallEndReason) {
        val info = callInfo ?: return
        // An incoming call that has not connected refuses the invitation, sending the reason's
        // status string that the caller maps in notifyChannelEvent. Every other case sends the
        // cancel or end text instead.
        if (info.callBehaviour == CallBehaviour.INCOMING && statusValue() < CallStatus.CONNECTING.value) {
            callManager?.initiateCall(info.channelName, info.pogProfileId, reason.status)
        } else {
            callManager?.logEvent(info.channelName, info.pogProfileId)
        }
        endCall(reason)
    }

    private fun endCall(reason: CallEndReason) {
        val info = callInfo ?: return
        // Makes endCall run once: a remote end, the timeout, an error and onDestroy can all reach
        // it, and only the first gets past this check.
        if (statusValue() >= CallStatus.CALL_ENDING.value) return
        handler.removeCallbacks(ringTimeout)
        // The reason is stored before CALL_ENDING is broadcast, so the screen can read it together
        // with the new status.
        info.setmCallEndReason(reason)
        setStatus(CallStatus.CALL_ENDING)
        callManager?.joinChannel(info.channelName)
        // The engine is dropped here, so actions that arrive after the end find callManager null
        // and skip every engine call.
        callManager?.stop()
        callManager = null
        ringtonePlayer?.onDismiss()
        proximity?.onNegative()
        proximity = null
        JS.getInstance().getCallLogger().endCall(info.channelName)
        // CALL_END is the last status. After it, the service leaves the foreground, which removes
        // its notification, and stops itself.
        setStatus(CallStatus.CALL_END)
        stopForeground(true)
        stopSelf()
    }

    private fun switchType(type: CallType) {
        val info = callInfo ?: return
        // A switch in either direction clears any pending request, and a switch to video turns
        // both video flags on so both cameras show from the start.
        info.callSwitchStatus = null
        info.callType = type
        if (type == CallType.VIDEO) {
            info.isLocalVideoOn = true
            info.isRemoteVideoOn = true
            callManager?.enableVideo()
            callManager?.enableAudio()
        } else {
            callManager?.disableVideo()
        }
        eventHandler?.handleStatus(type, info)
    }

    /**
     * Carries out an action from the call screen, the notification or the phone state, and tells the
     * screen the action was performed.
     */
    fun handleCallAction(action: CallAction?) {
        val info = callInfo ?: return
        // engine is null before setup and after the end. Engine steps are skipped then, but the
        // flags in callInfo still change and the screen is still told.
        val engine = callManager
        when (action) {
            CallAction.SETUP_RTC -> setupRtc()
            CallAction.CDR_SUCCESS -> proceedAfterLogin()
            CallAction.LOCAL_PICK_CALL -> {
                // A second pick, or a pick after connecting, is ignored without telling the
                // screen.
                if (info.isCallPicked || statusValue() >= CallStatus.CONNECTING.value) return
                info.isCallPicked = true
                eventHandler?.handleAction(action, info)
                // If the invitation is already here, the accept goes out now. Otherwise the pick
                // is remembered and completed in onChannelMessageReceived, with ringing and the
                // timeout stopped in the meantime.
                if (invitationReceived) {
                    engine?.sendSignal(info.channelName, info.pogProfileId)
                    joinMedia()
                } else {
                    acceptWhenInvited = true
                    handler.removeCallbacks(ringTimeout)
                    ringtonePlayer?.onDismiss()
                }
            }
            CallAction.LOCAL_DECLINE_CALL -> hangup(CallEndReason.LOCAL_DECLINED)
            CallAction.LOCAL_DECLINE_WITH_MSSG -> hangup(CallEndReason.LOCAL_DECLINED_WITH_MSSG)
            CallAction.LOCAL_HANGUP -> hangup(CallEndReason.LOCAL_HANGUP)
            CallAction.LOCAL_HANGUP_PERMISSION_DENIED -> hangup(CallEndReason.LOCAL_HANGUP_WITH_PERMISSION_DENIED)
            CallAction.LOCAL_TIMEOUT -> {
                // Only the caller sends the missed-call alert; both sides then hang up with
                // LOCAL_TIMEOUT.
                if (info.callBehaviour == CallBehaviour.OUTGOING) repository.sendMissedCallAlert(info)
                hangup(CallEndReason.LOCAL_TIMEOUT)
            }
            CallAction.TOGGLE_AUDIO -> {
                info.isLocalAudioOn = !info.isLocalAudioOn
                engine?.muteLocalAudio(info.isLocalHold || !info.isLocalAudioOn)
            }
            CallAction.TOGGLE_VIDEO -> {
                info.isLocalVideoOn = !info.isLocalVideoOn
                engine?.muteLocalVideo(info.isLocalVideoOn)
            }
            CallAction.TOGGLE_AUDIO_ROUTING -> {
                info.speakerState = if (info.isSpeakerOn()) ToggleState.Off else ToggleState.On
                engine?.muteRemoteAudio(info.isSpeakerOn())
            }
            CallAction.SWITCH_CAMERA -> engine?.start()
            CallAction.STOP_LOCAL_VIDEO, CallAction.BACKGROUND -> {
                if (action == CallAction.BACKGROUND) info.isInBackground = true
                // Outgoing video is muted only on a video call whose camera the member left on, so
                // coming back never turns on a camera they had switched off.
                if (info.callType == CallType.VIDEO && info.isLocalVideoOn) engine?.selectSpeaker(true)
            }
            CallAction.RESUME_LOCAL_VIDEO, CallAction.FOREGROUND -> {
                if (action == CallAction.FOREGROUND) info.isInBackground = false
                if (info.callType == CallType.VIDEO && info.isLocalVideoOn) engine?.selectSpeaker(false)
            }
            CallAction.MUTE_RINGTONE -> ringtonePlayer?.onDismiss()
            CallAction.LOCAL_HOLD, CallAction.LOCAL_RESUME -> {
                // The flag comes from the action itself, not a toggle, so repeating hold or resume
                // leaves the same state.
                info.isLocalHold = action == CallAction.LOCAL_HOLD
                engine?.muteLocalAudio(info.isLocalHold || !info.isLocalAudioOn)
                // For example, hold sends "CALL_SIGNAL_" followed by the HOLD value, which
                // onPeerText on the other side parses.
                sendPeer(SIGNAL_PREFIX + (if (info.isLocalHold) CallSignal.HOLD else CallSignal.RESUME).value)
                eventHandler?.handleAction(action, info)
            }
            CallAction.REQUEST_SWITCH_TO_VIDEO -> {
                info.callSwitchStatus = RequestSource.REQUESTED_BY_ME
                // Only the request is sent here; the call type changes when the other side answers
                // with ACCEPT_REQ.
                sendPeer(SWITCH_PREFIX + CallSwitchRequest.REQ_AUDIO_TO_VIDEO.value)
            }
            CallAction.CANCEL_SWITCH_TO_VIDEO_BY_ME -> {
                info.callSwitchStatus = null
                sendPeer(SWITCH_PREFIX + CallSwitchRequest.CANCEL_REQ.value)
            }
            CallAction.DECLINE_SWITCH_TO_VIDEO_BY_ME -> {
                info.callSwitchStatus = null
                sendPeer(SWITCH_PREFIX + CallSwitchRequest.DECLINE_REQ.value)
            }
            CallAction.ACCEPT_SWITCH_TO_VIDEO_BY_ME -> {
                switchType(CallType.VIDEO)
                sendPeer(SWITCH_PREFIX + CallSwitchRequest.ACCEPT_REQ.value)
            }
            // Switching down to audio needs no answer: the type changes here, and the peer is told
            // to follow.
            CallAction.FORCE_SWITCH_TO_AUDIO -> {
                switchType(CallType.AUDIO)
                sendPeer(SWITCH_PREFIX + CallSwitchRequest.REQ_VIDEO_TO_AUDIO.value)
            }
            else -> return
        }
        // Reached only by actions that were handled. Null and unlisted actions return above
        // without a broadcast.
        tellScreen(action)
    }

    /** A switch request or a hold signal from the other member. */
    private fun onPeerText(text: String) {
        val info = callInfo ?: return
        if (text.startsWith(SWITCH_PREFIX)) {
            // A suffix that is not a number is looked up as -1.
            val request = CallSwitchRequest.fromValue(text.substring(SWITCH_PREFIX.length).toIntOrNull() ?: -1)
            val action = when (request) {
                CallSwitchRequest.REQ_AUDIO_TO_VIDEO -> {
                    info.callSwitchStatus = RequestSource.REQUESTED_BY_POG
                    CallAction.REQUEST_SWITCH_TO_VIDEO
                }
                CallSwitchRequest.CANCEL_REQ -> {
                    info.callSwitchStatus = null
                    CallAction.CANCEL_SWITCH_TO_VIDEO_BY_POG
                }
                CallSwitchRequest.DECLINE_REQ -> {
                    info.callSwitchStatus = null
                    CallAction.DECLINE_SWITCH_TO_VIDEO_BY_POG
                }
                CallSwitchRequest.ACCEPT_REQ -> {
                    // The other member's accept of this side's request switches this side to video
                    // as well.
                    switchType(CallType.VIDEO)
                    CallAction.ACCEPT_SWITCH_TO_VIDEO_BY_POG
                }
                CallSwitchRequest.REQ_VIDEO_TO_AUDIO -> {
                    switchType(CallType.AUDIO)
                    CallAction.FORCE_SWITCH_TO_AUDIO
                }
                else -> null
            }
            // Texts that match no known request are dropped without telling the screen.
            if (action != null) tellScreen(action)
        } else if (text.startsWith(SIGNAL_PREFIX)) {
            when (CallSignal.fromValue(text.substring(SIGNAL_PREFIX.length).toIntOrNull() ?: -1)) {
                CallSignal.HOLD -> {
                    info.isRemoteHold = true
                    eventHandler?.handleAction(CallAction.REMOTE_HOLD, info)
                    tellScreen(CallAction.REMOTE_HOLD)
                }
                CallSignal.RESUME -> {
                    info.isRemoteHold = false
                    eventHandler?.handleAction(CallAction.REMOTE_RESUME, info)
                    tellScreen(CallAction.REMOTE_RESUME)
                }
                else -> {}
            }
        }
    }

    private fun buildNotification(info: CallInfo): android.app.Notification {
        val manager = getSystemService(NotificationManager::class.java)
        // The channel is created on first use on Android O and later, the versions that require
        // one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager?.getNotificationChannel(CHANNEL_ID) == null) {
            manager?.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, getString(R.string.telmelia_voice_call), NotificationManager.IMPORTANCE_HIGH)
            )
        }
        // FLAG_UPDATE_CURRENT makes each rebuild replace the extras of the earlier PendingIntents
        // with the current callInfo.
        val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        val screen = Intent(this, CallActivity::class.java).putExtra("call_info", info)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Request codes 0 and 1 keep the open and answer PendingIntents apart, because their
        // intents differ only in extras.
        val open = PendingIntent.getActivity(this, 0, screen, flags)
        val builder = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(if (info.callType == CallType.VIDEO) R.drawable.ic_video_call else R.drawable.ic_call_24dp)
            .setContentTitle(info.pogInfo?.nameOfUser)
            .setContentText(getString(if (info.callType == CallType.VIDEO) R.string.telmelia_video_call else R.string.telmelia_voice_call))
            .setCategory(NotificationCompat.CATEGORY_CALL)
            .setOngoing(true)
            .setContentIntent(open)
        // The answer and decline buttons and the full-screen intent appear only while an incoming
        // call is unpicked, so a refresh after the pick drops them.
        if (info.callBehaviour == CallBehaviour.INCOMING && !info.isCallPicked) {
            // Answer opens the call screen with "callAction" set to "callAccept"; decline goes to
            // CallNotificationActionReceiver instead.
            val answer = PendingIntent.getActivity(this, 1, Intent(screen).putExtra("callAction", "callAccept"), flags)
            val decline = PendingIntent.getBroadcast(
                this, 2,
                Intent(this, CallNotificationActionReceiver::class.java)
                    .putExtra("notificationId", NOTIFICATION_ID).putExtra("callAction", "callDecline"),
                flags
            )
            builder.setPriority(NotificationCompat.PRIORITY_HIGH)
                .setFullScreenIntent(open, true)
                .addAction(0, getString(R.string.call_notification_decline), decline)
                .addAction(0, getString(R.string.call_notification_answer), answer)
        }
        return builder.build()
    }

    // CallNotifier: the server's answer to a CDR that asks for a notice.
    override fun onCallEvent(callId: String?, parentCallId: String?) {
        val info = callInfo ?: return
        // Keeps the first non-empty call id; later ones do not overwrite it.
        if (!callId.isNullOrEmpty() && info.callId.isNullOrEmpty()) info.callId = callId
    }

    // CallEngineListener: the engine's events, as VideoCallEngine reports them.
    override fun onNetworkQuality(txQuality: Int, rxQuality: Int) {
        // login to signalling succeeded
        setStatus(CallStatus.LOGGED_IN)
        proceedAfterLogin()
    }

    override fun onRtmError(errorInfo: ErrorInfo?, fromLogin: Boolean) {
        // The screen is told to close before the call ends with ERROR, whether the error came from
        // login or from later signalling.
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("error_broadcast").putExtra("force_close", true))
        endCall(CallEndReason.ERROR)
    }

    override fun onChannelMessageReceived(message: String?, senderId: String?) {
        // the caller's invitation arrived
        invitationReceived = true
        val info = callInfo ?: return
        // A pick made before the invitation arrived is completed here, and the flag is reset so
        // the accept is sent only once.
        if (acceptWhenInvited) {
            acceptWhenInvited = false
            callManager?.sendSignal(info.channelName, info.pogProfileId)
            joinMedia()
        }
    }

    /**
     * Only the caller acts on this, and only before connecting, so a repeated accept does not join
     * media again.
     */
    override fun logCallEvent(tag: String?, event: String?, message: String?) {
        // the callee accepted the invitation
        if (callInfo?.callBehaviour == CallBehaviour.OUTGOING && statusValue() < CallStatus.CONNECTING.value) joinMedia()
    }

    override fun notifyChannelEvent(channelName: String?, event: String?, data: String?) {
        // the callee refused the invitation
        if (channelName != callInfo?.channelName) return
        // The refusal's status string picks the reason: busy in the app or on a native call both
        // become REMOTE_BUSY, and any unknown string becomes REMOTE_DECLINED.
        endCall(
            when (data) {
                CallEndReason.REMOTE_BUSY.status, CallEndReason.REMOTE_BUSY_ON_NATIVE.status -> CallEndReason.REMOTE_BUSY
                CallEndReason.LOCAL_DECLINED_WITH_MSSG.status -> CallEndReason.REMOTE_DECLINED_WITH_MSSG
                CallEndReason.LOCAL_HANGUP_WITH_PERMISSION_DENIED.status -> CallEndReason.REMOTE_HANGUP_WITH_PERMISSION_DENIED
                else -> CallEndReason.REMOTE_DECLINED
            }
        )
    }

    override fun logSignalReceived(signal: String?, peerId: String?, data: String?) {
        // the other member cancelled or ended the call
        if (signal != callInfo?.channelName) return
        // The same remote end counts as a hang-up once media is being joined, and as a cancel
        // before that.
        endCall(if (statusValue() >= CallStatus.CONNECTING.value) CallEndReason.REMOTE_HANGUP else CallEndReason.REMOTE_CANCELLED)
    }

    /**
     * Ignored before connecting, so this event cannot end a call that is still ringing.
     */
    override fun onConnectionQualityChanged(state: Int, reason: Int) {
        // the other member left the media channel
        if (statusValue() >= CallStatus.CONNECTING.value) endCall(CallEndReason.REMOTE_HANGUP)
    }

    override fun onConnectionStateChanged() {
        // media connected
        val info = callInfo ?: return
        // Only the step from CONNECTING to IN_CALL counts; a connect in any other status, such as
        // after the end, is ignored.
        if (info.getmCallStatus() != CallStatus.CONNECTING) return
        setStatus(CallStatus.IN_CALL)
        // On voice calls the proximity controller is created at most once per call and released in
        // endCall.
        if (info.callType == CallType.AUDIO && proximity == null) {
            proximity = ProximityWakeController(this).also { it.onCancel() }
        }
    }

    /**
     * Dropping back to CONNECTING lets the next onConnectionStateChanged return the call to
     * IN_CALL.
     */
    override fun onChannelLeft() {
        // media connection lost: back to connecting until it returns
        if (callInfo?.getmCallStatus() == CallStatus.IN_CALL) setStatus(CallStatus.CONNECTING)
    }

    override fun onFirstRemoteVideoDecoded(userId: String?, width: Int, height: Int) {
        // joined the media channel; width is this member's uid
        callInfo?.pgAgoraUID = width
    }

    override fun onVideoSizeChanged(uid: Int, width: Int, height: Int, rotation: Int) {
        // first frame of the other member's video
        callInfo?.pogAgoraUID = uid
        tellScreen(CallAction.FIRST_VIDEO_DECODED)
    }

    override fun onRemoteUserVideoToggled(uid: Int, muted: Boolean) {
        // the other member's camera turned on (true) or off
        val info = callInfo ?: return
        info.pogAgoraUID = uid
        info.isRemoteVideoOn = muted
        tellScreen(CallAction.TOGGLE_REMOTE_VIDEO)
    }

    override fun onRemoteUserAudioToggled(uid: Int, muted: Boolean) {
        val info = callInfo ?: return
        // Unlike the video flag, this one is inverted: muted = true stores isRemoteAudioOn =
        // false.
        info.isRemoteAudioOn = !muted
        tellScreen(CallAction.TOGGLE_REMOTE_AUDIO)
    }

    /**
     * Texts from anyone but the call's other member, and null texts, are ignored.
     */
    override fun onUserActivity(userId: String?, activity: String?) {
        // a text from another member
        if (userId == callInfo?.pogProfileId && activity != null) onPeerText(activity)
    }

    override fun onLeaveChannelStats(stats: IRtcEngineEventHandler.RtcStats?) {}

    override fun onUserOnline(userId: String?) {}

    override fun onUserOffline(userId: String?) {}

    override fun onRemoteFirstFrameDecoded() {}

    override fun onRemoteAudioStopped() {}

    override fun onTokenWillExpire(token: String?, secondsLeft: Int) {}

    override fun onAudioVolumeIndication(volumes: Map<String, Int>?) {}

    override fun logWarning(message: String?) {}

    override fun onUserStatusChanged(statuses: Map<String, Boolean>?) {}

    override fun notifyPeerMessageReceived(message: String?, peerId: String?) {}

    companion object {
        private const val NOTIFICATION_ID = 4711
        private const val CHANNEL_ID = "js_call"
        /**
         * 45000 ms gives 45 seconds of ringing before LOCAL_TIMEOUT.
         */
        private const val RING_TIMEOUT_MILLIS = 45000L
        /**
         * Each prefix is followed by the numeric value of a CallSwitchRequest or CallSignal, and
         * onPeerText strips it before the lookup.
         */
        private const val SWITCH_PREFIX = "CALL_SWITCH_"
        private const val SIGNAL_PREFIX = "CALL_SIGNAL_"

        /**
         * Set in onCreate, so the static checks below can read the current call without binding.
         */
        private var instance: CallService? = null

        /** A call is held by the service: ringing, connecting or connected. */
        @JvmStatic
        fun isRunning(context: Context?): Boolean {
            val status = instance?.callInfo?.getmCallStatus()
            // A call that is ending or has ended counts as not running, even while the service
            // object still exists.
            return status != null && status.value < CallStatus.CALL_ENDING.value
        }

        @JvmStatic
        fun isServiceRunning(context: Context?): Boolean = isRunning(context)

        /** A native phone call is ringing or going on. */
        @JvmStatic
        fun isPhoneBusy(context: Context?): Boolean {
            // With no TelephonyManager, or when reading the state throws SecurityException, the
            // phone counts as not busy.
            val telephony = context?.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager? ?: return false
            return try {
                @Suppress("DEPRECATION")
                telephony.callState != TelephonyManager.CALL_STATE_IDLE
            } catch (e: SecurityException) {
                false
            }
        }

        /** The other member of the call in progress. */
        @JvmStatic
        fun getCurrentProfileId(): String? = if (instance != null) instance!!.callInfo?.pogProfileId else null
    }
}
