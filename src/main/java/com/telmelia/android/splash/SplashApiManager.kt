/*
 * Carries out the splash-time backend requests through one shared manager. The SplashApi methods
 * and fetchAgoraToken resolve a Retrofit service, wrap the call in JsCall, tag it and enqueue it
 * with a private callback. That callback casts the body to the expected model and forwards it, or
 * the failure, to the listener. loadStaticData and loadStaticSearchForm instead run their call
 * with execute() on the calling thread and report the result before returning.
 */
package com.telmelia.android.splash

import com.telmelia.android.activities.JS
import com.telmelia.android.config.UrlConfigHolder
import com.telmelia.android.models.AgoraTokenModel
import com.telmelia.android.models.DeviceRegistrationModel
import com.telmelia.android.models.StaticDataResponseTemplate
import com.telmelia.android.models.StaticSearchDataResponseTemplate
import com.telmelia.android.models.TemplateCommonMetaData
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsCallback
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.network.services.AgoraTokenService
import com.telmelia.android.network.services.SplashService
import com.telmelia.android.utils.AppLogger
import com.telmelia.android.utils.AppUtils2
import retrofit2.Call
import retrofit2.Response

class SplashApiManager : SplashApi {

    companion object {
        /**
         * Created eagerly with the companion, so every getInstance() call returns this same
         * object.
         */
        private val instance = SplashApiManager()

        fun getInstance(): SplashApiManager = instance
    }

    override fun registerDevice(params: Map<String, String>, listener: SplashApi.DeviceRegistrationListener?) {
        AppUtils2.removeNullValuesStrict(params)
        val splashService = JsServiceFactory.instance.getService(
            SplashService::class.java,
            JS.getInstance().networkConfigHelper.defaultRetrofit
        )
        val call = JsCall(splashService.appRegistration(params))
        // The force-upgrade and version-push requests use this same tag, so the tag alone does not
        // tell them apart.
        call.tag = "SPLASH_RETROFIT_CALL"
        call.enqueue(DeviceRegistrationCallback(listener))
    }

    /**
     * Sends the same registration request as registerDevice, but the caller's tag labels the call
     * and comes back with the result.
     */
    override fun registerDeviceWithTag(params: Map<String, String>, tag: String?, listener: SplashApi.DeviceRegistrationTagListener?) {
        AppUtils2.removeNullValuesStrict(params)
        val splashService = JsServiceFactory.instance.getService(
            SplashService::class.java,
            JS.getInstance().networkConfigHelper.defaultRetrofit
        )
        val call = JsCall(splashService.appRegistration(params))
        call.tag = tag
        call.enqueue(DeviceRegistrationTagCallback(listener))
    }

    override fun pushVersionUpgrade(params: Map<String, String>, listener: SplashApi.TemplateMetaListener?) {
        AppUtils2.removeNullValuesStrict(params)
        val splashService = JsServiceFactory.instance.getService(
            SplashService::class.java,
            JS.getInstance().networkConfigHelper.defaultRetrofit
        )
        val call = JsCall(splashService.pushVersionUpgrade(params))
        call.tag = "SPLASH_RETROFIT_CALL"
        call.enqueue(TemplateMetaCallback(listener))
    }

    /**
     * The listener here is non-null, so both callback paths call it without a null check.
     */
    fun fetchAgoraToken(listener: SplashApi.AgoraTokenListener) {
        val splashService = JsServiceFactory.instance.getService(
            AgoraTokenService::class.java,
            JS.getInstance().networkConfigHelper.defaultRetrofit
        )
        // The request goes to agoraTokenUrl from the URL config, and JsCall is also given the JS
        // instance.
        val call = JsCall(
            splashService.getAgoraRegistartionToken(UrlConfigHolder.getUrlConfig().agoraTokenUrl),
            JS.getInstance()
        )
        call.tag = "TAG_AGORA_TOKEN_RETROFIT_CALL"
        call.enqueue(AgoraTokenCallback(listener))
    }

    /**
     * Blocks the calling thread until execute() returns, so it should be kept off the main thread.
     */
    fun loadStaticData(key: String?, listener: SplashApi.StaticDataListener?) {
        val splashService = JsServiceFactory.instance.getService(
            SplashService::class.java,
            JS.getInstance().networkConfigHelper.defaultRetrofit
        )
        // A null key is sent as an empty string.
        val call = JsCall(splashService.staticDataLoadRequst(key.orEmpty()), JS.getInstance())
        try {
            val result = call.execute()
            // Any exception here goes to the catch below and is reported as onStaticDataError.
            // That includes a ClassCastException from the body cast and any exception thrown by
            // the listener's own onStaticDataLoaded.
            listener?.onStaticDataLoaded(result.body() as StaticDataResponseTemplate?)
        } catch (e: Exception) {
            AppLogger.logError("RetrofitSplashApiManager", e.message)
            listener?.onStaticDataError(e)
        }
    }

    /**
     * Works like loadStaticData for the search form request: the same blocking execute, an
     * empty-string key for null, and the same catch path.
     */
    fun loadStaticSearchForm(key: String?, listener: SplashApi.StaticSearchListener?) {
        val splashService = JsServiceFactory.instance.getService(
            SplashService::class.java,
            JS.getInstance().networkConfigHelper.defaultRetrofit
        )
        val call = JsCall(splashService.staticSerchFormDataRequest(key.orEmpty()), JS.getInstance())
        try {
            val result = call.execute()
            listener?.onStaticSearchLoaded(result.body() as StaticSearchDataResponseTemplate?)
        } catch (e: Exception) {
            AppLogger.logError("RetrofitSplashApiManager", e.message)
            listener?.onStaticSearchError(e)
        }
    }

    /**
     * Forwards a failure's Throwable to onDeviceRegistrationError and the response body, cast to
     * DeviceRegistrationModel, to onDeviceRegistered; with a null listener, neither path does
     * anything.
     */
    private class DeviceRegistrationCallback(private val listener: SplashApi.DeviceRegistrationListener?) : JsCallback {
        override fun onFailure(call: Call<*>?, t: Throwable?, counter: Int, tag: String?) {
            listener?.onDeviceRegistrationError(t)
        }

        /**
         * statusCode is ignored, so an error response still arrives as onDeviceRegistered, with a
         * null body where Retrofit gives none.
         */
        override fun onResponse(call: Call<*>?, result: Response<*>?, statusCode: Int, tag: String?) {
            if (listener != null) {
                val response = result?.body() as DeviceRegistrationModel?
                listener.onDeviceRegistered(response)
            }
        }
    }

    /**
     * Passes on the tag it is called with, not a stored copy, so the listener sees whatever tag
     * the call carried.
     */
    private class DeviceRegistrationTagCallback(private val listener: SplashApi.DeviceRegistrationTagListener?) : JsCallback {
        override fun onFailure(call: Call<*>?, t: Throwable?, counter: Int, tag: String?) {
            listener?.onDeviceRegistrationWithTagError(t, tag)
        }

        override fun onResponse(call: Call<*>?, result: Response<*>?, statusCode: Int, tag: String?) {
            if (listener != null) {
                val response = result?.body() as DeviceRegistrationModel?
                listener.onDeviceRegisteredWithTag(response, tag)
            }
        }
    }

    /**
     * Delivers the version-push reply as TemplateCommonMetaData, with the same null-listener and
     * status-code handling as the registration callbacks.
     */
    private class TemplateMetaCallback(private val listener: SplashApi.TemplateMetaListener?) : JsCallback {
        override fun onFailure(call: Call<*>?, t: Throwable?, counter: Int, tag: String?) {
            listener?.onTemplateMetaError(t)
        }

        override fun onResponse(call: Call<*>?, result: Response<*>?, statusCode: Int, tag: String?) {
            if (listener != null) {
                val response = result?.body() as TemplateCommonMetaData?
                listener.onTemplateMetaLoaded(response)
            }
        }
    }

    /**
     * Holds a non-null listener, so both paths report to it; a response without a body reaches
     * onFetchAgoraRegistrationTokenSuccess as null.
     */
    private class AgoraTokenCallback(private val listener: SplashApi.AgoraTokenListener) : JsCallback {
        override fun onFailure(call: Call<*>?, t: Throwable?, counter: Int, tag: String?) {
            listener.onFetchAgoraRegistrationTokenFailure(t)
        }

        override fun onResponse(call: Call<*>?, result: Response<*>?, statusCode: Int, tag: String?) {
            val response = result?.body() as AgoraTokenModel?
            listener.onFetchAgoraRegistrationTokenSuccess(response)
        }
    }
}
