/*
 * Wraps each Retrofit call in a JsCall that carries this source's tag and a call id. Its response
 * or failure is turned into one of the MyJsView callbacks, and a missing body counts as a failure.
 * Services are fetched from JsServiceFactory on each request: the v2 Retrofit serves the home
 * feed, the impression-tracking Retrofit serves impressions, and the default one serves everything
 * else. Contact actions and impressions report nothing back to their caller.
 */
package com.telmelia.android.myjs

import com.telmelia.android.activities.JS
import com.telmelia.android.impressiontracking.ImpressionTrackingService
import com.telmelia.android.impressiontracking.models.UserImpressionInfo
import com.telmelia.android.models.newmodel.BaseResponseModel
import com.telmelia.android.models.newmodel.MyJsNewModel
import com.telmelia.android.models.newmodel.MyJsTemplateItems
import com.telmelia.android.myjs.bonus.BonusRecommendationsResponse
import com.telmelia.android.myjs.model.HamburgerInfo
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsCallFirebase
import com.telmelia.android.network.JsCallback
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.network.services.ContactEngineService
import com.telmelia.android.network.services.MyJsAggregatorService
import com.telmelia.android.network.services.MyJsService
import retrofit2.Call
import retrofit2.Response

/**
 * The home screen's data source (the MyJsView contract): the home feed (home/v2/myjs), the profiles of a
 * section (its listing url), the counts (hamburgerDetails), bonus recommendations and the contact actions
 * taken on a section's cards. Every call carries the tag, so cancel drops them all.
 */
class MyJsCallDataSourceFactory(private val tag: String) : MyJsView {

    /**
     * helper is a getter, so each use reads the current network config helper from the JS
     * singleton. The same goes for myJsService, which asks the factory for the service on every
     * access.
     */
    private val helper get() = JS.getInstance().networkConfigHelper
    private val myJsService: MyJsService
        get() = JsServiceFactory.getInstance().getService(MyJsService::class.java, helper.defaultRetrofit)

    /**
     * Every request goes through this method. It stamps the JsCall with callId and this source's
     * tag, then maps the JsCallback's two outcomes onto the lambdas, passing on only the Response
     * or the Throwable and dropping the code and message text. By default the call is wrapped in a
     * plain JsCall; fetchMyJs passes a JsCallFirebase instead.
     */
    private fun <T> enqueue(call: Call<T>, callId: Int, onResult: (Response<*>?) -> Unit, onFail: (Throwable?) -> Unit,
                            jsCall: JsCall<T> = JsCall(call, JS.getInstance())) {
        jsCall.callId = callId
        jsCall.tag = tag
        jsCall.enqueue(object : JsCallback {
            override fun onResponse(call: Call<*>?, response: Response<*>?, code: Int, responseString: String?) =
                onResult(response)

            override fun onFailure(call: Call<*>?, t: Throwable?, code: Int, errorMessage: String?) = onFail(t)
        })
    }

    /**
     * The body cast is unchecked in its type argument, because the callback only sees a
     * Response<*>.
     */
    @Suppress("UNCHECKED_CAST")
    override fun fetchMyJs(filters: Map<String, String>, callback: MyJsView.MyJsCallback) {
        val service = JsServiceFactory.getInstance().getService(MyJsAggregatorService::class.java, helper.defaultRetrofitV2)
        // The device token goes with both forms of the home request.
        val fcmId = JS.getInstance().factory.userSessionStore.getDeviceToken()
        // A filtered reload names its query on the same path.
        val call = if (filters.isEmpty()) {
            service.getMyJsResponseFromServer(fcmId)
        } else {
            // With filters {a=1, b=2}, the path becomes home/v2/myjs?a=1&b=2. Keys and values are
            // joined as they stand, in the map's iteration order.
            service.getMyJsResponseFromServer(fcmId, "home/v2/myjs?" + filters.entries.joinToString("&") { it.key + "=" + it.value })
        }
        // The home answer carries the member's own details (self*), which JsCallFirebase keeps as the user info.
        enqueue(call, 1, { response ->
            val body = response?.body() as BaseResponseModel<MyJsNewModel>?
            if (body?.dataModel != null) callback.onSuccess(body) else callback.onError(IllegalStateException("empty home response"))
        }, { callback.onError(it ?: IllegalStateException("home request failed")) }, JsCallFirebase(call, JS.getInstance(), "MyJs"))
    }

    override fun loadComponent(items: MyJsTemplateItems, filters: Map<String, String>, callback: MyJsView.ComponentCallback) {
        // An empty body and a failed call both end in onError with the section's type, so the
        // caller can't tell them apart.
        enqueue(myJsService.getDynamicListing(items.url, filters), 2, { response ->
            val component = response?.body() as MyJsNewModel.MyJsComponent?
            if (component != null) callback.onComponentLoaded(component, items.type) else callback.onError(items.type)
        }, { callback.onError(items.type) })
    }

    override fun fetchHamburger(params: Map<String, String>, callback: MyJsView.HamburgerCallback) {
        // The copy lets myjs=1 be added without touching the caller's map. A myjs entry the caller
        // passes is overwritten.
        val query = HashMap(params)
        query["myjs"] = "1"
        // A missing hamburgerDetails, a missing body and a failure all end in onClosed.
        enqueue(myJsService.getHamburgerIinfo(query), 3, { response ->
            val info = response?.body() as HamburgerInfo?
            if (info?.hamburgerDetails != null) callback.onLoaded(info) else callback.onClosed()
        }, { callback.onClosed() })
    }

    /** A contact action on a section's card: INITIATE (send interest), ACCEPT or DECLINE. */
    override fun fetchWithAction(params: Map<String, String>, actionType: String) {
        val service = JsServiceFactory.getInstance().getService(ContactEngineService::class.java, helper.defaultRetrofit)
        // The action is matched after uppercase(), so "accept" counts as ACCEPT. Anything other
        // than ACCEPT or DECLINE, INITIATE included, posts an interest.
        val call = when (actionType.uppercase()) {
            "ACCEPT" -> service.getContactAccept(params)
            "DECLINE" -> service.getContactDecline(params)
            else -> service.getContactPostEOI(params)
        }
        // Both lambdas are empty, so the result of the action never reaches the caller.
        enqueue(call, 4, {}, {})
    }

    override fun loadTemplateSection(items: MyJsTemplateItems, params: Map<String, String>, callback: MyJsView.ItemCallback) =
        loadTemplateItems(items, params, callback)

    /** One page (position) of a section's profiles. */
    override fun loadTemplateAt(items: MyJsTemplateItems, params: Map<String, String>, position: Int, callback: MyJsView.ItemCallback) {
        // The page number goes on a copy of params. For example, position 3 adds page=3 and leaves
        // the caller's map unchanged.
        val query = HashMap(params)
        query["page"] = position.toString()
        loadTemplateItems(items, query, callback)
    }

    /** The profiles of one sub-list; the loaded component comes back with the sub-list's id. */
    override fun loadTemplateItems(items: MyJsTemplateItems, params: Map<String, String>, callback: MyJsView.ItemCallback) {
        // On success, onClick receives the loaded component and items.id. An empty body or a
        // failure goes to onLinkOpened with the same id.
        enqueue(myJsService.getDynamicListing(items.url, params), 5, { response ->
            val component = response?.body() as MyJsNewModel.MyJsComponent?
            if (component != null) callback.onClick(component, items.id) else callback.onLinkOpened(items.id)
        }, { callback.onLinkOpened(items.id) })
    }

    override fun fetchMoreItems(params: Map<String, String>, callback: MyJsView.TemplateCallback) {
        enqueue(myJsService.getBonusRecommendation(params), 6, { response ->
            val data = response?.body() as BonusRecommendationsResponse?
            if (data != null) callback.onLoaded(data) else callback.onFailed()
        }, { callback.onFailed() })
    }

    override fun sendImpression(userImpressionInfo: UserImpressionInfo?) {
        // A null impression sends no request. Any other impression goes out through the
        // impression-tracking Retrofit, and its result is ignored.
        if (userImpressionInfo == null) return
        val service = JsServiceFactory.getInstance().getService(ImpressionTrackingService::class.java, helper.impressionTrackingRetrofit)
        enqueue(service.sendImpression(userImpressionInfo), 7, {}, {})
    }

    /** Drops the requests still waiting, so no answer reaches a screen that went away. */
    override fun hideProgress() = cancel()

    override fun cancel() {
        // Cancels by this source's tag through JsCall's shared call manager; enqueue stamps that
        // tag on every request it sends.
        JsCall.callManager.cancel(tag)
    }
}
