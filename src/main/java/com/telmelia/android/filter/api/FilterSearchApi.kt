/*
 * Runs filter searches against ListingService.getSearchPerform. It gets the service from
 * JsServiceFactory using the app's default Retrofit instance. The request map is passed through
 * AppUtils2.removeNullValuesStrict, and the call is enqueued through JsCall. Each result goes to
 * the caller's SearchCallback, with the original params map passed as callId so the caller can
 * match a response to its request. The two methods differ only in the JsCall setup: search sets
 * callId 200, while searchWithTag sets callId 100 and the tag "SEARCH_FILTER".
 */
package com.telmelia.android.filter.api

import android.content.Context
import com.telmelia.android.activities.JS
import com.telmelia.android.models.TemplateCommonMetaData
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsCallback
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.network.services.ListingService
import com.telmelia.android.utils.AppUtils2
import retrofit2.Call
import retrofit2.Response

class FilterSearchApi(private val context: Context) : FilterSearchService {
    /**
     * requestCode and errorCode are forwarded unchanged from JsCallback, and callId receives the
     * params map given to search or searchWithTag.
     */
    interface SearchCallback<T : TemplateCommonMetaData?> {
        fun onSuccess(response: T?, requestCode: Int, callId: Any?)
        fun onFailure(t: Throwable?, errorCode: Int, callId: Any?)
    }

    override fun search(params: Map<String, String?>?, callback: SearchCallback<TemplateCommonMetaData>?) {
        val searchService = JsServiceFactory.getInstance()
            .getService(ListingService::class.java, JS.getInstance().networkConfigHelper.defaultRetrofit)
        JsCall.Companion?.also {
            @Suppress("UNCHECKED_CAST")
            val request = AppUtils2.removeNullValuesStrict(params.orEmpty().toMutableMap() as Map<String, String>)!!
            val searchCall = searchService.getSearchPerform(request)
            val js = JsCall(searchCall, context)
            js.callId = 200
            js.enqueue(object : JsCallback {
                override fun onResponse(call: Call<*>?, response: Response<*>?, requestCode: Int, tag: String?) {
                    // The body is cast to TemplateCommonMetaData?, so a body of another type
                    // throws ClassCastException here. With a null callback, the result is dropped.
                    callback?.onSuccess(response?.body() as TemplateCommonMetaData?, requestCode, params)
                }

                override fun onFailure(call: Call<*>?, t: Throwable?, errorCode: Int, tag: String?) {
                    callback?.onFailure(t, errorCode, params)
                }
            })
        }
    }

    override fun searchWithTag(params: Map<String, String?>?, callback: SearchCallback<TemplateCommonMetaData>?) {
        val service = JsServiceFactory.getInstance()
            .getService(ListingService::class.java, JS.getInstance().networkConfigHelper.defaultRetrofit)
        JsCall.Companion?.also {
            @Suppress("UNCHECKED_CAST")
            val request = AppUtils2.removeNullValuesStrict(params.orEmpty().toMutableMap() as Map<String, String>)!!
            val call = service.getSearchPerform(request)
            val js = JsCall(call, context)
            // The tag and callId are the only setup differences from search.
            js.tag = "SEARCH_FILTER"
            js.callId = 100
            js.enqueue(object : JsCallback {
                override fun onResponse(call: Call<*>?, response: Response<*>?, requestCode: Int, tag: String?) {
                    callback?.onSuccess(response?.body() as TemplateCommonMetaData?, requestCode, params)
                }

                override fun onFailure(call: Call<*>?, t: Throwable?, errorCode: Int, tag: String?) {
                    callback?.onFailure(t, errorCode, params)
                }
            })
        }
    }
}
