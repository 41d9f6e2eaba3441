/*
 * Contract for a call log: start it from call info, add events and the version, then end it.
 */
package com.telmelia.android.videoCall.callLogging

import com.telmelia.android.videoCall.CallInfo

interface CallLogTracker {

    fun endCall(callId: String?)
    fun addEvent(callId: String?, event: CallLogEvent?)
    fun updateAgoraVersion(callId: String?, agoraVersion: String?)
    fun startCallLog(callInfo: CallInfo)
}
