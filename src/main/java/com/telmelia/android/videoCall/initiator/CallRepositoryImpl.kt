/*
 * Sends the call flow's network requests: push-notification posts for starting or switching a
 * call, call logs, and a missed-call SMS alert. Each method builds a service from
 * JsServiceFactory, wraps the Retrofit call in a JsCall, tags it and enqueues it, so every result
 * arrives asynchronously through a JsCallback. The three push-notification methods all write to
 * callDetailsCall, so each new request replaces the reference to the previous one, and cancel()
 * can reach only the most recent request of each kind. For push requests, the call id set on the
 * JsCall comes back as the id in the callback and is turned back into a CallType for the caller.
 */
package com.telmelia.android.videoCall.initiator

import com.telmelia.android.activities.JS
import com.telmelia.android.chat.model.CallCDRResponse
import com.telmelia.android.config.UrlConfigHolder
import com.telmelia.android.models.newmodel.BaseResponseModel
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsCallback
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.network.RepositoryCallback
import com.telmelia.android.network.services.JsCallService
import com.telmelia.android.utils.AppUtils
import com.telmelia.android.utils.AppUtils2
import com.telmelia.android.videoCall.CallInfo
import com.telmelia.android.videoCall.callLogging.CallLogEvent
import com.telmelia.android.videoCall.callLogging.CallLogModel
import com.telmelia.android.videoCall.CallConstantsHolder.CallType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Response

/**
 * Call network requests: push notifications, call logs and the missed-call SMS alert.
 */
class CallRepositoryImpl : CallCdrRepository {

    /**
     * Holds whichever push request ran last, whether from fetchCallCdr, sendCallPushWithInfo or
     * sendCallSwitch, so that cancel() can stop it.
     */
    private var callDetailsCall: JsCall<CallCDRResponse>? = null

    // Missed-call SMS alert request; its response is ignored.
    private var missedCallAlertCall: JsCall<JSONObject>? = null

    /**
     * Latest request from sendCallLog, kept so that cancel() can reach it.
     */
    private var callLogCall: JsCall<BaseResponseModel<Any>>? = null

    override fun fetchCallCdr(
        requestParams: Map<String, String>,
        callType: CallType?,
        callback: RepositoryCallback<CallCDRResponse>?,
    ) {
        // JSONObject(Map) turns each entry into a string field, so mapOf("a" to "1") is sent as
        // {"a":"1"}.
        val jsonObject: JSONObject = JSONObject(requestParams)
        val body: RequestBody = jsonObject.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        val app: JS = JS.getInstance()
        // Built on jsCallRetroFit, like the other push and call-log requests; sendMissedCallAlert
        // uses defaultRetrofit instead.
        val service: JsCallService = JsServiceFactory.getInstance().getService(
            JsCallService::class.java,
            app.networkConfigHelper.jsCallRetroFit,
        )
        callDetailsCall = JsCall(
            service.sendJsCallPushNotification(UrlConfigHolder.getUrlConfig().pushUrl, body),
            app,
        )
        callDetailsCall?.setTag("SPLASH_RETROFIT_CALL")
        // The id set here comes back as the id argument of onResponse, where
        // CallType.fromValue(id) turns it back into a call type for the caller.
        callDetailsCall?.setCallId(callType!!.value)
        callDetailsCall?.enqueue(object : JsCallback {
            override fun onResponse(call: Call<*>?, response: Response<*>?, id: Int, key: String?) {
                // A non-successful HTTP response, a null response or a null callback leads to no
                // callback call at all, so the caller is told nothing in those cases.
                if (response != null && callback != null && response.isSuccessful()) {
                    callback.onSuccess(response.body() as CallCDRResponse?, CallType.fromValue(id))
                }
            }

            override fun onFailure(call: Call<*>?, e: Throwable?, id: Int, key: String?) {
                callback?.onFailure(e!!)
            }
        })
    }

    /**
     * Posts [jsonObject] as a push-notification request; does nothing when it is null.
     * On a successful response carrying a push notification model, [callInfo] is
     * attached to that model before [callback] is notified.
     */
    fun sendCallPushWithInfo(
        callInfo: CallInfo?,
        jsonObject: JSONObject?,
        callback: RepositoryCallback<CallCDRResponse>?,
    ) {
        if (jsonObject == null) {
            return
        }
        val body: RequestBody = jsonObject.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        val app: JS = JS.getInstance()
        val service: JsCallService = JsServiceFactory.getInstance().getService(
            JsCallService::class.java,
            app.networkConfigHelper.jsCallRetroFit,
        )
        callDetailsCall = JsCall(
            service.sendJsCallPushNotification(UrlConfigHolder.getUrlConfig().pushUrl, body),
            app,
        )
        callDetailsCall?.setTag("SPLASH_RETROFIT_CALL")
        // Math.random() returns a value in [0, 1), and toInt truncates it, so the result is in
        // 0..99; for example, 0.427 gives 42.
        val rndCallId: Int = (Math.random() * 100).toInt()
        // The random id is used only when callInfo or its callType is null, and in that case it is
        // what CallType.fromValue receives in onResponse.
        callDetailsCall?.setCallId(callInfo?.callType?.value ?: rndCallId)
        callDetailsCall?.enqueue(object : JsCallback {
            override fun onResponse(call: Call<*>?, response: Response<*>?, id: Int, key: String?) {
                if (callback != null) {
                    // The callback is checked before the response, so with no callback the
                    // response is never inspected.
                    if (response!!.isSuccessful()) {
                        val body: CallCDRResponse? = response.body() as CallCDRResponse?
                        if (body != null && body.items != null) {
                            val items: CallCDRResponse.Items = body.items!!
                            // onSuccess is called only when the body, its items and
                            // pushJsCallNotificationModel are all present; in any other case the
                            // caller gets no callback.
                            if (items.pushJsCallNotificationModel != null) {
                                val pushModel: CallCDRResponse.CallCDRInfo = body.items!!.pushJsCallNotificationModel!!
                                // Sets callInfo on the model inside body itself, so the callback
                                // receives the response with callInfo already attached.
                                pushModel.callInfo = callInfo
                                callback.onSuccess(body, CallType.fromValue(id))
                            }
                        }
                    }
                }
            }

            override fun onFailure(call: Call<*>?, e: Throwable?, id: Int, key: String?) {
                val message = "onResponse: Call CDR FAILED " + e!!.localizedMessage
                callback?.onFailure(e!!)
            }
        })
    }

    /**
     * Posts [callLog]; does nothing when it is null. A log without events is
     * still sent, but reported to the crash reporter first.
     */
    fun sendCallLog(
        callLog: CallLogModel?,
        callback: RepositoryCallback<BaseResponseModel<Any?>>?,
    ) {
        if (callLog == null) return
        val eventList: ArrayList<CallLogEvent>? = callLog.eventList
        // A null list and an empty list are treated the same way.
        val isEventListEmpty: Boolean = eventList == null || eventList.isEmpty()
        if (isEventListEmpty) {
            val cachedCallLog: CallLogModel = callLog
            // The problem is recorded rather than thrown, so the request below is still sent.
            JS.getInstance().factory.crashReporter.recordException(
                IllegalStateException(
                    "Call log must not contain empty event list. " +
                        "Call id : " + cachedCallLog.callId,
                ),
                null,
            )
        }
        val app: JS = JS.getInstance()
        val service: JsCallService = JsServiceFactory.getInstance().getService(
            JsCallService::class.java,
            app.networkConfigHelper.jsCallRetroFit,
        )
        // The CallLogModel object is handed to the service directly, not turned into a JSON body
        // here as the push methods do.
        callLogCall = JsCall(
            service.sendCallLog(UrlConfigHolder.getUrlConfig().callLogUrl, callLog),
            app,
        )
        callLogCall?.setTag("SPLASH_RETROFIT_CALL")
        callLogCall?.enqueue(object : JsCallback {
            override fun onResponse(call: Call<*>?, response: Response<*>?, id: Int, key: String?) {
                if (response != null && callback != null && response.isSuccessful()) {
                    // Unlike the push methods, this passes the raw id to onSuccess without
                    // converting it to a CallType, and no call id is set on this request.
                    callback.onSuccess(response.body() as BaseResponseModel<Any?>?, id)
                }
            }

            override fun onFailure(call: Call<*>?, e: Throwable?, id: Int, key: String?) {
                if (callback != null) {
                    // The failure reaches the crash reporter only when a callback is present; with
                    // no callback it is dropped.
                    JS.getInstance().factory.crashReporter.logException(e)
                    callback.onFailure(e!!)
                }
            }
        })
    }

    override fun cancel() {
        // Each stored request is cancelled only if isExecuted() is true; a request that exists but
        // has not run is left alone.
        callDetailsCall?.let { if (it.isExecuted()) it.cancel() }
        missedCallAlertCall?.let { if (it.isExecuted()) it.cancel() }
        callLogCall?.let { if (it.isExecuted()) it.cancel() }
    }

    /**
     * Sends the missed-call SMS alert for [callerInfo]; does nothing when it has
     * no pog info. The response is ignored.
     */
    fun sendMissedCallAlert(callerInfo: CallInfo?) {
        // Because of the ?. operator, a null callerInfo also returns here, which lets Kotlin treat
        // callerInfo as non-null in the lines below.
        if (callerInfo?.pogInfo == null) {
            return
        }
        // The parameters come from both profile ids and the sValue of the call's type.
        val params = AppUtils2.buildProfileChecksumParams(
            callerInfo.pgProfileId,
            callerInfo.pogProfileId,
            callerInfo.callType.sValue,
        )
        val app: JS = JS.getInstance()
        val service: JsCallService = JsServiceFactory.getInstance().getService(
            JsCallService::class.java,
            app.networkConfigHelper.defaultRetrofit,
        )
        missedCallAlertCall = JsCall(
            service.sendMissedCallAlertSms(params),
            app,
        )
        missedCallAlertCall?.setTag("SPLASH_RETROFIT_CALL")
        // The same random id in 0..99 as in sendCallPushWithInfo; nothing reads it, since both
        // handlers are empty.
        missedCallAlertCall?.setCallId((Math.random() * 100).toInt())
        missedCallAlertCall?.enqueue(object : JsCallback {
            override fun onResponse(call: Call<*>?, response: Response<*>?, id: Int, key: String?) {
            }

            override fun onFailure(call: Call<*>?, e: Throwable?, id: Int, key: String?) {
            }
        })
    }

    /**
     * Posts [jsonObject] as a push-notification request whose call id is the value
     * of [callType]; does nothing when [jsonObject] is null.
     */
    fun sendCallSwitch(
        jsonObject: JSONObject?,
        callType: CallType?,
        callback: RepositoryCallback<CallCDRResponse>?,
    ) {
        if (jsonObject == null) {
            return
        }
        val body: RequestBody = jsonObject.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        val app: JS = JS.getInstance()
        val service: JsCallService = JsServiceFactory.getInstance().getService(
            JsCallService::class.java,
            app.networkConfigHelper.jsCallRetroFit,
        )
        callDetailsCall = JsCall(
            service.sendJsCallPushNotification(UrlConfigHolder.getUrlConfig().pushUrl, body),
            app,
        )
        callDetailsCall?.setTag("SPLASH_RETROFIT_CALL")
        // Uses the same id round trip as fetchCallCdr: the value set here comes back in onResponse
        // as the CallType for the caller.
        callDetailsCall?.setCallId(callType!!.value)
        callDetailsCall?.enqueue(object : JsCallback {
            override fun onResponse(call: Call<*>?, response: Response<*>?, id: Int, key: String?) {
                // Uses the same rule as fetchCallCdr: an unsuccessful or null response, or a null
                // callback, means no callback call.
                if (response != null && callback != null && response.isSuccessful()) {
                    callback.onSuccess(response.body() as CallCDRResponse?, CallType.fromValue(id))
                }
            }

            override fun onFailure(call: Call<*>?, e: Throwable?, id: Int, key: String?) {
                val message = "onResponse: Call switch FAILED " + e!!.localizedMessage
                callback?.onFailure(e!!)
            }
        })
    }
}
