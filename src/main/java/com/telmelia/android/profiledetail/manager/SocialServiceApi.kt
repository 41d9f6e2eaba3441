/*
 * Sends two member-to-member requests for the profile pager: a horoscope request and a photo
 * request. SocialServiceApiImpl builds a JsCall from a Retrofit service, tags it from the page
 * index and enqueues it. Each callback gets back the same index it was called with, so the caller
 * can tell which page an answer or error belongs to. Both services are created once, when the
 * object is built, from the app's default Retrofit.
 */
package com.telmelia.android.profiledetail.manager

import com.telmelia.android.activities.JS
import com.telmelia.android.di.model.ErrorCallback
import com.telmelia.android.models.TemplateCommonMetaData
import com.telmelia.android.models.TemplateImageButtonResponse
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsCallback
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.network.services.SocialService
import com.telmelia.android.profiledetail.service.ProfileDetailService
import retrofit2.Call
import retrofit2.Response

/**
 * The profile page's requests to the other member: ask for their horoscope, ask for their photo. Each
 * answer comes back with the page index it was made for.
 */
interface SocialServiceApi {
    /**
     * The answer arrives in onMetaData as TemplateCommonMetaData, and failures arrive in onError.
     * Both carry the index passed here.
     */
    fun fetchProfileDetails(index: Int, params: Map<String, String>, callback: SocialServiceCallback?)
    /**
     * The answer arrives in onImageButtonResponse as TemplateImageButtonResponse, and failures
     * arrive in onError with the same index.
     */
    fun requestPhoto(index: Int, params: Map<String, String>, callback: SocialServiceResponseCallback?)

    interface SocialServiceCallback : ErrorCallback {
        fun onMetaData(index: Int, data: TemplateCommonMetaData?)
    }

    interface SocialServiceResponseCallback : ErrorCallback {
        fun onImageButtonResponse(index: Int, data: TemplateImageButtonResponse?)
    }
}

/**
 * Retrofit-backed SocialServiceApi: the horoscope request goes to requestHoroscope, the photo request to
 * social/requestPhoto; calls are tagged with the page slot like the profile loads.
 */
class SocialServiceApiImpl : SocialServiceApi {
    /**
     * The service is looked up once, at construction, so JS.getInstance() must already be set up
     * when this class is created.
     */
    private val profileService: ProfileDetailService = JsServiceFactory.instance
        .getService(ProfileDetailService::class.java, JS.getInstance().networkConfigHelper.defaultRetrofit)
    private val socialService: SocialService = JsServiceFactory.instance
        .getService(SocialService::class.java, JS.getInstance().networkConfigHelper.defaultRetrofit)

    override fun fetchProfileDetails(index: Int, params: Map<String, String>, callback: SocialServiceApi.SocialServiceCallback?) {
        // The horoscope request goes through ProfileDetailService; the params map is passed to it
        // as given.
        val call = JsCall(profileService.requestHoroscope(params), JS.getInstance())
        // The tag is the index modulo 5 as a string. For example, index 7 gives "2" and index 12
        // gives "2" too, so pages five apart share a tag.
        call.setTag((index % 5).toString())
        call.enqueue(object : JsCallback {
            override fun onResponse(call: Call<*>?, response: Response<*>?, code: Int, responseString: String?) {
                // A null response or a null body reaches the callback as null data. A null
                // callback drops the answer, but the request is still sent.
                callback?.onMetaData(index, response?.body() as TemplateCommonMetaData?)
            }

            override fun onFailure(call: Call<*>?, t: Throwable?, code: Int, errorMessage: String?) {
                // The failure is forwarded with the original index, the throwable and the code;
                // the error message string is not passed on.
                callback?.onError(index, t, code)
            }
        })
    }

    override fun requestPhoto(index: Int, params: Map<String, String>, callback: SocialServiceApi.SocialServiceResponseCallback?) {
        // The photo request goes through SocialService and is built and tagged the same way as the
        // horoscope request.
        val call = JsCall(socialService.getRequestPhoto(params), JS.getInstance())
        call.setTag((index % 5).toString())
        call.enqueue(object : JsCallback {
            override fun onResponse(call: Call<*>?, response: Response<*>?, code: Int, responseString: String?) {
                // The body is cast to TemplateImageButtonResponse?, so a missing body reaches the
                // callback as null.
                callback?.onImageButtonResponse(index, response?.body() as TemplateImageButtonResponse?)
            }

            override fun onFailure(call: Call<*>?, t: Throwable?, code: Int, errorMessage: String?) {
                callback?.onError(index, t, code)
            }
        })
    }
}
