/*
 * Declares the operations the search-result screens use to load profile listings, search results
 * and a membership template, to cancel a request by its tracking URL, to clear a cache and to send
 * impressions. Listing results come back as TemplateCommonMetaData through nullable callback
 * interfaces nested in SearchResultRemoteSource. cancelRequest, fetchByTag, clearCache and both
 * impression methods take no callback.
 */
package com.telmelia.android.searchresult.api

import com.telmelia.android.buttonaction.ContactParams
import com.telmelia.android.impressiontracking.models.UserImpressionInfo
import com.telmelia.android.models.TemplateCommonMetaData
import com.telmelia.android.models.TemplateSearchResult
import com.telmelia.android.searchresult.api.SearchResultRemoteSource.ActionCallback
import com.telmelia.android.searchresult.api.SearchResultRemoteSource.MembershipCallback
import com.telmelia.android.searchresult.api.SearchResultRemoteSource.ResponseCallback

interface SearchResultService {
    fun fetchProfilesByQuery(profileChecksum: String?, query: String?, callback: ResponseCallback<TemplateCommonMetaData>?)

    fun fetchProfilesByParams(params: Map<String, String?>, callback: ResponseCallback<TemplateCommonMetaData>?)

    fun cancelRequest(trackingUrl: String?)

    fun fetchProfilesForKey(customUrl: String?, params: Map<String, String?>, callback: ResponseCallback<TemplateCommonMetaData>?)

    fun fetchProfilesForFilter(checksum: String?, contactInterface: ContactParams, responseCallback: ResponseCallback<TemplateCommonMetaData>?)

    /**
     * The only method whose callback is typed with TemplateSearchResult rather than
     * TemplateCommonMetaData.
     */
    fun fetchSearchResult(params: Map<String, String?>?, callback: ResponseCallback<TemplateSearchResult>?)

    fun fetchSearchListing(params: Map<String, String?>?, callback: ResponseCallback<TemplateCommonMetaData>?)

    fun fetchDefaultListing(callback: ResponseCallback<TemplateCommonMetaData>?)

    /**
     * Reports through an ActionCallback rather than a ResponseCallback.
     */
    fun fetchPagedListing(profileChecksum: String?, filter: String?, source: String?, entry: String?, callback: ActionCallback<TemplateCommonMetaData>?)

    /**
     * Takes a mutable map with non-null values, unlike the other parameter maps here.
     */
    fun fetchVideoListing(params: MutableMap<String, String>?, callback: ResponseCallback<TemplateCommonMetaData>?)

    fun fetchByTag(profileChecksum: String)

    fun fetchByTouchPoint(profileChecksum: String?, touchPoint: String?, callback: ResponseCallback<TemplateCommonMetaData>?)

    fun fetchWithSource(params: Map<String, String?>, callback: ResponseCallback<TemplateCommonMetaData>?, source: String?)

    fun clearCache()
    /**
     * Reports through a MembershipCallback rather than a ResponseCallback.
     */
    fun fetchTemplate(callback: MembershipCallback<TemplateCommonMetaData>?)
    fun sendImpression(info: UserImpressionInfo?)

    fun sendImpressionVideoListing(payload: UserImpressionInfo?)
}
