/*
 * Sends the app's search, listing, contact and tracking requests and reports their answers through
 * listener callbacks. Most methods get a Retrofit service interface from JsServiceFactory, build a
 * parameter map, wrap the Retrofit call in a JsCall with a numeric call id, and enqueue it with a
 * small private JsCallback. Most of them also tag the call with this instance's retrofitCallId
 * when it is non-empty, and clearCache passes that same id to JsCall's call manager. Apart from
 * the no-op ones, the callbacks cast the response body to the expected model and pass it on to one
 * of the three listener interfaces declared at the bottom. They also pass the call id and an
 * optional per-request extra value.
 */
package com.telmelia.android.searchresult.api

import com.telmelia.android.activities.JS
import com.telmelia.android.buttonaction.ContactParams
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.impressiontracking.ImpressionTrackingService
import com.telmelia.android.impressiontracking.models.UserImpressionInfo
import com.telmelia.android.models.EditProfileInnerItemVO
import com.telmelia.android.models.TemplateCommonMetaData
import com.telmelia.android.models.TemplateMemberShipTouchPointModel
import com.telmelia.android.models.MyJsViewAllVO
import com.telmelia.android.models.TemplateSearchResult
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsCallback
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.network.services.ContactEngineService
import com.telmelia.android.network.services.EditProfileService
import com.telmelia.android.network.services.ListingService
import com.telmelia.android.network.services.MyJsService
import com.telmelia.android.network.services.SearchFormService
import com.telmelia.android.network.services.SocialService
import com.telmelia.android.profiledetail.service.ProfileDetailService
import com.telmelia.android.utils.AppUtils2

import retrofit2.Call
import retrofit2.Response

/**
 * Remote implementation of SearchResultService; each instance carries one retrofitCallId shared by
 * all the calls it tags, so a screen can own one instance and clear its requests together.
 */
class SearchResultRemoteSource(mRetrofitCallId: String) : SearchResultService {
    /**
     * Tag for grouping calls; an empty value means calls are left untagged, since every tagging
     * site checks CommonUtils.isNotEmpty first.
     */
    private val retrofitCallId: String = mRetrofitCallId

    /**
     * Posts the listing request and delivers a TemplateSearchResult built from the MyJsViewAllVO
     * body; the extra argument is always null.
     */
    override fun fetchSearchResult(params: Map<String, String?>?, callback: ResponseCallback<TemplateSearchResult>?) {
        val service: ListingService = JsServiceFactory.getInstance().getService(ListingService::class.java,
                JS.getInstance().networkConfigHelper.defaultRetrofit)
        // The cast to Map<String, String> is unchecked because of generic erasure, so it never
        // fails on null values inside the map; it only satisfies the helper's signature.
        AppUtils2.removeNullValuesStrict(params as Map<String, String>?)
        // This cast is to a non-null type, so params must not be null here or Kotlin throws before
        // any request is built.
        val call: JsCall<*> = JsCall(service.getInboxPerform(params as Map<String, String>))
        // The id goes to JsCall and the callbacks forward the callId they receive;
        // fetchSearchListing and fetchVideoListing use 100 as well, so a listener cannot tell
        // these three requests apart by id alone.
        call.callId = 100
        if (CommonUtils.isNotEmpty(retrofitCallId)) {
            call.tag = retrofitCallId
        }
        call.enqueue(InboxResultCallback(callback))
    }

    /**
     * Uses the same endpoint as fetchSearchResult but reports to a TemplateCommonMetaData
     * listener. InboxMetaCallback still converts the body to TemplateSearchResult, which must
     * therefore be a TemplateCommonMetaData.
     */
    override fun fetchSearchListing(params: Map<String, String?>?, callback: ResponseCallback<TemplateCommonMetaData>?) {
        val service: ListingService = JsServiceFactory.getInstance().getService(ListingService::class.java,
                JS.getInstance().networkConfigHelper.defaultRetrofit)
        AppUtils2.removeNullValuesStrict(params as Map<String, String>?)
        val call: JsCall<*> = JsCall(service.getInboxPerform(params as Map<String, String>))
        call.callId = 100
        if (CommonUtils.isNotEmpty(retrofitCallId)) {
            call.tag = retrofitCallId
        }
        call.enqueue(InboxMetaCallback(callback))
    }

    /**
     * Loads the profile fields for the "dpp" section and reports them as a key/value map in the
     * extra argument; the listingVo passed to onSuccess is always null.
     */
    override fun fetchDefaultListing(callback: ResponseCallback<TemplateCommonMetaData>?) {
        val requestParams = HashMap<String, String?>()
        requestParams.put("sectionFlag", "dpp")
        requestParams.put("internal", "1")
        // Both values are non-null literals, so the null-removal call has nothing to act on in
        // this method's own map.
        AppUtils2.removeNullValuesStrict(requestParams as Map<String, String>)
        val service: EditProfileService = JsServiceFactory.getInstance().getService(EditProfileService::class.java,
                JS.getInstance().networkConfigHelper.defaultRetrofit)
        val call: JsCall<*> = JsCall(service.editProfileDPPRequest(requestParams as HashMap<String, String>))
        call.callId = 500
        if (CommonUtils.isNotEmpty(retrofitCallId)) {
            call.tag = retrofitCallId
        }
        call.enqueue(object : JsCallback {
            override fun onFailure(call: Call<*>?, error: Throwable?, callId: Int, message: String?) {
                if (callback != null) callback.onError(error, callId, null)
            }

            // The listener gets the map even when the body is null, in which case it is empty
            // rather than null.
            override fun onResponse(call: Call<*>?, response: Response<*>?, callId: Int, message: String?) {
                // Array types are reified on the JVM, so this cast is checked at runtime, unlike
                // the map casts elsewhere in the class.
                val editedValues: Array<EditProfileInnerItemVO>? = response?.body() as Array<EditProfileInnerItemVO>?
                var mapValue: HashMap<String, String?> = HashMap<String, String?>(8)
                if (editedValues != null) mapValue = buildProfileMap(editedValues)
                callback?.onSuccess(null, callId, mapValue)
            }
        })
    }

    /**
     * Renames the known field keys to the names listeners expect and keeps label_val as the value.
     * For example, an item with key "p_age", label "Age" and label_val "25-30" yields AGE=25-30.
     * The match ignores case, and P_COUNTRY and P_CITY become COUNTRY_RES and CITY_RES. Items with
     * any other key are dropped. If two items share a key, the later one wins because put
     * overwrites.
     */
    private fun buildProfileMap(listValues: Array<EditProfileInnerItemVO>): HashMap<String, String?> {
        val mapValue: HashMap<String, String?> = HashMap<String, String?>(8)
        for (itemVO: EditProfileInnerItemVO in listValues) {
            // An item needs both label and label_val to be non-null; label is only tested, never
            // stored, so an item with a value but no label is skipped.
            if (itemVO.label != null && (itemVO.label_val != null)) {
                if ("P_AGE".equals(itemVO.key, ignoreCase = true)) {
                    mapValue.put("AGE", itemVO.label_val)
                } else if ("P_MSTATUS".equals(itemVO.key, ignoreCase = true)) {
                    mapValue.put("MSTATUS", itemVO.label_val)
                } else if ("P_RELIGION".equals(itemVO.key, ignoreCase = true)) {
                    mapValue.put("RELIGION", itemVO.label_val)
                } else if ("P_CASTE".equals(itemVO.key, ignoreCase = true)) {
                    mapValue.put("CASTE", itemVO.label_val)
                } else if ("P_COUNTRY".equals(itemVO.key, ignoreCase = true)) {
                    mapValue.put("COUNTRY_RES", itemVO.label_val)
                } else if ("P_CITY".equals(itemVO.key, ignoreCase = true)) {
                    mapValue.put("CITY_RES", itemVO.label_val)
                } else if ("P_MTONGUE".equals(itemVO.key, ignoreCase = true)) {
                    mapValue.put("MTONGUE", itemVO.label_val)
                } else if ("P_INCOME".equals(itemVO.key, ignoreCase = true)) mapValue.put("INCOME", itemVO.label_val)
            }
        }
        return mapValue
    }

    /**
     * Adapter for fetchSearchResult; it converts the body only when a listener exists, so a null
     * listener means the response is ignored.
     */
    private class InboxResultCallback(private val listingCallback: ResponseCallback<TemplateSearchResult>?) : JsCallback {
        override fun onFailure(call: Call<*>?, error: Throwable?, callId: Int, message: String?) {
            if (listingCallback != null) listingCallback.onError(error, callId, null)
        }

        override fun onResponse(call: Call<*>?, response: Response<*>?, callId: Int, message: String?) {
            if (listingCallback != null) {
                // Non-null cast: a response whose body is null or of another type throws here
                // instead of reaching the listener.
                val myJsViewAllVO: MyJsViewAllVO = response?.body() as MyJsViewAllVO
                val searchResultResponse: TemplateSearchResult = TemplateSearchResult.Companion.getSearchResultResponse(myJsViewAllVO)
                listingCallback.onSuccess(searchResultResponse, callId, null)
            }
        }
    }

    /**
     * Adapter for fetchSearchListing; same conversion as InboxResultCallback, delivered through
     * the wider TemplateCommonMetaData listener type.
     */
    private class InboxMetaCallback(private val callback: ResponseCallback<TemplateCommonMetaData>?) : JsCallback {
        override fun onFailure(call: Call<*>?, error: Throwable?, callId: Int, message: String?) {
            if (callback != null) callback.onError(error, callId, null)
        }

        override fun onResponse(call: Call<*>?, response: Response<*>?, callId: Int, message: String?) {
            if (callback != null) {
                val searchResultResponse: TemplateSearchResult = TemplateSearchResult.Companion.getSearchResultResponse(response?.body() as MyJsViewAllVO)
                callback.onSuccess(searchResultResponse, callId, null)
            }
        }
    }

    /**
     * Submits a rating-style action. The arguments are mapped to the keys star, reason, reasontext
     * and appFlow in that order, and the result reaches an ActionCallback as a plain completion or
     * failure.
     */
    override fun fetchPagedListing(profileChecksum: String?, filter: String?, source: String?, entry: String?, callback: ActionCallback<TemplateCommonMetaData>?) {
        val recordsMap = HashMap<String, String?>()
        recordsMap.put("star", profileChecksum)
        recordsMap.put("reason", filter)
        recordsMap.put("reasontext", source)
        recordsMap.put("appFlow", entry)
        AppUtils2.removeNullValuesStrict(recordsMap as Map<String, String>)
        val service: ProfileDetailService = JsServiceFactory.getInstance().getService(ProfileDetailService::class.java,
                JS.getInstance().networkConfigHelper.defaultRetrofit)
        // No callId is set on this call, unlike most requests in this class.
        val call: JsCall<*> = JsCall(service.submitMatchAlertRating(recordsMap as Map<String, String>))
        if (CommonUtils.isNotEmpty(retrofitCallId)) {
            call.tag = retrofitCallId
        }
        call.enqueue(MatchAlertRatingCallback(callback))
    }

    /**
     * Asks for contact details; ContactParams itself fills the query map, given the checksum, and
     * the same ContactParams object comes back as the extra on success and on error.
     */
    override fun fetchProfilesForFilter(checksum: String?, contactInterface: ContactParams, responseCallback: ResponseCallback<TemplateCommonMetaData>?) {
        val urlParams = HashMap<String, String?>()
        contactInterface.putParams(urlParams, checksum)
        AppUtils2.removeNullValuesStrict(urlParams as Map<String, String>)
        val service: ContactEngineService = JsServiceFactory.getInstance().getService(ContactEngineService::class.java,
                JS.getInstance().networkConfigHelper.defaultRetrofit)
        val call: JsCall<*> = JsCall(service.getContactDetail(urlParams as Map<String, String>))
        call.callId = 600
        if (CommonUtils.isNotEmpty(retrofitCallId)) {
            call.tag = retrofitCallId
        }
        call.enqueue(ContactDetailCallback(responseCallback, contactInterface))
    }

    /**
     * Keeps the ContactParams that built the request so the listener can match the answer to the
     * action that caused it.
     */
    private class ContactDetailCallback(private val callback: ResponseCallback<TemplateCommonMetaData>?, private val paramsToSend: ContactParams) : JsCallback {
        override fun onFailure(call: Call<*>?, error: Throwable?, callId: Int, message: String?) {
            callback?.onError(error, callId, paramsToSend)
        }

        override fun onResponse(call: Call<*>?, response: Response<*>?, callId: Int, message: String?) {
            callback?.onSuccess(response?.body() as TemplateCommonMetaData?, callId, paramsToSend)
        }
    }

    /**
     * Runs the search endpoint with searchsrc=srp1 added. The caller's own mutable map is changed
     * by that put.
     */
    override fun fetchVideoListing(params: MutableMap<String, String>?, callback: ResponseCallback<TemplateCommonMetaData>?) {
        params?.put("searchsrc", "srp1")
        val service: ListingService = JsServiceFactory.getInstance().getService(ListingService::class.java,
                JS.getInstance().networkConfigHelper.defaultRetrofit)
        // A null params map is replaced by an empty HashMap after the put was skipped, so in that
        // case the request goes out without searchsrc.
        val call: JsCall<*> = JsCall(service.getSearchPerform(params ?: HashMap()))
        call.callId = 100
        if (CommonUtils.isNotEmpty(retrofitCallId)) {
            call.tag = retrofitCallId
        }
        call.enqueue(SearchPerformCallback(callback))
    }

    /**
     * Passes the body through as TemplateCommonMetaData with no conversion and a null extra.
     */
    private class SearchPerformCallback(private val callback: ResponseCallback<TemplateCommonMetaData>?) : JsCallback {
        override fun onFailure(call: Call<*>?, error: Throwable?, callId: Int, message: String?) {
            callback?.onError(error, callId, null)
        }

        override fun onResponse(call: Call<*>?, response: Response<*>?, callId: Int, message: String?) {
            callback?.onSuccess(response?.body() as TemplateCommonMetaData?, callId, null)
        }
    }

    /**
     * Fire-and-forget impression post on the separate impressionTrackingRetrofit. It is not tagged
     * with retrofitCallId, and SendImpressionVideoCallback ignores both outcomes.
     */
    override fun sendImpressionVideoListing(payload: UserImpressionInfo?) {
        val service: ImpressionTrackingService = JsServiceFactory.getInstance().getService(ImpressionTrackingService::class.java,
                JS.getInstance().networkConfigHelper.impressionTrackingRetrofit)
        // This JsCall constructor also receives the JS instance, as do the other tracking and
        // template calls.
        val call: JsCall<*> = JsCall(service.sendImpressionVideoListing(payload), JS.getInstance())
        call.callId = 24
        call.enqueue(SendImpressionVideoCallback())
    }

    /**
     * Sends ul=1 with the profile checksum and ignores the outcome through
     * RequestNewProfileCallback; the caller gets no callback.
     */
    override fun fetchByTag(profileChecksum: String) {
        val params = HashMap<String, String?>()
        params.put("ul", "1")
        params.put("profilechecksum", profileChecksum)
        AppUtils2.removeNullValuesStrict(params as Map<String, String>?)
        val service: ProfileDetailService = JsServiceFactory.getInstance().getService(ProfileDetailService::class.java,
                JS.getInstance().networkConfigHelper.defaultRetrofit)
        val call: JsCall<*> = JsCall(service.requestForNew(params as Map<String, String>))
        if (CommonUtils.isNotEmpty(retrofitCallId)) {
            call.tag = retrofitCallId
        }
        call.enqueue(RequestNewProfileCallback())
    }

    private class RequestNewProfileCallback : JsCallback {
        override fun onFailure(call: Call<*>?, error: Throwable?, callId: Int, message: String?) {
            //NO-OP
        }

        override fun onResponse(call: Call<*>?, response: Response<*>?, callId: Int, message: String?) {
            //NO-OP
        }
    }

    /**
     * Requests a photo for a profile; only profileChecksum goes into the query, and that same map
     * is handed back as the extra.
     */
    override fun fetchByTouchPoint(profileChecksum: String?, touchPoint: String?, callback: ResponseCallback<TemplateCommonMetaData>?) {
        val params: HashMap<String, String?> = HashMap<String, String?>()
        params.put("profileChecksum", profileChecksum)
        AppUtils2.removeNullValuesStrict(params as Map<String, String>?)
        val service: SocialService = JsServiceFactory.getInstance().getService(SocialService::class.java,
                JS.getInstance().networkConfigHelper.defaultRetrofit)
        val call: JsCall<*> = JsCall(service.getRequestPhoto(params as Map<String, String>))
        call.callId = 400
        if (CommonUtils.isNotEmpty(retrofitCallId)) {
            call.tag = retrofitCallId
        }
        // The map given to the callback is the one already passed through the null-removal call
        // above, so listeners see the parameters as sent.
        call.enqueue(RequestPhotoCallback(callback, params))
    }

    /**
     * Returns the request map as the extra on both success and failure.
     */
    private class RequestPhotoCallback(private val callback: ResponseCallback<TemplateCommonMetaData>?, private val paramsToSend: HashMap<String, String?>) : JsCallback {
        override fun onFailure(call: Call<*>?, error: Throwable?, callId: Int, message: String?) {
            if (callback != null) callback.onError(error, callId, paramsToSend)
        }

        override fun onResponse(call: Call<*>?, response: Response<*>?, callId: Int, message: String?) {
            if (callback != null) callback.onSuccess(response?.body() as TemplateCommonMetaData?, callId, paramsToSend)
        }
    }

    /**
     * Fetches verification data. The source string is not sent; it comes back as the extra on
     * success, while errors report a null extra.
     */
    override fun fetchWithSource(params: Map<String, String?>, callback: ResponseCallback<TemplateCommonMetaData>?, source: String?) {
        AppUtils2.removeNullValuesStrict(params as Map<String, String>?)
        val service: SocialService = JsServiceFactory.getInstance().getService(SocialService::class.java,
                JS.getInstance().networkConfigHelper.defaultRetrofit)
        val call: JsCall<*> = JsCall(service.getVerificationData(params))
        call.callId = 200
        if (CommonUtils.isNotEmpty(retrofitCallId)) {
            call.tag = retrofitCallId
        }
        call.enqueue(VerificationDataCallback(callback, source))
    }

    /**
     * Keeps the source only for the success path; onError passes null as extra.
     */
    private class VerificationDataCallback(private val callback: ResponseCallback<TemplateCommonMetaData>?, private val source: String?) : JsCallback {
        override fun onFailure(call: Call<*>?, error: Throwable?, callId: Int, message: String?) {
            if (callback != null) callback.onError(error, callId, null)
        }

        override fun onResponse(call: Call<*>?, response: Response<*>?, callId: Int, message: String?) {
            if (callback != null) callback.onSuccess(response?.body() as TemplateCommonMetaData?, callId, source)
        }
    }

    /**
     * Posts to the given tracking URL with ProfileDetailService.updateLogs; the log call is built
     * only when trackingUrl is non-null, and the outcome is ignored.
     */
    override fun cancelRequest(trackingUrl: String?) {
        val service: ProfileDetailService = JsServiceFactory.getInstance().getService(ProfileDetailService::class.java,
                JS.getInstance().networkConfigHelper.defaultRetrofit)
        val logCall = if (trackingUrl != null) service.updateLogs(trackingUrl) else null
        val call: JsCall<*> = JsCall(logCall, JS.getInstance())
        call.callId = 2
        call.enqueue(UpdateLogsCallback())
    }

    private class UpdateLogsCallback : JsCallback {
        override fun onFailure(call: Call<*>?, error: Throwable?, callId: Int, message: String?) {
            //NO-OP
        }

        override fun onResponse(call: Call<*>?, response: Response<*>?, callId: Int, message: String?) {
            //NO-OP
        }
    }

    /**
     * Passes the same retrofitCallId used as the tag in the fetch methods to JsCall's call
     * manager; the tracking calls and cancelRequest carry no such tag.
     */
    override fun clearCache() {
        JsCall.Companion.callManager.cancel(retrofitCallId)
    }

    /**
     * Fetches the membership touch point with no parameters; the result reaches a
     * MembershipCallback as a model or null.
     */
    override fun fetchTemplate(callback: MembershipCallback<TemplateCommonMetaData>?) {
        val service: SearchFormService = JsServiceFactory.getInstance().getService(SearchFormService::class.java,
                JS.getInstance().networkConfigHelper.defaultRetrofit)
        val call: JsCall<*> = JsCall(service.getProfileForMemebrshipBoost(), JS.getInstance())
        call.callId = 25
        if (CommonUtils.isNotEmpty(retrofitCallId)) {
            call.tag = retrofitCallId
        }
        call.enqueue(MembershipBoostCallback(callback))
    }

    /**
     * Same fire-and-forget pattern as sendImpressionVideoListing, on the general impression
     * endpoint with the same call id 24.
     */
    override fun sendImpression(info: UserImpressionInfo?) {
        val service: ImpressionTrackingService = JsServiceFactory.getInstance().getService(ImpressionTrackingService::class.java,
                JS.getInstance().networkConfigHelper.impressionTrackingRetrofit)
        val call: JsCall<*> = JsCall(service.sendImpression(info), JS.getInstance())
        call.callId = 24
        call.enqueue(SendImpressionCallback())
    }

    private class SendImpressionCallback : JsCallback {
        override fun onFailure(call: Call<*>?, error: Throwable?, callId: Int, message: String?) {
            //NO-OP
        }

        override fun onResponse(call: Call<*>?, response: Response<*>?, callId: Int, message: String?) {
            //NO-OP
        }
    }

    private class SendImpressionVideoCallback : JsCallback {
        override fun onFailure(call: Call<*>?, error: Throwable?, callId: Int, message: String?) {
            //NO-OP
        }

        override fun onResponse(call: Call<*>?, response: Response<*>?, callId: Int, message: String?) {
            //NO-OP
        }
    }

    /**
     * Posts the checksum and stype pair; any exception thrown while building or enqueuing is
     * printed and swallowed, and in that case the listener is never called.
     */
    override fun fetchProfilesByQuery(profileChecksum: String?, query: String?, callback: ResponseCallback<TemplateCommonMetaData>?) {
        try {
            val urlParams: HashMap<String, String?> = HashMap<String, String?>()
            urlParams.put("profilechecksum", profileChecksum)
            urlParams.put("stype", query)
            AppUtils2.removeNullValuesStrict(urlParams as Map<String, String>)
            val service: ContactEngineService = JsServiceFactory.getInstance().getService(ContactEngineService::class.java,
                    JS.getInstance().networkConfigHelper.defaultRetrofit)
            val call: JsCall<*> = JsCall(service.getContactPostEOI(urlParams as Map<String, String>))
            call.callId = 800
            if (CommonUtils.isNotEmpty(retrofitCallId)) call.tag = retrofitCallId
            // The request map is kept as the extra so the listener knows which profile and stype
            // the answer belongs to.
            call.enqueue(ContactPostEoiCallback(callback, urlParams))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Forwards the body with the request map on both outcomes.
     */
    private class ContactPostEoiCallback(private val callback: ResponseCallback<TemplateCommonMetaData>?, private val paramsToSend: HashMap<String, String?>) : JsCallback {
        override fun onFailure(call: Call<*>?, error: Throwable?, callId: Int, message: String?) {
            if (callback != null) callback.onError(error, callId, paramsToSend)
        }

        override fun onResponse(call: Call<*>?, response: Response<*>?, callId: Int, message: String?) {
            if (callback != null) callback.onSuccess(response?.body() as TemplateCommonMetaData?, callId, paramsToSend)
        }
    }

    /**
     * Sends the caller's map as-is to the rcbButtonRequest endpoint. The same map object is echoed
     * as the extra, so changes the null-removal call makes to it are visible to the listener too.
     */
    override fun fetchProfilesByParams(params: Map<String, String?>, callback: ResponseCallback<TemplateCommonMetaData>?) {
        AppUtils2.removeNullValuesStrict(params as Map<String, String>?)
        val service: MyJsService = JsServiceFactory.getInstance().getService(MyJsService::class.java,
                JS.getInstance().networkConfigHelper.defaultRetrofit)
        val call: JsCall<*> = JsCall(service.rcbButtonRequest(params))
        call.callId = 700
        if (CommonUtils.isNotEmpty(retrofitCallId)) call.tag = retrofitCallId
        call.enqueue(RcbButtonCallback(callback, params))
    }

    private class RcbButtonCallback(private val callback: ResponseCallback<TemplateCommonMetaData>?, private val params: Map<String, String?>) : JsCallback {
        override fun onFailure(call: Call<*>?, error: Throwable?, callId: Int, message: String?) {
            if (callback != null) callback.onError(error, callId, params)
        }

        override fun onResponse(call: Call<*>?, response: Response<*>?, callId: Int, message: String?) {
            if (callback != null) callback.onSuccess(response?.body() as TemplateCommonMetaData?, callId, params)
        }
    }

    /**
     * Calls a caller-supplied URL path; a null customUrl becomes an empty string through orEmpty.
     * This method does not call removeNullValuesStrict, so the map goes out as the caller built
     * it.
     */
    override fun fetchProfilesForKey(customUrl: String?, params: Map<String, String?>, callback: ResponseCallback<TemplateCommonMetaData>?) {
        for (param in params.keys) {
        }
        val service: ListingService = JsServiceFactory.getInstance().getService(ListingService::class.java,
                JS.getInstance().networkConfigHelper.defaultRetrofit)
        val call: JsCall<*> = JsCall(service.getCustomUrlPerform(customUrl.orEmpty(), params as Map<String, String>))
        call.callId = 900
        if (CommonUtils.isNotEmpty(retrofitCallId)) call.tag = retrofitCallId
        call.enqueue(CustomUrlCallback(callback))
    }

    /**
     * Forwards the body as TemplateCommonMetaData with a null extra; nothing happens when no
     * listener is set.
     */
    private class CustomUrlCallback(private val callback: ResponseCallback<TemplateCommonMetaData>?) : JsCallback {
        override fun onFailure(call: Call<*>?, error: Throwable?, callId: Int, message: String?) {
            if (callback != null) callback.onError(error, callId, null)
        }

        override fun onResponse(call: Call<*>?, response: Response<*>?, callId: Int, message: String?) {
            if (callback != null) {
                val customUrlVO: TemplateCommonMetaData? = response?.body() as TemplateCommonMetaData?
                callback.onSuccess(customUrlVO, callId, null)
            }
        }
    }

    /**
     * Listener for most requests here. The extra argument carries per-request context, such as a
     * ContactParams, the request map, a source string or the profile map. It is null for the
     * listing and custom URL calls.
     */
    interface ResponseCallback<T : TemplateCommonMetaData?> {
        fun onSuccess(listingVo: T?, callId: Int, extra: Any?)
        fun onError(error: Throwable?, callId: Int, extra: Any?)
    }

    /**
     * Reports through a single onResult: null on failure or on an empty body, otherwise the body
     * cast to TemplateMemberShipTouchPointModel.
     */
    private class MembershipBoostCallback(private val requestCallback: MembershipCallback<TemplateCommonMetaData>?) : JsCallback {
        override fun onFailure(call: Call<*>?, error: Throwable?, callId: Int, message: String?) {
            if (requestCallback != null) {
                requestCallback.onResult(null)
            }
        }

        override fun onResponse(call: Call<*>?, response: Response<*>?, callId: Int, message: String?) {
            if (requestCallback != null) {
                // A checked cast on a null body would yield null anyway; the explicit branch keeps
                // that case clear.
                if (response?.body() != null) {
                    requestCallback.onResult(response.body() as TemplateMemberShipTouchPointModel?)
                } else {
                    requestCallback.onResult(null)
                }
            }
        }
    }

    /**
     * Single-outcome listener: a null touchPoint stands for both failure and no data.
     */
    interface MembershipCallback<T : TemplateCommonMetaData?> {
        fun onResult(touchPoint: TemplateMemberShipTouchPointModel?)
    }

    /**
     * Ignores the body: any response, successful status or not, counts as completion.
     */
    private class MatchAlertRatingCallback(private val callback: ActionCallback<TemplateCommonMetaData>?) : JsCallback {
        override fun onFailure(call: Call<*>?, error: Throwable?, callId: Int, message: String?) {
            if (callback != null) callback.onFailure(error)
        }

        override fun onResponse(call: Call<*>?, response: Response<*>?, callId: Int, message: String?) {
            if (callback != null) callback.onComplete()
        }
    }

    /**
     * Two-outcome listener with no payload on success, used by fetchPagedListing.
     */
    interface ActionCallback<T : TemplateCommonMetaData?> {
        fun onComplete()
        fun onFailure(error: Throwable?)
    }

    companion object
}
