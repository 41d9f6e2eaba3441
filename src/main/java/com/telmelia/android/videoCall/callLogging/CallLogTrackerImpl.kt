/*
 * Builds a log model when a call starts, collects events and the Agora version in a CallLogStore
 * while the call runs, and uploads the model when the call ends. startCallLog must come first,
 * because the store drops events and versions for ids it does not hold. The model leaves the store
 * only after the server answers with status 200.
 */
package com.telmelia.android.videoCall.callLogging

import android.os.Build
import android.util.Log
import com.telmelia.android.activities.JS
import com.telmelia.android.models.newmodel.BaseResponseModel
import com.telmelia.android.network.RepositoryCallback
import com.telmelia.android.searchresult.SearchParamMapper
import com.telmelia.android.utils.AppUtils2
import com.telmelia.android.videoCall.CallConstantsHolder
import com.telmelia.android.videoCall.CallInfo
import com.telmelia.android.videoCall.initiator.CallRepositoryImpl
import com.telmelia.android.videoCall.state.CallEventHandler

class CallLogTrackerImpl : CallLogTracker {
    private val store: CallLogStore = CallLogStore()
    private val initiator = CallRepositoryImpl()

    /**
     * The call direction decides the participants. For an INCOMING call the sender is
     * pogProfileId, the receiver is pgProfileId and userType is "pog"; any other direction swaps
     * the two ids and gives "pg". The channel name serves as the call id.
     */
    private fun buildModel(callInfo: CallInfo): CallLogModel {
        val isReceiver =
            callInfo.callBehaviour == CallConstantsHolder.CallBehaviour.INCOMING
        val callId = callInfo.channelName
        val sender = if (isReceiver) callInfo.pogProfileId else callInfo.pgProfileId
        val receiver = if (isReceiver) callInfo.pgProfileId else callInfo.pogProfileId
        val userType = if (isReceiver) "pog" else "pg"
        val callLogModel = CallLogModel(
            callId,
            sender,
            receiver,
            userType,
            callInfo.callType.sValue
        )
        val appInfo = JS.getInstance().factory.appHelper
        callLogModel.appVersion = appInfo.getAppVersion().toString()
        callLogModel.deviceDetails =
            "DEVICE_BRAND: " + Build.BRAND + " DEVICE_MODEL: " + Build.MODEL
        callLogModel.deviceId = AppUtils2.getAdvertisingId()
        callLogModel.osDetails = java.lang.String.valueOf(Build.VERSION.SDK_INT)
        callLogModel.networkConType = SearchParamMapper.networkType(JS.getInstance())
        return callLogModel
    }

    private fun submitModel(callLogModel: CallLogModel) {
        initiator.sendCallLog(callLogModel, object :
            RepositoryCallback<BaseResponseModel<Any?>> {
            // After an upload failure or any status other than 200, the model stays in the store,
            // so a later endCall for the same id sends it again.
            override fun onSuccess(model: BaseResponseModel<Any?>?, data: Any?) {
                if (model != null && model!!.headerModel != null
                    && model!!.headerModel!!.statusCode == 200 && store != null
                    && callLogModel != null
                ) {
                    store.removeModel(callLogModel.callId)
                }
            }

            override fun onFailure(e: Throwable) {
                Log.e(CallEventHandler.TAG, "onFailure: $e")
            }
        })
    }

    /**
     * Does nothing when no model is stored for the id, for example before startCallLog or after a
     * successful upload.
     */
    override fun endCall(callId: String?) {
        val callLogModel: CallLogModel? = store.getModel(callId)
        if (callLogModel != null) {
            submitModel(callLogModel)
        }
    }

    override fun addEvent(callId: String?, event: CallLogEvent?) {
        store.addEvent(callId, event)
    }

    override fun updateAgoraVersion(callId: String?, agoraVersion: String?) {
        store.setAgoraVersion(callId, agoraVersion)
    }

    override fun startCallLog(callInfo: CallInfo) {
        val callLogModel: CallLogModel = buildModel(callInfo)
        store.putModel(callLogModel)
        val isReceiver =
            callInfo.callBehaviour == CallConstantsHolder.CallBehaviour.INCOMING
        val callSetupEvent = CallLogEvent(
            if (isReceiver) "CALL_RECEIVED" else "CALL_INITIATED"
        )
        // Must follow putModel, because the store ignores events for an id it does not yet hold.
        store.addEvent(callLogModel.callId, callSetupEvent)
    }

}
