/*
 * Implements SearchApiManager over SearchFormService. Each public method builds one Retrofit call
 * and hands it to enqueue with its call id. enqueue wraps the call in a JsCall tagged with tag,
 * sends the body to the listener method for that request, and reports any failure as onSearchError
 * with the same call id.
 */
package com.telmelia.android.searchform.presenter.data

import com.telmelia.android.activities.JS
import com.telmelia.android.models.LoginPreferencesVO
import com.telmelia.android.models.TemplateMemberShipTouchPointModel
import com.telmelia.android.models.TemplateSearchResult
import com.telmelia.android.models.savedsearches.SavedSearchListing
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsCallback
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.network.services.SearchFormService
import com.telmelia.android.searchform.presenter.SearchApiManager
import retrofit2.Call
import retrofit2.Response

/**
 * The search form's requests on the app's default Retrofit. Every call is tagged with tag, so the
 * screen cancels them all with JsCall.callManager.cancel(tag) when it closes.
 */
class SearchFormRepository(private val tag: String) : SearchApiManager {

    /**
     * A getter, so every request looks the service up again against the network helper's current
     * defaultRetrofit.
     */
    private val service: SearchFormService
        get() = JsServiceFactory.getInstance().getService(SearchFormService::class.java,
            JS.getInstance().networkConfigHelper.defaultRetrofit)

    override fun fetchSearchPreferences(app54: String, listener: SearchApiManager.SearchFormListener) {
        // A null body reaches the listener as null.
        enqueue(service.getloginStatusRequest(app54), SearchApiManager.PREFERENCES, listener) { body, _ ->
            listener.onLoginPreferences(body as LoginPreferencesVO?)
        }
    }

    override fun fetchUserListing(params: Map<String, String>, listener: SearchApiManager.SearchFormListener) {
        enqueue(service.saveSearchRequest(params), SearchApiManager.SAVED_SEARCHES, listener) { body, _ ->
            listener.onSavedSearchListing(body as SavedSearchListing?)
        }
    }

    override fun searchProfiles(params: Map<String, String?>, listener: SearchApiManager.SearchFormListener) {
        // Drops null values. For example, {age=25, city=null} is sent as {age=25}.
        val query = HashMap<String, String?>()
        params.forEach { (key, value) -> if (value != null) query[key] = value }
        // The query handed to the listener is read from the request actually sent, so it reflects
        // the dropped nulls; it is null if no call or URL is available.
        enqueue(service.performSearchRequest(query), SearchApiManager.SEARCH, listener) { body, call ->
            listener.onSearchResponse(body as TemplateSearchResult?, call?.request()?.url?.query)
        }
    }

    override fun fetchSearchResultDetails(listener: SearchApiManager.SearchFormListener) {
        enqueue(service.getProfileForMemebrshipBoost(), SearchApiManager.MEMBERSHIP_TOUCH_POINT, listener) { body, _ ->
            listener.onMembershipTouchPoint(body as TemplateMemberShipTouchPointModel?)
        }
    }

    /**
     * onBody receives the body untyped, and each caller casts it to its own model. The response's
     * status code and raw string are not passed on.
     */
    private fun <T> enqueue(call: Call<T>, callId: Int, listener: SearchApiManager.SearchFormListener,
                            onBody: (Any?, Call<*>?) -> Unit) {
        val jsCall = JsCall(call, JS.getInstance())
        // Both fields are set before enqueue. The tag groups the request with the screen's other
        // requests, and callId tells the listener which one failed.
        jsCall.callId = callId
        jsCall.tag = tag
        jsCall.enqueue(object : JsCallback {
            override fun onResponse(call: Call<*>?, response: Response<*>?, code: Int, responseString: String?) {
                onBody(response?.body(), call)
            }

            // Only the throwable and the call id reach the listener; the code and error message
            // are dropped.
            override fun onFailure(call: Call<*>?, t: Throwable?, code: Int, errorMessage: String?) {
                listener.onSearchError(t, callId)
            }
        })
    }
}
