package com.telmelia.android.searchresult.api

import com.telmelia.android.buttonaction.ContactParams
import com.telmelia.android.impressiontracking.models.UserImpressionInfo
import com.telmelia.android.models.TemplateCommonMetaData
import com.telmelia.android.models.TemplateSearchResult

/**
 * Fetches hand their results to the supplied callback instead of returning them. fetchByTag,
 * cancelRequest, clearCache and the impression calls take no callback.
 */
interface SearchResultService {
    fun fetchProfilesByQuery(profileChecksum: String, rectToResize: String, callback: ResponseCallback<TemplateCommonMetaData>)

    fun fetchProfilesByParams(querParams: Map<String, String>, callback: ResponseCallback<TemplateCommonMetaData>)

    fun cancelRequest(TAG: String)

    fun fetchProfilesForKey(touchPoint: String, touchPointValue: Map<String, String>, callback: ResponseCallback<TemplateCommonMetaData>)

    fun fetchProfilesForFilter(apiUrl: String, contactParams: ContactParams?, callback: ResponseCallback<TemplateCommonMetaData>)

    /**
     * This is the only fetch whose callback carries a TemplateSearchResult rather than
     * TemplateCommonMetaData.
     */
    fun fetchSearchResult(params: Map<String, String>, callback: ResponseCallback<TemplateSearchResult>)

    fun fetchSearchListing(params: Map<String, String>, callback: ResponseCallback<TemplateCommonMetaData>)

    fun fetchDefaultListing(RESPONSE_TRACKING_KEY: ResponseCallback<TemplateCommonMetaData>)

    /**
     * The four strings are tracking values, not query parameters. The result comes back through an
     * ActionCallback.
     */
    fun fetchPagedListing(trackingNotification: String, responseTracking: String, notificationKey: String, messageId: String, callback: ActionCallback<TemplateCommonMetaData>)

    fun fetchVideoListing(params: Map<String, String>, callback: ResponseCallback<TemplateCommonMetaData>)

    fun fetchByTag(tag: String)

    fun fetchByTouchPoint(tag: String, subTag: String, callback: ResponseCallback<TemplateCommonMetaData>)

    fun fetchWithSource(query: Map<String, String>, callback: ResponseCallback<TemplateCommonMetaData>, tag: String)

    fun clearCache()
    /**
     * Results are delivered through a MembershipCallback, not a ResponseCallback.
     */
    fun fetchTemplate(callback: MembershipCallback<TemplateCommonMetaData>)
    fun sendImpression(impressionInfo: UserImpressionInfo)

    fun sendImpressionVideoListing(impressionInfo: UserImpressionInfo)
}
