/*
 * Four request methods each build a Retrofit call from one of two services and pass it through
 * enqueue, which wraps it in a JsCall and tags it by pager slot. Each method then maps
 * JsCallback's onResponse and onFailure onto its own ProfileDataFetcher callback. Three of them
 * report back with the viewType they were given; viewProfile reports the status code instead. Both
 * services are built at construction from the same default Retrofit, so JS.getInstance() must be
 * ready before this class is created.
 */
package com.telmelia.android.di.model

import com.telmelia.android.activities.JS
import com.telmelia.android.models.TemplateCommonMetaData
import com.telmelia.android.models.VerificationData
import com.telmelia.android.models.newmodel.BaseResponseModel
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsCallback
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.network.services.SocialService
import com.telmelia.android.profiledetail.model.ProfileData
import com.telmelia.android.profiledetail.service.ProfileDetailService
import retrofit2.Call
import retrofit2.Response

/**
 * Loads the pages of the profile pager over the profile-detail service. Every call is tagged with the
 * pager slot (viewType % 5) that the pager cancels when the slot is reused.
 */
class ProfileDataFetcherImpl : ProfileDataFetcher {
    private val service: ProfileDetailService = JsServiceFactory.instance
        .getService(ProfileDetailService::class.java, JS.getInstance().networkConfigHelper.defaultRetrofit)
    private val socialService: SocialService = JsServiceFactory.instance
        .getService(SocialService::class.java, JS.getInstance().networkConfigHelper.defaultRetrofit)

    /**
     * The tag is the Kotlin remainder as a string, so viewTypes 7 and 12 share tag "2", and a
     * negative viewType such as -3 gives "-3".
     */
    private fun <T> enqueue(call: Call<T>, viewType: Int, callback: JsCallback) {
        val jsCall = JsCall(call, JS.getInstance())
        jsCall.setTag((viewType % 5).toString())
        jsCall.enqueue(callback)
    }

    /**
     * json!! throws a NullPointerException before any request is built if json is null.
     */
    override fun fetchProfile(viewType: Int, json: String?, profileId: String?, callback: ProfileDataFetcher.ProfileDataCallback?) {
        enqueue(service.getProfile(json!!), viewType, object : JsCallback {
            override fun onResponse(call: Call<*>?, response: Response<*>?, code: Int, responseString: String?) {
                // The generic type is not checked at runtime, so a null response or body only
                // yields a null dataModel, while a non-BaseResponseModel body throws a
                // ClassCastException.
                @Suppress("UNCHECKED_CAST")
                val body = response?.body() as BaseResponseModel<ProfileData>?
                callback?.onProfileData(viewType, body?.dataModel)
            }

            // Profile failures pass the throwable and the message but not the status code, unlike
            // the other error paths.
            override fun onFailure(call: Call<*>?, t: Throwable?, code: Int, errorMessage: String?) {
                callback?.onProfileError(viewType, t, errorMessage)
            }
        })
    }

    override fun fetchMetaData(viewType: Int, params: Map<String, String>?, callback: ProfileDataFetcher.MetaDataCallback?) {
        // A null params map is sent as an empty query map rather than failing.
        enqueue(service.requestHoroscope(params ?: emptyMap()), viewType, object : JsCallback {
            override fun onResponse(call: Call<*>?, response: Response<*>?, code: Int, responseString: String?) {
                callback?.onMetaData(viewType, response?.body() as TemplateCommonMetaData?)
            }

            override fun onFailure(call: Call<*>?, t: Throwable?, code: Int, errorMessage: String?) {
                callback?.onError(viewType, t, code)
            }
        })
    }

    override fun fetchTemplate(viewType: Int, templateId: String?, callback: ProfileDataFetcher.ProfileDoneCallback?) {
        // templateId!! throws before the request is built if templateId is null.
        enqueue(service.updateLogs(templateId!!), viewType, object : JsCallback {
            override fun onResponse(call: Call<*>?, response: Response<*>?, code: Int, responseString: String?) {
                // Whatever body arrives is ignored; reaching onResponse alone counts as done.
                callback?.onProfileDone(viewType)
            }

            override fun onFailure(call: Call<*>?, t: Throwable?, code: Int, errorMessage: String?) {
                callback?.onError(viewType, t, code)
            }
        })
    }

    override fun viewProfile(viewType: Int, params: Map<String, String>, callback: ProfileDataFetcher.VerificationCallback?) {
        enqueue(socialService.getVerificationData(params), viewType, object : JsCallback {
            override fun onResponse(call: Call<*>?, response: Response<*>?, code: Int, responseString: String?) {
                // The caller gets the status code and not the viewType, so it tells results apart
                // by code and by whether the body is null.
                callback?.onVerificationResult(code, response?.body() as VerificationData?)
            }

            override fun onFailure(call: Call<*>?, t: Throwable?, code: Int, errorMessage: String?) {
                // On failure the callback uses the same method with a null body, so null data
                // stands for a failed verification.
                callback?.onVerificationResult(code, null)
            }
        })
    }
}
