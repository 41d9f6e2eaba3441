/*
 * Presenter for the call screen that turns user taps, permission results, app lifecycle changes
 * and call-status changes into UI updates, analytics events and CallAction notifications handed to
 * the view through showNotification. Taps are forwarded as notifications. When the view's CallInfo
 * changes status, onCallTimeout dispatches on the new status. Actions delivered back through
 * handleNotification redraw the affected controls, mostly through showCallControls and
 * updateCallStatusText. Shared mutable state links these paths: lastCallAction carries an action
 * across a permission prompt into setVideo, hasPendingAccept defers an accept until call info
 * exists, and switchTimer runs a 3-second countdown only for in-progress video calls.
 */
package com.telmelia.android.videoCall.ui

import android.os.CountDownTimer
import android.text.TextUtils
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.api.AppHelper
import com.telmelia.android.api.EventTracker
import com.telmelia.android.api.StringResolver
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.videoCall.CallConstantsHolder.CallAction
import com.telmelia.android.videoCall.CallConstantsHolder.CallBehaviour
import com.telmelia.android.videoCall.CallConstantsHolder.CallEndReason
import com.telmelia.android.videoCall.CallConstantsHolder.CallStatus
import com.telmelia.android.videoCall.CallConstantsHolder.CallType
import com.telmelia.android.videoCall.CallConstantsHolder.RequestSource
import com.telmelia.android.videoCall.CallInfo
import com.telmelia.android.videoCall.initiator.CallRepositoryImpl
import com.telmelia.android.videoCall.service.CallService

/**
 * Only the session store, event tracker and string resolver are kept as properties; appHelper and
 * apiManager are not stored or passed to the CallPresenter superclass.
 */
class CallScreenPresenter(private val preferencesManager: UserSessionStore, private val analyticsTracker: EventTracker, private val resourceResolver: StringResolver, appHelper: AppHelper?, apiManager: CallRepositoryImpl) : CallPresenter() {

    /**
     * Created on first use by startSwitchTimer and then reused; cancelSwitchTimer stops it but
     * keeps the instance.
     */
    private var switchTimer: SwitchTimer? = null
    /**
     * The action to resume once a permission prompt returns; written only by requestPermissionFor
     * and read by setVideo, which does not reset it.
     */
    private var lastCallAction: CallAction? = null
    /**
     * Set by startCall and checked and marked STARTING by bindCallService.
     */
    private var pendingCallInfo: CallInfo? = null
    /**
     * Decline text stored by onUserJoined and shown by onCallTimeout when the call ends with
     * LOCAL_DECLINED_WITH_MSSG.
     */
    private var declineMessage = ""
    /**
     * Recorded by setMute; while true, a FORCE_SWITCH_TO_AUDIO notification closes the screen
     * through onRemoteJoined instead of applying the switch.
     */
    private var isLocallyPaused = false
    /**
     * Starts true and is cleared only by onAppForeground; onCallEnded re-sends FOREGROUND only
     * when it is false.
     */
    private var isInBackground = true
    /**
     * The last result of view.canSwitchCamera from syncSwitchTimer; onNetworkRestored passes its
     * negation back as the menu-visibility argument, so each restore flips the requested state.
     */
    private var isVideoRequested = false
    /**
     * Set when onVideoToggle runs before the view has call info; onCallEnded clears it and replays
     * onVideoToggle once the info is available.
     */
    private var hasPendingAccept = false

    /**
     * Marks the screen as backgrounded and tells the view so; onAppForeground reverses both.
     */
    override fun onStartCall() {
        isInBackground = true
        view?.showNotification(CallAction.BACKGROUND)
    }

    /**
     * Records a camera-flip event and restarts the 3-second timer before sending SWITCH_CAMERA;
     * the timer restart has an effect only for an in-progress video call.
     */
    override fun onEndCall() {
        trackCallEvent("Flip_Camera")
        startSwitchTimer()
        view?.showNotification(CallAction.SWITCH_CAMERA)
    }

    /**
     * Acts only on an active (CONNECTING or IN_CALL) video call whose remote side is connected: it
     * stops the timer, redraws the status text and then lets syncSwitchTimer(false, false) decide
     * whether a new countdown starts.
     */
    override fun onDeclineCall() {
        val view = view
        if (view != null) {
            val callInfo = view.getCallInfo()
            if (isCallActive(callInfo) && callInfo?.callType === CallType.VIDEO) {
                if (view.isRemoteConnected()) {
                    view.onReconnecting()
                    cancelSwitchTimer()
                    updateCallStatusText(callInfo)
                    view.showDisconnected()
                    syncSwitchTimer(false, false)
                    view.setFrontCamera(false)
                }
            }
        }
    }

    /**
     * While my own request to switch to video is pending, the tap cancels that request and returns
     * without toggling video. Otherwise the event name reflects the new state: local video
     * currently on tracks "Off_Camera", off tracks "On_Camera".
     */
    override fun onAcceptCall() {
        val view = view
        val callInfo = view?.getCallInfo()
        if (callInfo != null && callInfo.isInCallSwitchState()) {
            if (callInfo.callSwitchStatus === RequestSource.REQUESTED_BY_ME) {
                view?.showNotification(CallAction.CANCEL_SWITCH_TO_VIDEO_BY_ME)
                return
            }
        }
        callInfo?.let { trackCallEvent(if (it.isLocalVideoOn) "Off_Camera" else "On_Camera") }
        startSwitchTimer()
        view?.showNotification(CallAction.TOGGLE_VIDEO)
    }

    /**
     * Returns true only for an incoming call whose status value is at or below RINGING, after
     * sending MUTE_RINGTONE; for example an incoming RINGING call mutes, while an outgoing or
     * connected call returns false and sends nothing.
     */
    override fun muteRingtoneIfRinging(): Boolean {
        val view = view
        if (view != null) {
            val callInfo = view.getCallInfo()
            if (callInfo != null && callInfo.getmCallStatus() != null) {
                val callStatus = callInfo.getmCallStatus()
                val callBehaviour = callInfo.callBehaviour

                val lessOrEqualsRinging = callStatus != null && callStatus.value <= CallStatus.RINGING.value
                if (callBehaviour === CallBehaviour.INCOMING && lessOrEqualsRinging) {
                    view.showNotification(CallAction.MUTE_RINGTONE)
                    return true
                }
            }
        }
        return false
    }

    /**
     * Restarts the timer and sends TOGGLE_AUDIO_ROUTING; when that action reaches
     * handleNotification, the speaker button is set from callInfo.isSpeakerOn().
     */
    override fun onMuteToggle() {
        view?.getCallInfo()
        startSwitchTimer()
        view?.showNotification(CallAction.TOGGLE_AUDIO_ROUTING)
    }

    /**
     * Sends REQUEST_SWITCH_TO_VIDEO only when video permissions are already held; without them
     * nothing is requested here.
     */
    override fun onSpeakerToggle() {
        if (hasPermissionFor(CallType.VIDEO)) {
            view?.showNotification(CallAction.REQUEST_SWITCH_TO_VIDEO)
        }
    }

    override fun onRetry() {
        val view = view
        if (view != null) {
            val callInfo = view.getCallInfo()
            if (callInfo != null && callInfo.isInCallSwitchState()) {
                if (callInfo.callSwitchStatus === RequestSource.REQUESTED_BY_ME) {
                    view.showNotification(CallAction.CANCEL_SWITCH_TO_VIDEO_BY_ME)
                    view.enableSpeaker()
                }
            }
        }
    }

    override fun onHangup() {
        view?.showSwitchCamera()
    }

    override fun setSpeaker(isSpeaker: Boolean) {
        view?.setVideoVisible(isSpeaker)
    }

    /**
     * Hangs up through sendNotificationEvent, so nothing is sent once the view is detached.
     */
    override fun onPause() {
        sendNotificationEvent(CallAction.LOCAL_HANGUP)
    }

    /**
     * Chooses the analytics event from how far the call got before hanging up. A null status or
     * one below CONNECTING counts as a cancel; for example an audio call at RINGING tracks
     * "Voi_Call_Cancel", and a video call at IN_CALL tracks "Vid_ConnectdCall_Discnct". The hangup
     * is sent even when there is no call info.
     */
    override fun onResumeCall() {
        val view = view
        val callInfo = view?.getCallInfo()
        if (callInfo != null) {
            val callStatus = callInfo.getmCallStatus()
            val lessOrEqualRinging = callStatus == null || callStatus.value < CallStatus.CONNECTING.value
            if (lessOrEqualRinging) {
                trackCallEvent(if (callInfo.callType === CallType.AUDIO) "Voi_Call_Cancel" else "Vid_Call_Cancel")
            } else {
                trackCallEvent(if (callInfo.callType === CallType.AUDIO) "Voi_ConnectdCall_Discnct" else "Vid_ConnectdCall_Discnct")
            }
        }
        sendNotificationEvent(CallAction.LOCAL_HANGUP)
    }

    override fun onReconnect() {}

    /**
     * Delegates to finishCallScreen, which does nothing while detached.
     */
    override fun onCloseScreen() {
        finishCallScreen()
    }

    /**
     * Clears the background flag that onCallEnded checks before re-sending FOREGROUND.
     */
    override fun onAppForeground() {
        isInBackground = false
        view?.showNotification(CallAction.FOREGROUND)
    }

    /**
     * Tracks a mute event and sends TOGGLE_AUDIO; handleNotification then updates the mute control
     * for that action.
     */
    override fun onDestroyCall() {
        trackCallEvent("Mute")
        startSwitchTimer()
        view?.showNotification(CallAction.TOGGLE_AUDIO)
    }

    /**
     * All cleanup, including super.detachView, runs only when a view is present. The view calls
     * come first so they use the view captured on entry. A video call is reported as going to the
     * background before the timer is stopped and the service is unbound.
     */
    override fun detachView(retainInstance: Boolean) {
        val view = view
        if (view != null) {
            val callInfo = view.getCallInfo()
            if (callInfo != null) {
                if (callInfo.callType === CallType.VIDEO) {
                    view.showNotification(CallAction.BACKGROUND)
                }
            }
            cancelSwitchTimer()
            view.showIncomingCall()
            view.unbindCallService()
            super.detachView(retainInstance)
        }
    }

    /**
     * When an active video call comes back from pause, it restarts the timer, redraws the status
     * and re-syncs with the menu shown. The paused flag is stored whether or not there is call
     * info, but only while a view exists.
     */
    override fun setMute(isPaused: Boolean) {
        val view = view
        if (view != null) {
            val callInfo = view.getCallInfo()
            if (!isPaused && callInfo != null && callInfo.callType === CallType.VIDEO) {
                startSwitchTimer()
                updateCallStatusText(callInfo)
                view.setFrontCamera(true)
                view.hideLoader()
                syncSwitchTimer(true, false)
            }
            isLocallyPaused = isPaused
        }
    }

    /**
     * Handles the permission result by resuming the action saved in lastCallAction. A pending
     * video-switch request just dismisses the dialog. An accept of the other side's switch request
     * is sent only if the switch is still in progress. Any other action is replayed when the call
     * type's permissions are granted; if they are denied, the call is hung up with
     * LOCAL_HANGUP_PERMISSION_DENIED.
     */
    override fun setVideo(isVideoOn: Boolean) {
        val view = view
        if (view != null) {
            val callInfo = view.getCallInfo()
            if (callInfo != null && callInfo.getmCallStatus() != null) {
                val action = lastCallAction
                if (action === CallAction.REQUEST_SWITCH_TO_VIDEO) {
                    if (hasPermissionFor(CallType.VIDEO)) {
                        view.dismissDialog()
                    }
                } else if (action === CallAction.ACCEPT_SWITCH_TO_VIDEO_BY_ME) {
                    if (callInfo.isInCallSwitchState()) {
                        if (hasPermissionFor(CallType.VIDEO)) {
                            view.showNotification(CallAction.ACCEPT_SWITCH_TO_VIDEO_BY_ME)
                        }
                    }
                } else {
                    if (hasPermissionFor(callInfo.callType)) {
                        // The accept event is tracked here only when the resumed action is picking
                        // up the call, because onVideoToggle tracks it only when permission was
                        // already granted.
                        if (CallAction.LOCAL_PICK_CALL == lastCallAction) {
                            trackCallEvent(if (CallType.AUDIO === callInfo.callType) "Voi_Income_Accept" else "Vid_Income_Accept")
                        }
                        view.showNotification(lastCallAction)
                    } else {
                        view.showNotification(CallAction.LOCAL_HANGUP_PERMISSION_DENIED)
                    }
                }
            }
        }
    }

    /**
     * Only audio calls are affected. With video permission the dialog is dismissed; otherwise a
     * prompt is raised and REQUEST_SWITCH_TO_VIDEO is stored, so setVideo dismisses the dialog
     * after the grant.
     */
    override fun onNetworkLost() {
        val view = view
        val callInfo = view?.getCallInfo()
        if (callInfo != null && callInfo.callType === CallType.AUDIO) {
            if (hasPermissionFor(CallType.VIDEO)) {
                view?.dismissDialog()
            } else {
                requestPermissionFor(CallType.VIDEO, CallAction.REQUEST_SWITCH_TO_VIDEO)
            }
        }
    }

    /**
     * For an active video call, re-syncs the switch timer with the menu state reversed from the
     * last request and the switched flag set.
     */
    override fun onNetworkRestored() {
        if (!isViewAttached) {
            return
        }

        val view = view
        val callInfo = view?.getCallInfo()
        if (isCallActive(callInfo)) {
            if (callInfo?.callType === CallType.VIDEO) {
                syncSwitchTimer(!isVideoRequested, true)
            }
        }
    }

    /**
     * A call counts as active only in CONNECTING or IN_CALL; every earlier or ending status
     * returns false, as does null info.
     */
    private fun isCallActive(callInfo: CallInfo?): Boolean {
        return callInfo != null && (callInfo.getmCallStatus() === CallStatus.CONNECTING || callInfo.getmCallStatus() === CallStatus.IN_CALL)
    }

    /**
     * Sets up the screen from the view's current call info. With no info, the missing state is
     * logged and the call is hung up. Otherwise the foreground state is re-sent if needed and the
     * screen is drawn by handleActiveCall before permissions are checked.
     */
    override fun onCallEnded() {
        val view = view
        if (view == null) {
            return
        }

        val callInfo = view.getCallInfo()
        if (callInfo == null) {
            JS.getInstance().factory.crashReporter.logException(CallService.IllegalCallStateException("Found call info empty when connected to service. Hanging up the call"))
            sendNotificationEvent(CallAction.LOCAL_HANGUP)
            return
        }
        if (!isInBackground) {
            view.showNotification(CallAction.FOREGROUND)
        }
        handleActiveCall(callInfo)
        // Missing permissions matter for an active call, which is hung up, or for an outgoing call
        // not yet active, which triggers a prompt that resumes SETUP_RTC. An incoming call that is
        // not yet active skips both and may instead replay a deferred accept.
        if (!hasPermissionFor(callInfo.callType) && (isCallActive(callInfo) || callInfo.callBehaviour !== CallBehaviour.INCOMING)) {
            if (isCallActive(callInfo)) {
                view.showNotification(CallAction.LOCAL_HANGUP_PERMISSION_DENIED)
            } else {
                requestPermissionFor(callInfo.callType, CallAction.SETUP_RTC)
            }
        } else if (hasPendingAccept) {
            // An accept arrived before the call info was available
            hasPendingAccept = false
            onVideoToggle()
        }
    }

    /**
     * Audio calls need phone permissions; any other type, including null, needs call permissions.
     * It returns false without a view.
     */
    private fun hasPermissionFor(callType: CallType?): Boolean {
        val view = view
        return if (view != null) {
            if (callType === CallType.AUDIO) view.hasPhonePermissions() else view.hasCallPermissions()
        } else {
            false
        }
    }


    /**
     * Draws nothing unless the view reports a connected service, the status is known and the view
     * is attached. For an inactive call, only a status at or below RINGING draws the call screen.
     * For an active call the controls are shown, then either the local-video step (switch in
     * progress) or the remote uid state for video.
     */
    private fun handleActiveCall(callInfo: CallInfo) {
        val view = view
        if (view == null || !view.isCallConnected()) {
            return
        }

        val callStatus = callInfo.getmCallStatus()
        if (callStatus == null || !isViewAttached) {
            return
        }
        if (!isCallInProgress()) {
            if (callStatus.value <= CallStatus.RINGING.value) {
                showCallScreen(callInfo)
            }
            return
        }

        val pogAgoraUid = callInfo.pogAgoraUID
        showCallControls(callInfo)
        if (callInfo.isInCallSwitchState()) {
            showLocalVideo(callInfo)
        } else if (callInfo.callType === CallType.VIDEO) {
            view.setCallState(pogAgoraUid)
        }
    }

    /**
     * Like isCallActive, but it also returns false whenever the view is detached.
     */
    fun isCallInProgress(): Boolean {
        return if (!isViewAttached) {
            false
        } else isCallActive(view?.getCallInfo())
    }

    /**
     * The instance is kept after cancelling so startSwitchTimer can restart it.
     */
    private fun cancelSwitchTimer() {
        if (switchTimer != null) {
            switchTimer!!.cancel()
        }
    }

    /**
     * The view decides from both flags whether camera switching applies. The answer is stored in
     * isVideoRequested and then either starts the 3-second timer or cancels it.
     */
    private fun syncSwitchTimer(isMenuVisible: Boolean, isSwitched: Boolean) {
        val view = view
        if (view != null) {
            isVideoRequested = view.canSwitchCamera(isMenuVisible, isSwitched)
            if (isVideoRequested) {
                startSwitchTimer()
            } else {
                cancelSwitchTimer()
            }
        }
    }

    /**
     * Ends the screen through view.onRemoteJoined, and only while attached.
     */
    private fun finishCallScreen() {
        if (!isViewAttached) {
            return
        }

        view?.onRemoteJoined()
    }

    /**
     * Draws nothing until the call has pogInfo. Incoming calls get the incoming layout. Outgoing
     * calls get the in-call controls, plus the local-video step for video calls.
     */
    private fun showCallScreen(callInfo: CallInfo?) {
        if (callInfo == null) {
            return
        }
        val info = callInfo.pogInfo
        if (info != null) {
            view?.showCallActionDialog(callInfo.callType)

            if (callInfo.callBehaviour === CallBehaviour.INCOMING) {
                showIncomingCall(callInfo)
            } else {
                showCallControls(callInfo)
                if (callInfo.callType === CallType.VIDEO) {
                    showLocalVideo(callInfo)
                }
            }
        }
    }

    /**
     * The action is saved before the prompt so that setVideo can resume it when the result
     * arrives; audio prompts for phone permissions, other types for call permissions.
     */
    private fun requestPermissionFor(callType: CallType?, action: CallAction?) {
        lastCallAction = action
        if (callType === CallType.AUDIO) {
            view?.requestPhonePermissions()
        } else {
            view?.requestCallPermissions()
        }
    }

    /**
     * Declines the incoming call with a message. The message is kept so that onCallTimeout can
     * show it in a push notification once the call ends with LOCAL_DECLINED_WITH_MSSG.
     */
    override fun onUserJoined(reasonMssg: String) {
        val view = view
        val callInfo = view?.getCallInfo()
        if (callInfo?.callType === CallType.AUDIO) {
            trackCallEvent("Voi_Income_Decline")
        } else {
            trackCallEvent("Vid_Income_Decline")
        }
        declineMessage = reasonMssg
        sendNotificationEvent(CallAction.LOCAL_DECLINE_WITH_MSSG)
    }

    /**
     * If the other side asked to switch to video, only that request is declined and the call
     * continues. Otherwise the whole call is declined; a missing call info is tracked with the
     * video event name.
     */
    override fun onCameraSwitch() {
        val view = view
        if (view != null) {
            val callInfo = view.getCallInfo()
            if (callInfo != null && callInfo.isInCallSwitchState()) {
                if (callInfo.callSwitchStatus === RequestSource.REQUESTED_BY_POG) {
                    view.showNotification(CallAction.DECLINE_SWITCH_TO_VIDEO_BY_ME)
                    return
                }
            }
            if (callInfo != null && callInfo.callType === CallType.AUDIO) {
                trackCallEvent("Voi_Income_Decline")
            } else {
                trackCallEvent("Vid_Income_Decline")
            }
            sendNotificationEvent(CallAction.LOCAL_DECLINE_CALL)
        }
    }

    /**
     * Accepting before call info exists only sets hasPendingAccept, which onCallEnded replays. A
     * switch request from the other side is accepted, or a prompt resumes
     * ACCEPT_SWITCH_TO_VIDEO_BY_ME after the grant. Otherwise the call is picked up, or a prompt
     * resumes LOCAL_PICK_CALL.
     */
    override fun onVideoToggle() {
        val view = view
        val callInfo = view?.getCallInfo()
        if (callInfo == null) {
            hasPendingAccept = true
            return
        }
        if (callInfo.isInCallSwitchState()) {
            if (callInfo.callSwitchStatus === RequestSource.REQUESTED_BY_POG) {
                if (hasPermissionFor(CallType.VIDEO)) {
                    view?.showNotification(CallAction.ACCEPT_SWITCH_TO_VIDEO_BY_ME)
                } else {
                    requestPermissionFor(CallType.VIDEO, CallAction.ACCEPT_SWITCH_TO_VIDEO_BY_ME)
                }
                return
            }
        }
        if (hasPermissionFor(callInfo.callType)) {
            if (CallType.AUDIO == callInfo.callType) {
                trackCallEvent("Voi_Income_Accept")
            } else {
                trackCallEvent("Vid_Income_Accept")
            }
            view?.showNotification(CallAction.LOCAL_PICK_CALL)
        } else {
            requestPermissionFor(callInfo.callType, CallAction.LOCAL_PICK_CALL)
        }
    }

    /**
     * True only for an attached view showing a CONNECTING or IN_CALL video call.
     */
    override fun isVideoOn(): Boolean {
        if (!isViewAttached) {
            return false
        }

        val callInfo = view?.getCallInfo()
        return isCallActive(callInfo) && callInfo?.callType === CallType.VIDEO
    }

    /**
     * Reacts to a status change of the view's call info. A repeated status is ignored: two RINGING
     * updates in a row run the RINGING branch once. A null status is ignored too.
     */
    override fun onCallTimeout() {
        val view = view
        val callInfo = view?.getCallInfo()
        if (callInfo == null || !isViewAttached) {
            return
        }

        val callStatus = callInfo.getmCallStatus()
        val callBehaviour = callInfo.callBehaviour
        if (callInfo.getmLastCallStatus() === callStatus) {
            // Do not call for duplicate events
            return
        }
        if (callStatus == null)
            return
        when (callStatus) {
            CallStatus.IN_CALL -> {
                val lastCallStatus = callInfo.getmLastCallStatus()
                // "Vid_Call_Connected" is tracked for both call types, and only when the previous
                // status was below CONNECTING; for example RINGING to IN_CALL tracks, while
                // CONNECTING to IN_CALL does not.
                if (callInfo.getmLastCallStatus() != null && lastCallStatus != null && lastCallStatus.value < CallStatus.CONNECTING.value) {
                    trackCallEvent("Vid_Call_Connected")
                }
                showCallControls(callInfo)
            }
            CallStatus.LOGGED_IN -> view?.showNotification(CallAction.CDR_SUCCESS)
            CallStatus.RINGING -> {
                if (callBehaviour === CallBehaviour.OUTGOING) {
                    updateCallStatusText(callInfo)
                }
            }
            // The status is read again inside handleConnectingStatus from the view's current call
            // info.
            CallStatus.CONNECTING -> handleConnectingStatus()
            CallStatus.INITIALIZED -> showCallScreen(callInfo)
            CallStatus.CALL_ENDING -> view?.unbindCallService()
            CallStatus.CALL_END -> {
                val callEndReason = callInfo.getmCallEndReason()
                // A busy remote shows the busy text over the partner photo and returns without
                // finishing the screen.
                if (callEndReason != null && (callEndReason === CallEndReason.REMOTE_BUSY || callEndReason === CallEndReason.REMOTE_BUSY_ON_NATIVE)) {
                    val busyMessage = resourceResolver.getString(R.string.jscall_pog_busy_mssg)
                    view?.showPartnerPhoto(busyMessage)
                    return
                } else if (callEndReason != null && callEndReason === CallEndReason.LOCAL_DECLINED_WITH_MSSG) {
                    val pogInfo = callInfo.pogInfo
                    if (pogInfo != null) {
                        view?.showPushNotification(pogInfo, declineMessage)
                    }
                }
                finishCallScreen()
            }
            else -> {
            }
        }
    }

    /**
     * Builds the in-call controls on the first move into CONNECTING from an earlier status, adding
     * the local-video step for incoming video calls. For a last status at or after CONNECTING,
     * only the status text is refreshed; for example RINGING to CONNECTING builds controls.
     */
    private fun handleConnectingStatus() {
        val view = view
        if (view != null) {
            val callInfo = view.getCallInfo()
            if (callInfo != null) {
                val callStatus = callInfo.getmCallStatus()
                val lastCallStatus = callInfo.getmLastCallStatus()
                val callBehaviour = callInfo.callBehaviour
                // Coming from a state before CONNECTING: set up the call controls
                if (lastCallStatus != null && lastCallStatus.value < CallStatus.CONNECTING.value) {
                    showCallControls(callInfo)
                    if (callBehaviour === CallBehaviour.INCOMING && callInfo.callType === CallType.VIDEO) {
                        showLocalVideo(callInfo)
                    }
                } else if (callStatus === CallStatus.CONNECTING) {
                    updateCallStatusText(callInfo)
                }
            }
        }
    }

    /**
     * Picks one status presentation in priority order. A connected remote on a video call with
     * video enabled wins and returns early. Next come ringing-stage texts, then switch-request
     * texts, then the audio or video state table.
     */
    private fun updateCallStatusText(callInfo: CallInfo?) {
        if (callInfo == null) {
            return
        }

        val status = callInfo.getmCallStatus()
        val isConnecting = status === CallStatus.CONNECTING
        val isRemoteOnHold = callInfo.isOnHold()
        val isRemoteAudioOn = callInfo.isRemoteAudioOn
        val isRemoteVideoOn = callInfo.isRemoteVideoOn

        val view = view
        if (view != null) {
            if (view.isRemoteConnected() && callInfo.callType === CallType.VIDEO && view.isVideoEnabled()) {
                view.showRetry()
                return
            }
            view.enableSpeaker()
            if (status != null && status.value <= CallStatus.RINGING.value) {
                if (callInfo.callBehaviour === CallBehaviour.INCOMING) {
                    view.showProfileImage(getResourceString(R.string.call_status_incoming))
                } else {
                    // Outgoing calls show the ringing text only at RINGING; an earlier status
                    // shows the calling text.
                    val callStatus = if (callInfo.getmCallStatus() === CallStatus.RINGING) R.string.call_status_ringing else R.string.call_status_calling
                    view.showProfileImage(getResourceString(callStatus))
                }
                return
            }
            if (callInfo.isInCallSwitchState()) {
                if (callInfo.callSwitchStatus === RequestSource.REQUESTED_BY_ME) {
                    view.showStatus(getResourceString(R.string.requesting_to_switch_to_video_call))
                } else {
                    view.showRemoteName(String.format(getResourceString(R.string.pog_requesting_to_switch_video_call), remoteUserId))
                    view.showVideo()
                }
                return
            }
            // Audio priority is in-call (not connecting, not on hold, remote mic on), then
            // connecting, then on hold, and otherwise the remote's mic-off text with their name.
            // For example remote on hold with mic on shows the hold text.
            if (callInfo.isAudioCall) {
                if (!isConnecting && !isRemoteOnHold && isRemoteAudioOn) {
                    view.showProfileImage(getResourceString(R.string.in_call))
                } else if (isConnecting) {
                    view.showProfileImage(getResourceString(R.string.call_connecting_status))
                } else if (isRemoteOnHold) {
                    view.showProfileImage(getResourceString(R.string.on_hold))
                } else {
                    view.showProfileImage(String.format(getResourceString(R.string.remote_action_mic_off), remoteUserId))
                }
                view.showRetry()
            } else {
                // Video calls choose from connecting, hold and the remote audio and video flags.
                // Only both on skips the profile photo and ends in showRetry. Remote audio on with
                // video off falls to the last branch and calls closeCall.
                val showProfilePhoto: Boolean
                if (isConnecting) {
                    view.showReconnect()
                    showProfilePhoto = true
                } else if (isRemoteOnHold) {
                    view.showRinging()
                    showProfilePhoto = true
                } else if (isRemoteAudioOn && isRemoteVideoOn) {
                    showProfilePhoto = false
                } else if (!isRemoteAudioOn && !isRemoteVideoOn) {
                    view.showEndButton()
                    showProfilePhoto = true
                } else if (!isRemoteAudioOn) {
                    view.hideVideo()
                    showProfilePhoto = true
                } else {
                    view.closeCall()
                    showProfilePhoto = true
                }
                if (showProfilePhoto) {
                    view.showVideo()
                } else {
                    view.showRetry()
                }
            }
        }
    }

    /**
     * Shows the caller, syncs the timer with the menu hidden and sets the camera flag true for
     * audio calls, then draws the status text.
     */
    private fun showIncomingCall(callInfo: CallInfo) {
        val info = callInfo.pogInfo

        showCallerInfo(callInfo)
        syncSwitchTimer(false, false)
        val view = view
        view?.setCameraOn(callInfo.callType === CallType.AUDIO)
        updateCallStatusText(callInfo)
        val callStatus = callInfo.getmCallStatus()
        val lessOrEqualsRinging = callStatus != null && callStatus.value <= CallStatus.RINGING.value
        // Only an incoming audio call at or below RINGING calls onCallAccepted; every other case
        // calls showError with the caller's large photo.
        if (callInfo.callType === CallType.AUDIO && callInfo.callBehaviour === CallBehaviour.INCOMING
                && lessOrEqualsRinging
        ) {
            if (view != null) {
                view.onCallAccepted()
            }
        } else {
            view?.showError(info?.photoLarge)
        }
    }

    /**
     * Shows the caller's name and details. An audio call that is outgoing or already in progress
     * gets the controls panel; anything else hides the panel and shows the remote photo.
     */
    private fun showCallerInfo(callInfo: CallInfo) {
        val pogInfo = callInfo.pogInfo
        val view = view
        if (view != null) {
            view.setLocalVideo(true)
            view.showMessage(pogInfo?.nameOfUser)
            view.showCallerId(pogInfo?.pogOtherDetails)
            if (callInfo.callType === CallType.AUDIO &&
                (callInfo.callBehaviour === CallBehaviour.OUTGOING || isCallInProgress())) {
                view.showControls()
            } else {
                view.hideCallPanel()
                view.showRemotePhoto(pogInfo?.photoUrl)
            }
        }
    }


    /**
     * Skips calls whose status is null or below INITIALIZED; otherwise it hides the controls.
     */
    private fun showLocalVideo(callInfo: CallInfo?) {
        if (callInfo == null) {
            return
        }
        val status = callInfo.getmCallStatus()
        if (status == null || status.value < CallStatus.INITIALIZED.value) {
            return
        }
        view?.hideControls()
    }

    /**
     * Lays out the in-call controls. A switch request from the other side changes the buttons and
     * keeps the switch menu hidden. Video or switching calls take the video branch, plain audio
     * calls the audio branch with its timer and labels. The caller info or local-video flag is set
     * last, before the status text is redrawn.
     */
    private fun showCallControls(callInfo: CallInfo) {
        val view = view
        if (view != null) {
            if (callInfo.isInCallSwitchState() && callInfo.callSwitchStatus === RequestSource.REQUESTED_BY_POG) {
                view.showHangup()
            } else {
                view.showConnecting()
            }
            if (callInfo.callType === CallType.VIDEO || callInfo.isInCallSwitchState()) {
                view.onCallStarted()
                view.disableSpeaker()
            } else {
                view.showCallEnded()
                val info = callInfo.pogInfo
                view.showUserName(info?.photoLarge)
                view.showCallActionDialog(callInfo.callType)
            }
            if (callInfo.isInCallSwitchState() && callInfo.callSwitchStatus === RequestSource.REQUESTED_BY_POG) {
                syncSwitchTimer(false, false)
            } else {
                syncSwitchTimer(true, false)

                if (callInfo.callType !== CallType.VIDEO && !callInfo.isInCallSwitchState()) {
                    view.startTimer()
                    if (isCallInProgress()) {
                        view.showNetworkError()
                    } else {
                        view.hideNetworkError()
                    }
                    view.setSpeakerOn(callInfo.isSpeakerOn())
                    view.setMuted(callInfo.isLocalAudioOn)
                } else {
                    view.showLoading()
                    if (isCallInProgress()) {
                        view.stopTimer()
                    } else {
                        view.disableVideoCallActions()
                    }
                    view.setRinging(callInfo.isLocalVideoOn)
                    view.setMicMuted(callInfo.isLocalAudioOn)
                }
            }
            val status = callInfo.getmCallStatus()
            // && binds tighter than ||, so this is true for a status at or below RINGING, or for
            // an audio call that is not switching.
            if (status != null && status.value <= CallStatus.RINGING.value || callInfo.callType === CallType.AUDIO && !callInfo.isInCallSwitchState()) {
                showCallerInfo(callInfo)
            } else if (callInfo.callType === CallType.VIDEO || callInfo.isInCallSwitchState()) {
                view.setLocalVideo(false)
            }
            updateCallStatusText(callInfo)
        }
    }

    /**
     * Only the exact message "callAccept" triggers an accept; null, empty and other texts are
     * ignored.
     */
    override fun onMessageSent(message: String?) {
        if (!TextUtils.isEmpty(message) && "callAccept" == message) {
            onVideoToggle()
        }
    }

    /**
     * Applies an action sent back to the presenter; nothing happens without an action, an attached
     * view and call info.
     */
    override fun handleNotification(action: CallAction?) {
        if (action == null || !isViewAttached) {
            return
        }

        val view = view ?: return
        val callInfo = view.getCallInfo() ?: return

        when (action) {
            // The first decoded remote frame counts as the start of an outgoing video call, and
            // video calls bind the remote uid.
            CallAction.FIRST_VIDEO_DECODED -> {
                if (callInfo.callBehaviour === CallBehaviour.OUTGOING) {
                    trackCallEvent("Vid_Call_Started")
                }

                val pogAgoraUid = callInfo.pogAgoraUID
                if (callInfo.callType === CallType.VIDEO) {
                    view.setCallState(pogAgoraUid)
                }
            }
            // Only acts while a switch is in progress; my own request is also tracked.
            CallAction.REQUEST_SWITCH_TO_VIDEO -> if (callInfo.isInCallSwitchState()) {
                if (callInfo.callSwitchStatus === RequestSource.REQUESTED_BY_ME) {
                    trackCallEvent("voi_to_vid_switch_req")
                }
                showCallControls(callInfo)
                showLocalVideo(callInfo)
            }
            // Resets the UI, then rebuilds the controls if the call has already left the switch
            // state.
            CallAction.DECLINE_SWITCH_TO_VIDEO_BY_POG -> {
                view.resetUi()
                if (action == CallAction.DECLINE_SWITCH_TO_VIDEO_BY_ME) {
                    trackCallEvent("voi_to_vid_switch_dec")
                }
                if (!callInfo.isInCallSwitchState()) {
                    // audio not switched
                    showCallControls(callInfo)
                }
            }
            // Tracks my decline and rebuilds the controls once the switch state is cleared.
            CallAction.DECLINE_SWITCH_TO_VIDEO_BY_ME -> {
                if (action == CallAction.DECLINE_SWITCH_TO_VIDEO_BY_ME) {
                    trackCallEvent("voi_to_vid_switch_dec")
                }
                if (!callInfo.isInCallSwitchState()) {
                    // audio not switched
                    showCallControls(callInfo)
                }
            }
            // Rebuilds the controls once the switch state is cleared.
            CallAction.CANCEL_SWITCH_TO_VIDEO_BY_POG -> {
                if (action == CallAction.DECLINE_SWITCH_TO_VIDEO_BY_ME) {
                    trackCallEvent("voi_to_vid_switch_dec")
                }
                if (!callInfo.isInCallSwitchState()) {
                    // audio not switched
                    showCallControls(callInfo)
                }
            }
            // Same as the other cancel: controls are rebuilt only after the switch state is
            // cleared.
            CallAction.CANCEL_SWITCH_TO_VIDEO_BY_ME -> {
                if (action == CallAction.DECLINE_SWITCH_TO_VIDEO_BY_ME) {
                    trackCallEvent("voi_to_vid_switch_dec")
                }
                if (!callInfo.isInCallSwitchState()) {
                    // audio not switched
                    showCallControls(callInfo)
                }
            }
            // Once the call info no longer shows a switch in progress, the full active-call layout
            // is redrawn.
            CallAction.ACCEPT_SWITCH_TO_VIDEO_BY_POG ->
                if (!callInfo.isInCallSwitchState()) {
                    handleActiveCall(callInfo)
                }
            // While paused locally, the screen is closed; otherwise it is treated like an accepted
            // switch.
            CallAction.FORCE_SWITCH_TO_AUDIO ->
                if (isLocallyPaused) {
                    view.onRemoteJoined()
                } else {
                    trackCallEvent("voi_to_vid_switch_acc")
                    if (!callInfo.isInCallSwitchState()) {
                        handleActiveCall(callInfo)
                    }
                }
            CallAction.ACCEPT_SWITCH_TO_VIDEO_BY_ME -> {
                trackCallEvent("voi_to_vid_switch_acc")
                if (!callInfo.isInCallSwitchState()) {
                    handleActiveCall(callInfo)
                }
            }
            // Plain audio calls, except while my own switch request is pending, update the audio
            // mute control; video or my pending switch update the mic control instead.
            CallAction.TOGGLE_AUDIO -> if (callInfo.callType !== CallType.VIDEO &&
                    !(callInfo.isInCallSwitchState() && callInfo.callSwitchStatus === RequestSource.REQUESTED_BY_ME)) {
                view.setMuted(callInfo.isLocalAudioOn)
            } else {
                view.setMicMuted(callInfo.isLocalAudioOn)
            }
            // When local and remote video are both off in a video call, the call is downgraded by
            // sending FORCE_SWITCH_TO_AUDIO.
            CallAction.TOGGLE_VIDEO -> {
                view.setRinging(callInfo.isLocalVideoOn)
                if (!callInfo.isLocalVideoOn && !callInfo.isRemoteVideoOn && callInfo.callType === CallType.VIDEO) {
                    trackCallEvent("vid_to_voi_switch")
                    view.showNotification(CallAction.FORCE_SWITCH_TO_AUDIO)
                }
            }
            CallAction.TOGGLE_AUDIO_ROUTING -> view.setSpeakerOn(callInfo.isSpeakerOn())
            // Remote audio, video, hold and resume changes redraw only the status text.
            CallAction.TOGGLE_REMOTE_AUDIO -> updateCallStatusText(callInfo)
            CallAction.TOGGLE_REMOTE_VIDEO -> updateCallStatusText(callInfo)
            CallAction.REMOTE_HOLD -> {
                trackCallEvent(Companion.HOLD)
                updateCallStatusText(callInfo)
            }
            CallAction.REMOTE_RESUME -> updateCallStatusText(callInfo)
            else -> {
            }
        }
    }

    private fun getResourceString(id: Int): String {
        return resourceResolver.getString(id)
    }

    /**
     * The other party's user name, or an empty string when the view, call info, pogInfo or name is
     * missing.
     */
    override val remoteUserId: String
        get() {
            val view = view
            if (view != null) {
                val callInfo = view.getCallInfo()
                if (callInfo != null) {
                    val pogInfo = callInfo.pogInfo
                    if (pogInfo != null) {
                        val userName = pogInfo.nameOfUser
                        if (userName != null) {
                            return userName
                        }
                    }
                }
            }
            return ""
        }

    /**
     * Unlike direct view?.showNotification calls, this drops the action while the view is
     * detached.
     */
    private fun sendNotificationEvent(action: CallAction?) {
        if (isViewAttached) {
            view?.showNotification(action)
        }
    }

    /**
     * Every event is sent under the "Voice-Video Call" category with the user's gender, or a fixed
     * label when no login info exists; a null action is not sent.
     */
    fun trackCallEvent(action: String?) {
        val userInfo = preferencesManager.getUserLoginInfo()
        val gender = if (userInfo == null) "Uregistered" else userInfo.gender
        if (action != null) {
            analyticsTracker.trackEvent(action, "Voice-Video Call", gender, null)
        }
    }

    /**
     * One-shot 3-second timer: tick and duration are equal, so onTick does nothing. On finish it
     * re-syncs with the menu hidden and the switched flag set, but only if the call is still in
     * progress.
     */
    private inner class SwitchTimer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

        public override fun onTick(millisUntilFinished: Long) {}

        override fun onFinish() {
            if (isViewAttached && isCallInProgress()) {
                syncSwitchTimer(false, true)
            }
        }
    }

    /**
     * Always cancels first, so repeated taps restart the countdown from the full 3 seconds. It
     * restarts only for an in-progress video call; for an audio call the timer is just stopped.
     */
    private fun startSwitchTimer() {
        cancelSwitchTimer()
        val view = view
        val callInfo = view?.getCallInfo()
        if (callInfo != null && callInfo.callType === CallType.VIDEO && isCallInProgress()) {
            if (switchTimer == null) {
                switchTimer = SwitchTimer(3000, 3000)
            }
            switchTimer!!.start()
        }
    }

    /**
     * Saves the call info, then binds with isPending set to the opposite of isExotelCall.
     */
    override fun startCall(callInfo: CallInfo?, isExotelCall: Boolean) {
        pendingCallInfo = callInfo
        bindCallService(!isExotelCall)
    }

    /**
     * With isPending set, a call without info or pogInfo closes the screen; otherwise it is marked
     * STARTING before the view's onCallRejected runs. A mismatch reported by isSameCall is logged
     * to the crash reporter.
     */
    private fun bindCallService(isPending: Boolean) {
        val view = view
        if (view != null) {
            if (isPending && (pendingCallInfo == null || pendingCallInfo!!.pogInfo == null)) {
                view.onRemoteJoined()
                return
            }

            if (isPending) {
                pendingCallInfo!!.setCallStatus(CallStatus.STARTING)
            }
            view.onCallRejected()

            if (!view.isSameCall(pendingCallInfo)) {
                JS.getInstance().factory.crashReporter.logException(CallService.IllegalCallStateException("Unable to bind the call service"))
            }
        }
    }

    /**
     * HOLD is the analytics event name tracked on REMOTE_HOLD.
     */
    companion object {

        private const val HOLD = "Hold"
    }
}
