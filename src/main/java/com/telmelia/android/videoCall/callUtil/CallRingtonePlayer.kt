/*
 * Plays the call tone and manages its audio focus: handleError turns call-status changes into
 * ToneType messages, and the main-looper handler turns each message into startTone or
 * stopPlayback. startTone checks the ringer mode, asks for transient audio focus and, only once
 * focus is granted, starts a looping MediaPlayer. The tone is the system default ringtone for
 * incoming calls and a bundled raw sound for outgoing ones. stopPlayback cancels vibration,
 * releases the player and gives focus back, so a later startTone builds a fresh player.
 */
package com.telmelia.android.videoCall.callUtil

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.AudioManager.OnAudioFocusChangeListener
import android.media.MediaPlayer
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Vibrator
import android.provider.Settings
import androidx.annotation.RequiresApi
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.videoCall.CallConstantsHolder.CallBehaviour
import com.telmelia.android.videoCall.CallConstantsHolder.CallStatus
import com.telmelia.android.videoCall.CallConstantsHolder.ToneType
import com.telmelia.android.videoCall.CallInfo

class CallRingtonePlayer(
    private val context: Context,
    private val callBehaviour: CallBehaviour
) : OnAudioFocusChangeListener, CallErrorPresenter {
    /**
     * Created lazily by startPlayback and set back to null by stopPlayback, so null means no tone
     * is loaded.
     */
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Built once on API 26+ and reused for both the request and the abandon call, so the system
     * can match the two.
     */
    private var audioFocusRequest: AudioFocusRequest? = null

    /**
     * Serialises the focus-result branch in startTone.
     */
    private val lock = Any()

    /**
     * Runs tone commands on the main looper no matter which thread calls handleError.
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // A what of -1 is skipped; any other value is mapped back to a ToneType, and types
            // other than the three listed do nothing.
            if (msg.what != -1) {
                val type = ToneType.fromValue(msg.what)
                when (type) {
                    ToneType.PLAY_INCOMING_TONE, ToneType.PLAY_OUTGOING_TONE -> startTone()
                    ToneType.STOP_PLAYBACK -> stopPlayback()
                    else -> {}
                }
            }
        }
    }

    private val audioManager: AudioManager =
        context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    private val vibrator: Vibrator =
        context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

    /**
     * On API 26+ focus can only be abandoned once a request has been built; older versions abandon
     * by listener.
     */
    private fun abandonAudioFocus() {
        if (audioManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (audioFocusRequest != null) {
                    audioManager.abandonAudioFocusRequest(audioFocusRequest!!)
                }
            } else {
                audioManager.abandonAudioFocus(this)
            }
        }
    }

    /**
     * Shared by the MediaPlayer and the focus request, so both describe the same
     * voice-communication sonification stream.
     */
    private fun buildAudioAttributes(): AudioAttributes {
        return AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .build()
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun buildAudioFocusRequest(attributes: AudioAttributes): AudioFocusRequest? {
        // The cached request is returned on later calls, so only the attributes from the first
        // call take effect.
        if (audioFocusRequest == null) {
            audioFocusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                .setAudioAttributes(attributes)
                .setAcceptsDelayedFocusGain(true)
                .setWillPauseWhenDucked(true)
                .setOnAudioFocusChangeListener(this, Handler(Looper.getMainLooper()))
                .build()
        }
        return audioFocusRequest
    }

    /**
     * Focus changes are ignored, so a tone keeps playing after focus is lost.
     */
    override fun onAudioFocusChange(focusChange: Int) {}

    /**
     * A null tone type posts nothing; otherwise the type's value travels as the message's what.
     */
    private fun postEvent(toneType: ToneType?) {
        if (toneType != null) {
            val message = Message()
            message.what = toneType.value
            handler.sendMessage(message)
        }
    }

    private fun startPlayback() {
        try {
            if (mediaPlayer == null) {
                mediaPlayer = MediaPlayer()
                mediaPlayer?.setAudioAttributes(buildAudioAttributes())
            }
            // Incoming calls use the system default ringtone and switch on the speakerphone; every
            // other behaviour uses the bundled raw sound.
            if (callBehaviour == CallBehaviour.INCOMING) {
                mediaPlayer?.setDataSource(context, Settings.System.DEFAULT_RINGTONE_URI)
                audioManager.isSpeakerphoneOn = true
            } else {
                // A null descriptor ends playback setup silently, with no tone and no vibration.
                val afd = context.resources.openRawResourceFd(R.raw.video_outgoing) ?: return
                try {
                    mediaPlayer?.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
                } finally {
                    // The descriptor is closed right after setDataSource, whether or not
                    // setDataSource throws.
                    afd.close()
                }
            }
            // prepare is synchronous, so start runs only once the source is ready; looping keeps
            // the tone going until stopPlayback.
            mediaPlayer?.prepare()
            mediaPlayer?.isLooping = true
            mediaPlayer?.start()
        } catch (e: Exception) {
            e.printStackTrace()
            // For incoming calls a playback failure is reported and vibration takes over so the
            // call is still noticed; outgoing failures are only printed.
            if (callBehaviour == CallBehaviour.INCOMING) {
                JS.getInstance().factory.crashReporter.logException(e)
                vibrate()
            }
        }
    }

    private fun vibrate() {
        if (vibrator != null) {
            // Pattern: wait 300 ms, vibrate 1000 ms, pause 1400 ms; repeat index 0 loops the whole
            // pattern until cancel.
            vibrator.vibrate(longArrayOf(300, 1000, 1400), 0)
        }
    }

    override fun onRetry() {
        stopPlayback()
    }

    /**
     * LOGGED_IN with call info posts a play message chosen by that call's behaviour; any status
     * whose value is above RINGING posts a stop.
     */
    override fun handleError(callStatus: CallStatus?, callInfo: CallInfo?) {
        if (callInfo != null) {
            if (callStatus == CallStatus.LOGGED_IN) {
                postEvent(
                    if (callInfo.callBehaviour == CallBehaviour.INCOMING) ToneType.PLAY_INCOMING_TONE
                    else ToneType.PLAY_OUTGOING_TONE
                )
            }
        }
        if (callStatus != null && callStatus.value > CallStatus.RINGING.value) {
            postEvent(ToneType.STOP_PLAYBACK)
        }
    }

    override fun onDismiss() {
        stopPlayback()
    }

    fun startTone() {
        // Starts at -1, so if no request could be built the result is not "granted" and focus is
        // abandoned instead.
        var focusResult = -1
        val ringerMode = audioManager.ringerMode
        // Outgoing calls always play; incoming calls play only in normal ringer mode, vibrate in
        // vibrate mode and stay silent otherwise.
        if (ringerMode == AudioManager.RINGER_MODE_NORMAL || callBehaviour == CallBehaviour.OUTGOING) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val request = buildAudioFocusRequest(buildAudioAttributes())
                if (request != null) {
                    focusResult = audioManager.requestAudioFocus(request)
                }
            } else {
                @Suppress("DEPRECATION")
                focusResult = audioManager.requestAudioFocus(this, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
            }
            synchronized(lock) {
                if (focusResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) startPlayback()
                else abandonAudioFocus()
            }
        } else if (ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
            vibrate()
        }
    }

    /**
     * Exceptions are printed and swallowed, so callers such as onRetry and onDismiss never see a
     * failure.
     */
    fun stopPlayback() {
        try {
            vibrator?.cancel()
            mediaPlayer?.let { player ->
                if (player.isPlaying()) {
                    player.stop()
                }
                player.release()
                // Clearing the field makes the next startPlayback create a new player rather than
                // reuse the released one.
                this.mediaPlayer = null
            }
            abandonAudioFocus()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object
}
