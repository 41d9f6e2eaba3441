/*
 * Implements DppApi by building EditProfileService requests, wrapping each in a JsCall and
 * enqueueing it. Suggestion and match-count requests go through the nested adapter classes, which
 * turn the raw response into a CalResponseVO for a DppResultCallback. The other methods pass the
 * caller's JsCallback straight through. Caller-supplied maps first go through an AppUtils2
 * null-value cleaner.
 */
package com.telmelia.android.editprofile.dpp.api

import android.content.Context
import com.telmelia.android.activities.JS
import com.telmelia.android.editprofile.dpp.api.DppApi.DppResultCallback
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.models.CalResponseVO
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsCallback
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.network.services.EditProfileService
import com.telmelia.android.utils.AppUtils2
import retrofit2.Call
import retrofit2.Response

class DppApiImpl : DppApi {

    /**
     * Tag applied to filter-data calls when it is non-empty. It starts as null.
     */
    private var tag: String? = null
    /**
     * Application-wide context passed to the JsCall constructor for save, filter and
     * default-suggestion calls.
     */
    private val context: Context = JS.getInstance()
    /**
     * Built once per instance from the default Retrofit configuration. Suggestion, match-count and
     * profile requests use it.
     */
    private val service: EditProfileService = JsServiceFactory.getInstance().getService(
        EditProfileService::class.java,
        JS.getInstance().networkConfigHelper.defaultRetrofit)

    override fun fetchDppSuggestions(
        params: Map<String, String>,
        callback: DppResultCallback?,
        tag: String?
    ) {
        AppUtils2.removeNullValuesFromMap(params)
        val call = JsCall(service.getDppSuggestions(params))
        // The tag is attached only when CommonUtils reports it non-empty, so a null or empty tag
        // leaves the call untagged.
        if (CommonUtils.isNotEmpty(tag)) {
            call.tag = tag
        }
        // Results reach the caller through DppSuggestionsCallback, which casts the body to
        // CalResponseVO.
        call.enqueue(DppSuggestionsCallback(callback))
    }

    override fun fetchMatchCount(params: Map<String, String>, callback: DppResultCallback?) {
        // Delegates without a tag. Callers that need a tagged match-count call use
        // requestMatchCount directly.
        requestMatchCount(params, callback, null)
    }

    override fun saveDpp(params: HashMap<String, String>, callback: JsCallback) {
        AppUtils2.removeNullValues(params)
        val service = JsServiceFactory.getInstance().getService(
            EditProfileService::class.java, JS.getInstance().networkConfigHelper.defaultRetrofit)
        val call = JsCall(service.editDPPSaveRequest(params),context)
        call.enqueue(callback)
    }

    override fun fetchFilterData(callback: JsCallback) {
        val service = JsServiceFactory.getInstance().getService(
            EditProfileService::class.java, JS.getInstance().networkConfigHelper.defaultRetrofit)
        val call = JsCall(service.filterDataFetchRequest(),context)
        if (CommonUtils.isNotEmpty(tag)) {
            call.tag = tag
        }
        call.enqueue(callback)
    }

    override fun fetchProfileData(callback: JsCallback) {
        val params = HashMap<String, String>()
        // Fixed query: all profile sections, with the newdpplist flag set to 1. No caller input is
        // involved.
        params["sectionFlag"] = "all"
        params["newdpplist"] = "1"
        AppUtils2.removeNullValuesStrict(params)
        val call = JsCall(service.editFetchProfileDataRequest(params))
        call.enqueue(callback)
    }

    override fun submitFilterData(params: HashMap<String, String>, callback: JsCallback) {
        AppUtils2.removeNullValues(params)
        val service = JsServiceFactory.getInstance().getService(
            EditProfileService::class.java, JS.getInstance().networkConfigHelper.defaultRetrofit)
        val call = JsCall(service.filterDataSubmitRequest(params),context)
        call.enqueue(callback)
    }

    override fun fetchDefaultDppSuggestions(callback: JsCallback) {
        val service = JsServiceFactory.getInstance().getService(
            EditProfileService::class.java, JS.getInstance().networkConfigHelper.defaultRetrofit)
        // Same suggestions endpoint as fetchDppSuggestions, but with no filters. The raw
        // JsCallback receives the result instead of a parsed CalResponseVO.
        val call = JsCall(service.getDppSuggestions(emptyMap()),context)
        call.enqueue(callback)
    }

    /**
     * Public variant of fetchMatchCount that also lets the caller tag the call.
     */
    fun requestMatchCount(params: Map<String, String>, callback: DppResultCallback?, tag: String?) {
        AppUtils2.removeNullValuesFromMap(params)
        val call = JsCall(service.getMatchCount(params))
        if (CommonUtils.isNotEmpty(tag)) call.tag = tag
        call.enqueue(MatchCountCallback(callback))
    }

    internal class DppSuggestionsCallback(private val callback: DppApi.DppResultCallback?) : JsCallback {

        override fun onResponse(call: Call<*>?, response: Response<*>?, code: Int, message: String?) {
            // A null response or body reaches onSuccess as null. A body of another type would make
            // this cast throw.
            callback?.onSuccess(response?.body() as CalResponseVO?)
        }

        override fun onFailure(call: Call<*>?, t: Throwable?, code: Int, message: String?) {
            // When no Throwable is supplied, the message is wrapped in a new Throwable, so onError
            // always gets a non-null error.
            callback?.onError(t ?: Throwable(message))
        }
    }

    /**
     * Performs the same conversion as DppSuggestionsCallback, as a separate class for match-count
     * requests.
     */
    internal class MatchCountCallback(private val callback: DppApi.DppResultCallback?) : JsCallback {

        override fun onResponse(call: Call<*>?, response: Response<*>?, code: Int, message: String?) {
            callback?.onSuccess(response?.body() as CalResponseVO?)
        }

        override fun onFailure(call: Call<*>?, t: Throwable?, code: Int, message: String?) {
            callback?.onError(t ?: Throwable(message))
        }
    }
}
