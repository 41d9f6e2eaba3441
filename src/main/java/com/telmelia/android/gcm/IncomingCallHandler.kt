/*
 * Turns a call push model into one of two outcomes. A "Silent_VideoChat" key sends an in-process
 * local broadcast with the call state. Any other key builds a CallInfo, starts a call log, and
 * then either starts the call service or screen, or records the call as missed or busy. handle
 * must run first, because it sets commandModel, which initiateIncomingCall reads.
 */
package com.telmelia.android.gcm

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import com.telmelia.android.activities.JS
import com.telmelia.android.models.JsCallPushNotificationModel
import com.telmelia.android.models.NotificationCommandModel
import com.telmelia.android.utils.MissedCallNotifier
import com.telmelia.android.videoCall.CallConstantsHolder
import com.telmelia.android.videoCall.CallInfo
import com.telmelia.android.videoCall.callLogging.CallLogEvent
import com.telmelia.android.videoCall.initiator.CallRepositoryImpl
import com.telmelia.android.videoCall.service.CallService
import com.telmelia.android.videoCall.state.CallEventHandler
import com.telmelia.android.videoCall.ui.CallActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager as a

class IncomingCallHandler(context: Context) : AbstractNotificationHandler(context) {
    /**
     * Set by handle; reading it before handle runs throws UninitializedPropertyAccessException.
     */
    lateinit var commandModel: JsCallPushNotificationModel

    private fun initiateIncomingCall() {
        val callLogTracker = JS.instance.getCallLogger()
        val repository = CallRepositoryImpl()
        val callEventHandler = CallEventHandler(repository, null)
        // callInfo is null when either profile id or the channel name is missing, or when calltype
        // maps to no CallType; in that case nothing is logged, shown or reported.
        val callInfo = if (commandModel.pgProfileID != null && commandModel.pogProfileID != null
            && commandModel.channelName != null) {
            CallConstantsHolder.CallType.fromValue(commandModel.calltype)?.let { callType ->
                CallInfo(CallConstantsHolder.CallBehaviour.INCOMING, callType, commandModel).apply {
                    // Both callId and parentCallId take the push's parentCallId, so the CDRs below
                    // are keyed by the parent call id.
                    callId = commandModel.parentCallId
                    parentCallId = commandModel.parentCallId
                    setCallStatus(CallConstantsHolder.CallStatus.STARTING)
                }
            }
        } else null

        if (callInfo != null) {
            // Start call log tracking
            callLogTracker.startCallLog(callInfo)
            // A native phone call is checked first, so it decides the busy reason whenever both
            // are true; a running CallService means an in-app call is already active.
            val isUserBusy = CallService.isPhoneBusy(this)
            if (!isUserBusy && !CallService.isServiceRunning(this)) {
                callEventHandler.sendCdr("Ring", callInfo.callId, callInfo, false)
                val callServiceIntent = Intent(this, CallService::class.java)
                val bundle = Bundle().apply { putSerializable("call_info", callInfo) }
                // Above API 28 the call service is started in the foreground with the CallInfo
                // under "call_info"; on API 28 and below the call screen is opened directly
                // instead.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    startForegroundService(callServiceIntent.apply { putExtras(bundle) })
                } else {
                    CallActivity.start(this, callInfo)
                }
            } else {
                // The missed-call notice needs a recognised call type; the busy CDR below is sent
                // with its flag set to true, unlike the "Ring" CDR.
                CallConstantsHolder.CallType.fromValue(commandModel.calltype)?.let {
                    MissedCallNotifier.notifyMissedCall(this,
                        commandModel,
                        it.value)
                }
                callEventHandler.sendCdr(if (isUserBusy) "BusyOnNative" else "BusyOnJS", callInfo.callId, callInfo, true)
                val callLogEvent = CallLogEvent(eventName = "BUSY", detail = if (isUserBusy) "Busy on native call" else "Busy on Telmelia call")
                callLogTracker.addEvent(callInfo.channelName, callLogEvent)
                // Closes the call log opened above, so a rejected call leaves no open log entry.
                callLogTracker.endCall(callInfo.channelName)
            }
        }
    }

    /**
     * Delivery is tracked before the cast, so even a silent push is counted; a null model or any
     * other model type makes the cast throw.
     */
    override fun handle(model: NotificationCommandModel?) {
        trackDelivery(model)
        commandModel = model as JsCallPushNotificationModel
        val notificationKey: String? = model.notificationKey

        // A silent push starts no call; it only passes state, channel id and parent call id to
        // local receivers of "callInstantActionReceived".
        if (!TextUtils.isEmpty(notificationKey) && NOTIFICATIONKEY_SILENT_VIDEOCHAT == notificationKey) {
            val instantCallIntent = Intent()
            instantCallIntent.action = "callInstantActionReceived"
            instantCallIntent.putExtra("state", commandModel.state)
            instantCallIntent.putExtra("channelId", commandModel.channelName)
            instantCallIntent.putExtra("parentCallId", commandModel.parentCallId)
            a.getInstance(applicationContext).sendBroadcast(instantCallIntent)
        } else {
            initiateIncomingCall()
        }
    }

    companion object {
        private const val NOTIFICATIONKEY_SILENT_VIDEOCHAT = "Silent_VideoChat"
    }
}
