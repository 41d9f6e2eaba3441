/*
 * Sends the two notification settings requests, one fetching the category list and one updating a
 * category's status, through a Retrofit service from JsServiceFactory wrapped in a JsCall. Each
 * call is tagged with its REQ_ constant as call id and then enqueued, and its outcome goes to the
 * caller's ResponseCallback. A response reaches onSuccess only after the TemplateValidator check,
 * while a failure reaches onError, with the update's request params attached so the caller can
 * tell which key failed. In both paths, the responseCode from JsCallback is forwarded as the
 * requestType argument.
 */
package com.telmelia.android.notificationsettings.network

import com.telmelia.android.activities.JS
import com.telmelia.android.api.TemplateValidator
import com.telmelia.android.models.newmodel.TemplateCommonMetaData
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsCallback
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.notificationsettings.NotificationSettingsService
import com.telmelia.android.utils.AppUtils2.removeNullValuesFromMap
import retrofit2.Call
import retrofit2.Response

class NotificationSettingsApi(mResponseChecker: TemplateValidator) {
    
    val responseChecker: TemplateValidator = mResponseChecker
    
    fun fetchCategories(callback: ResponseCallback<TemplateCommonMetaData>?) {
        val call = JsCall(
                JsServiceFactory.getInstance()
                        .getService(NotificationSettingsService::class.java,
                                JS.getInstance().networkConfigHelper.defaultRetrofit)
                        .fetchNotificationCategories(), JS.getInstance())
        // Callers compare the forwarded responseCode against these same request constants to pick
        // a branch.
        call.setCallId(REQ_NOTIFICATION_CATEGORIES)
        call.enqueue(object : JsCallback {
            override fun onResponse(retrofitCall: Call<*>?, response: Response<*>?, responseCode: Int, responseBody: String?) {
                callback?.also {
                    // The body is passed on only when responseChecker.canAcceptNewTemplate returns false.
                    // Otherwise the callback is not called at all.
                    if (!responseChecker.canAcceptNewTemplate(response?.body() as TemplateCommonMetaData?)) {
                        callback.onSuccess(response?.body() as TemplateCommonMetaData?, responseCode)
                    }
                }
            }
            
            override fun onFailure(retrofitCall: Call<*>?, throwable: Throwable?, responseCode: Int, responseBody: String?) {
                // A fetch has no request params, so onError receives null, and throwable must be
                // non-null here.
                callback?.onError(throwable!!, responseCode, null)
            }
        })
    }
    
    fun updateCategoryStatus(requestParams: Map<String, String>, callback: ResponseCallback<TemplateCommonMetaData>?) {
        // Null values are stripped from the map before it is passed to the service.
        removeNullValuesFromMap(requestParams)
        val call = JsCall(
                JsServiceFactory.getInstance()
                        .getService(NotificationSettingsService::class.java,
                                JS.getInstance().networkConfigHelper.defaultRetrofit)
                        .updateNotificationCategoryStatus(requestParams), JS.getInstance())
        call.setCallId(REQ_NOTIFICATION_UPDATE)
        call.enqueue(object : JsCallback {
            override fun onResponse(retrofitCall: Call<*>?, response: Response<*>?, responseCode: Int, responseBody: String?) {
                callback?.also {
                    // The same validator gate as in fetchCategories decides whether onSuccess
                    // runs.
                    if (!responseChecker.canAcceptNewTemplate(response?.body() as TemplateCommonMetaData?)) {
                        callback.onSuccess(response?.body() as TemplateCommonMetaData?, responseCode)
                    }
                }
            }
            
            override fun onFailure(retrofitCall: Call<*>?, throwable: Throwable?, responseCode: Int, responseBody: String?) {
                // The sent params are attached so the caller can restore the toggle for
                // notificationKey.
                callback?.onError(throwable!!, responseCode, requestParams)
            }
        })
    }
    
    /**
     * T limits responses to TemplateCommonMetaData subtypes, and callers cast to the concrete
     * response type based on requestType.
     */
    interface ResponseCallback<T : TemplateCommonMetaData> {
        fun onSuccess(response: T?, requestType: Int)
        fun onError(throwable: Throwable, requestType: Int, requestParams: Map<String, String>?)
    }

    companion object {
        /**
         * Request type ids, which must stay distinct because the presenter branches on them.
         */
        const val REQ_NOTIFICATION_CATEGORIES = 100
        const val REQ_NOTIFICATION_UPDATE = 101
    }
}
