/*
 * Turns call actions and status changes into CDR status pushes and call-switch requests sent
 * through CallRepositoryImpl. The handler passes itself as the callback on every request, so every
 * response arrives in onSuccess. onSuccess may notify the registered CallNotifier and then posts
 * either a bottom sheet or the call info on the app event bus. lastCdr is shared by all pushes, so
 * a status identical to the previous one is dropped. setCallNotifier must run before responses
 * arrive, or their notifications are lost.
 */
package com.telmelia.android.videoCall.state

import android.text.TextUtils
import com.telmelia.android.activities.JS
import com.telmelia.android.chat.model.CallCDRResponse
import com.telmelia.android.chat.model.ContactErrorModel
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.network.RepositoryCallback
import com.telmelia.android.utils.AppUtils2
import com.telmelia.android.videoCall.CallConstantsHolder
import com.telmelia.android.videoCall.CallConstantsHolder.CallAction
import com.telmelia.android.videoCall.CallConstantsHolder.CallBehaviour
import com.telmelia.android.videoCall.CallConstantsHolder.CallStatus
import com.telmelia.android.videoCall.CallConstantsHolder.CallType
import com.telmelia.android.videoCall.CallInfo
import com.telmelia.android.videoCall.agora.CallEngine
import com.telmelia.android.videoCall.error.CallInfoHolder
import com.telmelia.android.videoCall.error.ContactErrorEntry
import com.telmelia.android.videoCall.error.ContactErrorHolder
import com.telmelia.android.videoCall.error.ContactErrorPair
import com.telmelia.android.videoCall.error.ContactErrorRecord
import com.telmelia.android.videoCall.initiator.CallRepositoryImpl
import org.json.JSONException
import org.json.JSONObject

class CallEventHandler(private val apiManager: CallRepositoryImpl, private val engine: CallEngine?) : CallEventListener,
    RepositoryCallback<CallCDRResponse> {

    companion object {
        @JvmField
        val TAG: String = CallEventListener::class.java.simpleName
    }

    override fun onTokenExpired() {}

    /**
     * The handler continues only when the response, its items and the push model are all
     * non-empty. A bottom sheet takes precedence over callInfo. The model's pogChecksum, not its
     * callID, is passed as showBottomSheet's callId argument.
     */
    override fun onSuccess(result: CallCDRResponse?, tag: Any?) {
        val response: CallCDRResponse? = result
        if (!CommonUtils.isEmptyValue(response) && !CommonUtils.isEmptyValue(response?.items)
            && !CommonUtils.isEmptyValue(response?.items?.pushJsCallNotificationModel)) {
            val info = response?.items?.pushJsCallNotificationModel
            if (info != null) {
                if (info.notificationStatus) {
                    // callNotifier is null until setCallNotifier is called, and in that case the
                    // event is skipped.
                    callNotifier?.onCallEvent(info.callID, info.parentCallId)
                }
                if (info.bottomSheet != null) {
                    showBottomSheet(info.bottomSheet, info.pogChecksum, info.callInfo)
                } else if (info.callInfo != null) {
                    openJsCall(info.callInfo)
                }
            }
        }
    }

    private var callNotifier: CallNotifier? = null

    // Last CDR status sent, so the same status is not pushed twice in a row.
    private var lastCdr: String = ""

    fun openJsCall(callInfo: CallInfo?) {
        // The !! throws on a null callInfo. onSuccess calls this only after checking callInfo for
        // null.
        JS.getInstance().eventBus.removeItem(CallInfoHolder(callInfo!!))
    }

    /**
     * Failures are ignored. lastCdr was already updated before the request, so repeating the same
     * status will not resend it.
     */
    override fun onFailure(error: Throwable) {}

    override fun setCallNotifier(eventNotifier: CallNotifier?) {
        callNotifier = eventNotifier
    }

    /**
     * Only pick, hold and resume actions produce a CDR, always with notify false. Local and remote
     * hold both send "Hold", so the second one is dropped as a duplicate of lastCdr.
     */
    override fun handleAction(action: CallAction?, callInfo: CallInfo?) {
        val callId = callInfo?.callId
        when (action) {
            CallAction.LOCAL_PICK_CALL -> sendCdr(cdr = "Rec", callId = callId, callInfo = callInfo, notify = false)
            CallAction.LOCAL_HOLD, CallAction.REMOTE_HOLD -> sendCdr(cdr = "Hold", callId = callId, callInfo = callInfo, notify = false)
            CallAction.LOCAL_RESUME, CallAction.REMOTE_RESUME -> sendCdr(cdr = "Res", callId = callId, callInfo = callInfo, notify = false)
            else -> {}
        }
    }

    /**
     * Nothing is sent for incoming calls, for calls with no status or no call id, or for calls at
     * CALL_ENDING (6) or later. For example, an outgoing call at IN_CALL (5) switching to VIDEO
     * sends "Rec" with "Video", while the same call at CALL_ENDING sends nothing.
     */
    override fun handleStatus(type: CallType?, callInfo: CallInfo?) {
        if (callInfo != null && callInfo.getmCallStatus() != null && callInfo.callBehaviour != CallConstantsHolder.CallBehaviour.INCOMING) {
            if (callInfo.getmCallStatus()!!.value < CallConstantsHolder.CallStatus.CALL_ENDING.value && !TextUtils.isEmpty(callInfo.callId)) {
                apiManager.sendCallSwitch (
                    AppUtils2.buildJsonParams(
                        callInfo.pgProfileId,
                        callInfo.pogProfileId,
                        "Rec",
                        type?.sValue,
                        callInfo.callId,
                        callInfo.parentCallId
                    ), type, this
                )
            }
        }
    }

    /**
     * RINGING sends "Ring". IN_CALL sends "Rec" only for outgoing calls. CALL_ENDING with an end
     * reason sends "Fin" if the call ever reached connecting or in-call, and otherwise the
     * reason's own status. For example, a remote decline while ringing gives REMOTE_DECLINED,
     * which sends "Decline".
     */
    override fun handleError(status: CallStatus?, callInfo: CallInfo?) {
        var notify = false
        val callId = callInfo?.callId
        when (status) {
            CallStatus.RINGING -> sendCdr(cdr = "Ring", callId = callId, callInfo = callInfo, notify = false)
            CallStatus.IN_CALL -> if ((if (callInfo != null) callInfo.callBehaviour else null) == CallBehaviour.OUTGOING) sendCdr(cdr = "Rec", callId = callId, callInfo = callInfo, notify = false)
            CallStatus.CALL_ENDING -> {
                val reason = if (callInfo != null) callInfo.getmCallEndReason() else null
                if (reason != null) {
                    // notify is true only when an engine exists and video is off. A null engine
                    // gives false.
                    notify = engine != null && !engine.isVideoEnabled()
                    // The !! cannot throw here, because reason is non-null only when callInfo is
                    // non-null.
                    if (callInfo!!.containCDR(CallStatus.IN_CALL) || callInfo.containCDR(
                            CallStatus.CONNECTING
                        )
                    ) {
                        sendCdr(
                            cdr = "Fin",
                            callId = callId,
                            callInfo = callInfo,
                            notify = notify
                        )
                    } else {
                        sendCdr(cdr = reason.status, callId = callId, callInfo = callInfo, notify = notify)
                    }
                }
            }
            else -> {}
        }
    }

    fun sendCdr(cdr: String, callId: String?, callInfo: CallInfo?, notify: Boolean) {
        // A bottom sheet whose hitCDR is false suppresses every push for the call. This happens
        // before the duplicate check, so lastCdr is left unchanged.
        if (callInfo != null && callInfo.pogInfo != null && callInfo.pogInfo!!.bottomSheet != null && !callInfo.pogInfo!!.bottomSheet!!.hitCDR) {
            return
        }
        // Only consecutive repeats are dropped. For example, Hold then Hold sends one push, while
        // Hold, Res, Hold sends three.
        if (TextUtils.isEmpty(cdr) || cdr == lastCdr) {
            return
        }
        // Recorded after the callId check, so a status dropped for an empty callId is sent once
        // the callId is known.
        if (TextUtils.isEmpty(callId)) {
            return
        }
        lastCdr = cdr
        val behaviour = if (callInfo != null) callInfo.callBehaviour else null
        val outgoing = behaviour == CallBehaviour.OUTGOING
        // The profile ids swap with direction. An outgoing call sends pgProfileId as pgUsername
        // and pogProfileId as pogUsername, while an incoming call, or a call with no behaviour,
        // sends them the other way round.
        val pgUsername = if (outgoing) {
            if (callInfo != null) {
                callInfo.pgProfileId
            } else {
                null
            }
        } else {
            if (callInfo != null) {
                callInfo.pogProfileId
            } else {
                null
            }
        }
        val pogUsername = if (outgoing) {
            if (callInfo != null) {
                callInfo.pogProfileId
            } else {
                null
            }
        } else {
            if (callInfo != null) {
                callInfo.pgProfileId
            } else {
                null
            }
        }
        val callType = if (callInfo != null) callInfo.callType else null
        val sValue = if (callType != null) {
            callType.sValue
        } else {
            null
        }
        // The params are copied into a mutable map so that callId and parentCallId can be added
        // afterwards.
        val pushCdrRequest: MutableMap<String, String?> = AppUtils2.buildSearchParams(
            pgUsername,
            pogUsername,
            cdr,
            sValue,
            if (callInfo != null) {
                callInfo.channelName
            } else {
                null
            }, null).toMutableMap()

        pushCdrRequest["callId"] = callId
        pushCdrRequest["parentCallId"] = if (callInfo != null) {
            callInfo.parentCallId
        } else {
            null
        }
        val data  = JSONObject(pushCdrRequest)
        try {
            data.put("notify", notify)
        } catch (e: JSONException) {
            e.printStackTrace()
            JS.getInstance().factory.crashReporter.logException(e)
        }
        apiManager.sendCallPushWithInfo(callInfo, data, this)
    }

    /**
     * The target is chosen by callInitiateView, compared without regard to case. "chatThread"
     * posts a ContactErrorPair, pdSource a ContactErrorHolder and listingSource a
     * ContactErrorEntry. Any other value, or a null info, posts a ContactErrorRecord.
     */
    fun showBottomSheet(
        bottomSheet: ContactErrorModel?,
        callId: String?,
        info: CallInfo?
    ) {
        if (bottomSheet == null) {
            return
        }
        if (info != null && "chatThread".equals(info.callInitiateView, true)) {
            JS.getInstance().eventBus.removeItem(
                ContactErrorPair(
                    bottomSheet,
                    callId
                )
            )
        } else if (info != null && CallConstantsHolder.pdSource.equals(info.callInitiateView, true)) {
            JS.getInstance().eventBus.removeItem(
                ContactErrorHolder(
                    bottomSheet,
                    callId
                )
            )
        } else if (info != null && CallConstantsHolder.listingSource.equals(info.callInitiateView, true)) {
            JS.getInstance().eventBus.removeItem(
                ContactErrorEntry(
                    bottomSheet,
                    callId
                )
            )
        } else {
            JS.getInstance().eventBus.removeItem(
                ContactErrorRecord(
                    bottomSheet,
                    callId
                )
            )
        }
    }

}
