/*
 * Declares the presenter contract for a call screen that drives a CallView. It covers user actions
 * on the call controls and call lifecycle events such as start, remote join, timeout and end. It
 * also covers network loss and restore and the host screen's pause, resume, destroy and foreground
 * events. Implementations supply all the behaviour.
 */
package com.telmelia.android.videoCall.ui

import com.telmelia.android.videoCall.CallConstantsHolder
import com.telmelia.android.videoCall.CallInfo
import com.telmelia.android.videoCall.ui.base.BasePresenter

/**
 * The type parameter ties each presenter to a CallView, so it drives the screen through that
 * interface and the PermissionView methods it inherits.
 */
abstract class CallPresenter : BasePresenter<CallView>() {
    abstract fun onStartCall()
    abstract fun onEndCall()
    abstract fun onDeclineCall()
    abstract fun onAcceptCall()
    abstract fun onMuteToggle()
    abstract fun onSpeakerToggle()
    abstract fun onMessageSent(message: String?)
    abstract val remoteUserId: String
    abstract fun isVideoOn(): Boolean
    abstract fun startCall(callInfo: CallInfo?, isAcceptingCall: Boolean)
    abstract fun handleNotification(callAction: CallConstantsHolder.CallAction?)
    abstract fun onCameraSwitch()
    abstract fun onVideoToggle()
    abstract fun onUserJoined(userId: String)
    abstract fun onCallTimeout()
    abstract fun onRetry()
    abstract fun onHangup()
    abstract fun setSpeaker(speaker: Boolean)
    abstract fun onPause()
    abstract fun onResumeCall()
    abstract fun onDestroyCall()
    abstract fun setMute(isMuted: Boolean)
    abstract fun onReconnect()
    abstract fun setVideo(turnVideoOn: Boolean)
    abstract fun onNetworkLost()
    abstract fun onNetworkRestored()
    abstract fun onCallEnded()
    abstract fun muteRingtoneIfRinging(): Boolean
    abstract fun onCloseScreen()
    abstract fun onAppForeground()
}
