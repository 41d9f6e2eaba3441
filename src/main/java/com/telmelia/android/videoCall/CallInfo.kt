/*
 * Holds the mutable state of one audio or video call. That state covers its behaviour and type,
 * and the push payload pogInfo from which the channel name and both profile ids are read. It also
 * covers the local and remote media and hold flags, and the current and previous status. Status
 * changes go through setCallStatus, which keeps the previous value and also adds the new one to a
 * lazily created set that containCDR queries. isOnHold and isSpeakerOn are derived from the flags
 * on each call rather than stored.
 */
package com.telmelia.android.videoCall

import com.telmelia.android.models.JsCallPushNotificationModel
import java.io.Serializable

class CallInfo(
    var callBehaviour: CallConstantsHolder.CallBehaviour,
    var callType: CallConstantsHolder.CallType,
    var pogInfo: JsCallPushNotificationModel?
) : Serializable {
    var callInitiateView: String? = null
    var callSwitchStatus: CallConstantsHolder.RequestSource? = null
    var isCallPicked = false
    var pgAgoraUID = -1
    var pogAgoraUID = -1

    // Call status
    private var mCallStatus: CallConstantsHolder.CallStatus? = null
    private var mLastCallStatus: CallConstantsHolder.CallStatus? = null
    private var mCallEndReason: CallConstantsHolder.CallEndReason? = null
    var isInBackground = false

    /** Video and audio state. */
    var isLocalVideoOn = true
    var isLocalAudioOn = true
    var isRemoteVideoOn = true
    var isRemoteAudioOn = true
    var isLocalHold = false
    var isRemoteHold = false

    var callId: String? = ""
    var parentCallId: String? = ""
    var from: String? = ""

    /**
     * The speaker starts as Default for video calls and Off for audio calls. isSpeakerOn treats
     * Default like On, so a new video call reports the speaker on and a new audio call reports it
     * off.
     */
    var speakerState = if (callType == CallConstantsHolder.CallType.VIDEO) {
        CallConstantsHolder.ToggleState.Default
    } else {
        CallConstantsHolder.ToggleState.Off
    }

    /**
     * Whether the call info has been post to cdr.
     */
    private var statusRecord: HashSet<CallConstantsHolder.CallStatus?>? = null

    val channelName: String?
        get() = pogInfo?.channelName
    val pgProfileId: String?
        get() = pogInfo?.pgProfileID

    val pogProfileId: String?
        get() = pogInfo?.pogProfileID

    val isAudioCall: Boolean
        get() = callType == CallConstantsHolder.CallType.AUDIO

    fun getmCallStatus(): CallConstantsHolder.CallStatus? {
        return mCallStatus
    }

    fun getmLastCallStatus(): CallConstantsHolder.CallStatus? {
        return mLastCallStatus
    }

    fun getmCallEndReason(): CallConstantsHolder.CallEndReason? {
        return mCallEndReason
    }

    fun setmCallEndReason(mCallEndReason: CallConstantsHolder.CallEndReason?) {
        this.mCallEndReason = mCallEndReason
    }

    fun isInCallSwitchState(): Boolean {
        return callSwitchStatus != null
    }

    fun isOnHold(): Boolean {
        return isLocalHold || isRemoteHold
    }

    fun isSpeakerOn(): Boolean {
        return speakerState == CallConstantsHolder.ToggleState.Default || speakerState == CallConstantsHolder.ToggleState.On
    }

    /**
     * Whether the record has been logged to cdr.
     */
    fun containCDR(status: CallConstantsHolder.CallStatus?): Boolean {
        // Returns false until the first setCallStatus or putCDR, because the set is created
        // lazily. A null status can also be recorded and found.
        return statusRecord != null && statusRecord!!.contains(status)
    }

    fun putCDR(status: CallConstantsHolder.CallStatus?) {
        if (statusRecord == null) {
            statusRecord = HashSet()
        }
        statusRecord!!.add(status)
    }

    /**
     * The old status moves into mLastCallStatus before it is replaced, and the new status is
     * recorded. For example, after setting A then B, getmLastCallStatus returns A, and containCDR
     * returns true for both A and B.
     */
    fun setCallStatus(mCallStatus: CallConstantsHolder.CallStatus?) {
        mLastCallStatus = this.mCallStatus
        this.mCallStatus = mCallStatus
        putCDR(mCallStatus)
    }

    companion object {
        private const val serialVersionUID = 184082372888595946L
    }
}
