/*
 * Fire-and-forget helpers that tell the backend a notification was opened or delivered, through a
 * NotificationService built on the default Retrofit. Open tracking uses a plain JsCall whose
 * callbacks ignore the outcome, and it swallows exceptions thrown while building or enqueuing.
 * Delivery tracking uses JsCallWithRetry. When the response's TemplateCommonMetaData reports
 * deviceUpgradeFlag as true, it clears that flag in the user session store.
 */
package com.telmelia.android.network

import com.telmelia.android.activities.JS
import com.telmelia.android.models.TemplateCommonMetaData
import com.telmelia.android.network.services.NotificationService
import com.telmelia.android.utils.AppLogger
import com.telmelia.android.utils.AppUtils2
import retrofit2.Call
import retrofit2.Response
import java.util.HashMap

object RetrofitUtils {
    private val TAG = RetrofitUtils::class.java.simpleName

    @JvmStatic
    fun trackOpenNotificationToApi(mNotificationKey: String?, mMessageId: String?) {
        try {
            val bodyParams = HashMap<String, String?>()
            // Null arguments are left out, so the key is absent from the body rather than null.
            if (mNotificationKey != null) bodyParams["notificationKey"] = mNotificationKey
            if (mMessageId != null) bodyParams["messageId"] = mMessageId
            val service = JsServiceFactory.instance.getService(NotificationService::class.java, JS.getInstance().networkConfigHelper.defaultRetrofit)
            val callback: JsCallback = object : JsCallback {
                override fun onResponse(call: Call<*>?, response: Response<*>?, code: Int, response1: String?) {}
                override fun onFailure(call: Call<*>?, t: Throwable?, code: Int, errorMessage: String?) {}
            }
            @Suppress("UNCHECKED_CAST")
            val serviceCall = service.trackOpenNotification(AppUtils2.removeNullValuesStrict(bodyParams as Map<String, String>)!!)
            JsCall(serviceCall).enqueue(callback)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * There is no try/catch here, so exceptions while building the call reach the caller.
     */
    fun trackDeliveryNotificationToApi(params: Map<String, String?>) {
        val service = JsServiceFactory.instance.getService(NotificationService::class.java, JS.getInstance().networkConfigHelper.defaultRetrofit)
        val callback: JsCallback = object : JsCallback {
            override fun onResponse(call: Call<*>?, response: Response<*>?, code: Int, response1: String?) {
                // A null body gives null and nothing is changed.
                val templateCommonMetaData = response?.body() as TemplateCommonMetaData?
                if (templateCommonMetaData != null && templateCommonMetaData.deviceUpgradeFlag !== null && templateCommonMetaData.deviceUpgradeFlag!!) {
                    JS.getInstance().factory.userSessionStore.setDeviceUpgradeFlag(false)
                    AppLogger.debugMessage(TAG, "deviceUpgradeFlag set to false")
                }
            }

            override fun onFailure(call: Call<*>?, t: Throwable?, code: Int, errorMessage: String?) {}
        }
        @Suppress("UNCHECKED_CAST")
        val serviceCall = service.trackDeliveryNotification(AppUtils2.removeNullValuesStrict(params as Map<String, String>)!!)
        // Failures are retried as the default RetryPolicy allows.
        JsCallWithRetry(serviceCall).enqueue(callback)
    }
}
