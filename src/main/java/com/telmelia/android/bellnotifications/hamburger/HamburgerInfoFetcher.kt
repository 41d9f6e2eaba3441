/*
 * Requests the hamburger info over the network and hands the result to an optional listener.
 * fetchHamburgerInfo adds fixed flags to the caller's parameters, builds a MyJsService on the
 * app's default Retrofit instance and enqueues a JsCall for the request. The JsCallback then
 * passes the response body or the failure to the listener, and the template validator decides
 * whether a body is passed on.
 */
package com.telmelia.android.bellnotifications.hamburger

import com.telmelia.android.activities.JS
import com.telmelia.android.api.TemplateValidator
import com.telmelia.android.models.newmodel.TemplateCommonMetaData
import com.telmelia.android.myjs.model.HamburgerInfo
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsCallback
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.network.services.MyJsService
import com.telmelia.android.utils.AppUtils2
import retrofit2.Call
import retrofit2.Response

class HamburgerInfoFetcher(val mResponseChecker: TemplateValidator) {

    /**
     * Receives the result of one fetch; both methods also get the code reported by the JsCallback.
     */
    interface HamburgerCallback<T : TemplateCommonMetaData?> {
        fun onSuccess(result: HamburgerInfo?, MESSAGE_CODE: Int)
        fun onError(throwable: Throwable?, MESSAGE_CODE: Int, data: Map<String, String>?)

    }

    companion object

    fun fetchHamburgerInfo(hamburgerCallback: HamburgerCallback<*>?, params: MutableMap<String, String?>) {
        // The caller's map is changed in place, so these entries stay in it afterwards and
        // overwrite any earlier values under the same keys.
        params["myjs"] = "1"
        params["caching"] = "1"
        params["androidMyjsNew"] = "1"
        @Suppress("UNCHECKED_CAST")
        AppUtils2.removeNullValuesStrict(params as Map<String, String>)
        val jsServiceFactory = JsServiceFactory.getInstance()
        val service = jsServiceFactory.getService<MyJsService>(MyJsService::class.java, JS.instance.networkConfigHelper.defaultRetrofit)
        val call = JsCall (service.getHamburgerIinfo(params as Map<String, String>), JS.instance)
        call.callId = 100
        call.tag = "NOTIFICATION_RETROFIT_CALL"
        call.enqueue(object : JsCallback {
            override fun onResponse(call: Call<*>?, response: Response<*>?, code: Int, message: String?) {
                if (hamburgerCallback == null)
                    return
                val responseData = response?.body() as TemplateCommonMetaData?
                if (mResponseChecker.canAcceptNewTemplate(responseData))
                    return
                hamburgerCallback.onSuccess(response?.body() as HamburgerInfo?, code)
            }

            override fun onFailure(call: Call<*>?, throwable: Throwable?, code: Int, message: String?) {
                hamburgerCallback?.onError(throwable, code, null)
            }
        })
    }
}
