/*
 * Defines what a call presenter may ask of its screen. Most methods are commands that show or hide
 * ringing, status, errors, controls, video, timer and caller details. A few queries hand state
 * back to the presenter: isSameCall, getCallInfo, isRemoteConnected, isVideoEnabled,
 * isCallConnected and canSwitchCamera.
 */
package com.telmelia.android.videoCall.ui

import com.telmelia.android.models.JsCallPushNotificationModel
import com.telmelia.android.videoCall.CallConstantsHolder
import com.telmelia.android.videoCall.CallInfo
import com.telmelia.android.videoCall.ui.base.PermissionView

/**
 * Extending PermissionView lets a presenter check and request call permissions through the same
 * view reference it uses for the UI.
 */
interface CallView : PermissionView {
    fun showNotification(callAction: CallConstantsHolder.CallAction?)
    fun showRinging()
    fun setRinging(isRinging: Boolean)
    fun showMessage(message: String?)
    fun showIncomingCall()

    fun setMicMuted(isMuted: Boolean)
    fun setSpeakerOn(isOn: Boolean)
    fun onCallStarted()
    fun onRemoteJoined()
    fun onReconnecting()
    fun disableVideoCallActions()
    fun startTimer()
    fun stopTimer()
    fun closeCall()
    fun showError(message: String?)

    fun showStatus(message: String?)

    fun enableSpeaker()
    fun disableSpeaker()
    fun showPushNotification(model: JsCallPushNotificationModel?, type: String?)
    /**
     * Lets the presenter compare an incoming CallInfo with the call the screen already shows.
     */
    fun isSameCall(callInfo: CallInfo?): Boolean
    fun onCallAccepted()
    fun onCallRejected()
    fun unbindCallService()
    
    fun showDisconnected()
    fun showConnecting()
    fun showCallEnded()
    fun resetUi()
    fun showRetry()
    fun showReconnect()
    /**
     * The nullable return means callers must handle a screen that holds no call info.
     */
    fun getCallInfo(): CallInfo?
    fun setCallState(state: Int)
    
    fun showUserName(name: String?)
    fun showProfileImage(imageUrl: String?)
    fun showPartnerPhoto(imageUrl: String?)
    fun hideControls()
    fun showControls()
    fun showVideo()
    fun hideVideo()
    fun setVideoVisible(visible: Boolean)
    fun showCallActionDialog(callType: CallConstantsHolder.CallType?)
    fun isRemoteConnected(): Boolean
    fun showHangup()
    fun showLoading()
    fun setCameraOn(isOn: Boolean)
    fun hideCallPanel()
    fun setFrontCamera(isFront: Boolean)
    fun isVideoEnabled(): Boolean
    fun showEndButton()
    fun showSwitchCamera()
    fun showNetworkError()
    fun hideNetworkError()
    fun setLocalVideo(isLocal: Boolean)
    fun showRemotePhoto(b: String?)
    fun hideLoader()
    fun showCallerId(callerId: String?)
     fun setMuted(isMuted: Boolean)
    fun dismissDialog()
     fun isCallConnected(): Boolean
    fun showRemoteName(name: String?)
     /**
      * Both the video-call flag and the camera-permission flag are passed in by the caller rather
      * than read by the view itself.
      */
     fun canSwitchCamera(isVideoCall: Boolean, hasCameraPermission: Boolean): Boolean
}
