/*
 * Declares the media and messaging engine a call runs on. It covers token and channel setup,
 * starting and stopping, local and remote audio and video control, camera and speaker selection,
 * signals and channel messages, and logging. Callbacks go to the single CallEngineListener given
 * to setEngineListener. CallEventHandler reads only isVideoEnabled, to decide whether a final CDR
 * push asks for notification.
 */
package com.telmelia.android.videoCall.agora

import android.content.Context
import android.view.SurfaceView
import io.agora.rtc.video.VideoCanvas

interface CallEngine {
    /**
     * The Int results come from the implementation; this interface gives them no meaning.
     */
    fun enableRemoteVideo(shouldEnable: Boolean): Int

    fun isAudioEnabled(): Boolean

    fun muteRemoteAudio(shouldMute: Boolean): Int

    fun switchCamera()

    fun sendSignal(signal: String?, data: String?)

    fun createLocalSurfaceView(context: Context?): SurfaceView?

    fun isVideoEnabled(): Boolean

    fun muteLocalVideo(shouldMute: Boolean): Int

    fun logEvent(event: String?, message: String?)

    /**
     * Receives the RTC token at start-up. Later tokens go through setRtcToken or renewToken.
     */
    fun initialize(context: Context?, rtcToken: String?)

    fun enableVideo()

    fun joinChannel(channelName: String?)

    fun getConnectionState(): Int

    fun joinCallChannel(channelName: String?, appId: String, callId: String, shouldEnable: Boolean)

    fun start()

    fun disableVideo()

    fun createChannelMapping(channelName: String?, callId: String?): Int

    fun setupLocalVideo(canvas: VideoCanvas?)

    fun initiateCall(channelName: String?, appId: String?, token: String?)

    fun setRtcToken(token: String)

    fun stop()

    /**
     * Passing null is allowed by the signature.
     */
    fun setEngineListener(listener: CallEngineListener?)

    fun enableAudio()

    fun muteLocalAudio(shouldMute: Boolean): Int

    fun notifyRemoteUser(userId: String?, message: String?)

    fun sendChannelMessage(channelName: String?, message: String?)

    fun setLogFilePath(path: String?)

    fun renewToken(token: String?)

    fun setupRemoteVideo(canvas: VideoCanvas?)

    fun selectSpeaker(shouldEnableSpeaker: Boolean): Int
}
