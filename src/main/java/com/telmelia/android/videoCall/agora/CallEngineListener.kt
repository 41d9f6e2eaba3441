/*
 * Declares the callbacks a CallEngine raises. They cover remote user presence and status, remote
 * audio and video toggles, decoded frames and size changes, network and connection quality, token
 * expiry, channel and peer messages, and logging hooks. The callbacks use the Agora RTC stats type
 * and the RTM ErrorInfo type. Remote users appear both as Int uids and as String ids, depending on
 * the callback.
 */
package com.telmelia.android.videoCall.agora

import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtm.ErrorInfo

interface CallEngineListener {
    fun onRemoteUserVideoToggled(uid: Int, muted: Boolean)

    fun onLeaveChannelStats(stats: IRtcEngineEventHandler.RtcStats?)

    fun onUserOnline(userId: String?)

    fun onConnectionStateChanged()

    fun onUserOffline(userId: String?)

    fun onRemoteFirstFrameDecoded()

    fun onRemoteAudioStopped()

    fun onRtmError(errorInfo: ErrorInfo?, fromLogin: Boolean)

    fun onVideoSizeChanged(uid: Int, width: Int, height: Int, rotation: Int)

    fun onFirstRemoteVideoDecoded(userId: String?, width: Int, height: Int)

    /**
     * secondsLeft gives the time left before the token expires, so a new token can be supplied
     * through CallEngine.renewToken.
     */
    fun onTokenWillExpire(token: String?, secondsLeft: Int)

    fun onNetworkQuality(txQuality: Int, rxQuality: Int)

    fun onAudioVolumeIndication(volumes: Map<String, Int>?)

    fun logWarning(message: String?)

    fun onUserStatusChanged(statuses: Map<String, Boolean>?)

    fun onRemoteUserAudioToggled(uid: Int, muted: Boolean)

    fun notifyChannelEvent(channelName: String?, event: String?, data: String?)

    fun logCallEvent(tag: String?, event: String?, message: String?)

    fun notifyPeerMessageReceived(message: String?, peerId: String?)

    fun logSignalReceived(signal: String?, peerId: String?, data: String?)

    fun onUserActivity(userId: String?, activity: String?)

    fun onChannelMessageReceived(message: String?, senderId: String?)

    fun onConnectionQualityChanged(state: Int, reason: Int)

    fun onChannelLeft()
}
