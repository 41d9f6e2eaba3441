/*
 * Sends callback requests through the shared Retrofit service's callbackLayerRequest and reports
 * the outcome to a listener. requestCallback sends an empty parameter map and passes the body to a
 * CallBackListener. requestCallbackAtTime builds a parameter map for a scheduled callback and
 * reports to a CallBackResultListener. Both wrap the Retrofit call in a JsCall and enqueue it.
 * ActivityNavigator.handleTemplateStatus sees each response before the listener does, and each
 * failure is turned into a message from the error_type string array. The constructor's context is
 * cast to Activity on every response, so it must be an Activity.
 */
@file:Suppress("UNCHECKED_CAST")

package com.telmelia.android.callback.api

import android.app.Activity
import android.content.Context
import com.telmelia.android.R
import com.telmelia.android.activities.ActivityNavigator
import com.telmelia.android.activities.JS
import com.telmelia.android.callback.view.CallBackListener
import com.telmelia.android.callback.view.CallBackResultListener
import com.telmelia.android.models.RequestCallBackVO
import com.telmelia.android.models.TemplateCommonMetaData
import com.telmelia.android.myjs.MyJsErrorMapper
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsCallback
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.network.services.MyJsService
import com.telmelia.android.utils.AppUtils2
import retrofit2.Call
import retrofit2.Response

class CallbackApi(private val context: Context) {
    fun requestCallback(listener: CallBackListener) {
        val requestParams = HashMap<String, String?>()
        // The map is empty, so this request carries no parameters; the unchecked cast to
        // Map<String, String> is what the file-level Suppress covers.
        JsServiceFactory.getInstance().getService(MyJsService::class.java, JS.getInstance().networkConfigHelper.defaultRetrofit).callbackLayerRequest(requestParams as Map<String, String>).let {
            JsCall(it, context).run {
                // Each request sets its own callId: 1000 here and 1001 for the timed request.
                callId = 1000
                enqueue(object : JsCallback {
                    override fun onResponse(call: Call<*>?, response: Response<*>?, requestCode: Int, requestTag: String?) {
                        // The same body is cast to TemplateCommonMetaData here and to
                        // RequestCallBackVO below, so it must be an instance of both or be null,
                        // or the cast throws.
                        val data = response?.body() as TemplateCommonMetaData?
                        if (ActivityNavigator.handleTemplateStatus(context as Activity, data)) {
                            return
                        }
                        listener.onCallBackRequested(response?.body() as RequestCallBackVO?)
                    }

                    override fun onFailure(call: Call<*>?, error: Throwable?, requestCode: Int, requestTag: String?) {
                        val errorTypes = context.resources.getStringArray(R.array.error_type)
                        // getErrorCode turns the Throwable into an index into error_type, and the
                        // listener receives only that string, not the error itself.
                        listener.onCallBackError(errorTypes[MyJsErrorMapper.instance.getErrorCode(error)])
                    }
                })
            }
        }
    }

    fun requestCallbackAtTime(phone: String?, date: String?, time: String, queryType: String?, email: String?,
                              listener: CallBackResultListener) {
        val requestParams = HashMap<String, String?>()
        requestParams["processQuery"] = "1"
        requestParams["query_type"] = queryType
        requestParams["phone"] = phone
        requestParams["email"] = email
        requestParams["date"] = date
        // Colons become underscores, so a time of "10:30" is sent as "10_30".
        requestParams["startTime"] = time.replace(':', '_')
        requestParams["device"] = "Android_app"
        requestParams["channel"] = "JSAA"
        requestParams["callbackSource"] = "CAL"
        requestParams["rcbResponse"] = "Y"
        // queryType, phone, email and date may be null at this point, and removeNullValues is run
        // on the map in place before it is sent.
        AppUtils2.removeNullValues(requestParams as HashMap<String, String>)
        JsServiceFactory.getInstance().getService(MyJsService::class.java, JS.getInstance().networkConfigHelper.defaultRetrofit).callbackLayerRequest(requestParams as Map<String, String>)
            .let {
                JsCall(it, context).run {
                    callId = 1001
                    enqueue(object : JsCallback {
                        override fun onResponse(call: Call<*>?, response: Response<*>?, requestCode: Int, requestTag: String?) {
                            val data = response?.body() as TemplateCommonMetaData?
                            if (ActivityNavigator.handleTemplateStatus(context as Activity, data)) {
                                return
                            }
                            // This request reports to onCallBackSuccess and onCallBackFailure,
                            // unlike the plain request, which uses onCallBackRequested and
                            // onCallBackError.
                            listener.onCallBackSuccess(response?.body() as RequestCallBackVO?)
                        }

                        override fun onFailure(call: Call<*>?, error: Throwable?, requestCode: Int, requestTag: String?) {
                            val errorTypes = context.resources.getStringArray(R.array.error_type)
                            listener.onCallBackFailure(errorTypes[MyJsErrorMapper.instance.getErrorCode(error)])
                        }
                    })
                }
            }
    }

    companion object
}
