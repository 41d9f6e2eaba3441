package com.telmelia.android.searchresult.videoprofilelisting

import com.telmelia.android.buttonaction.ContactParams
import com.telmelia.android.impressiontracking.models.PublishInfoMessageVPL
import com.telmelia.android.impressiontracking.models.TrackingInfo
import com.telmelia.android.models.TemplateProfile
import com.telmelia.android.models.TemplateSearchResult
import com.telmelia.android.mvp.BasePresenter

/**
 * The operations VideoProfileListingFragment calls; VideoListingPresenter implements them.
 */
abstract class VideoProfilePresenter : BasePresenter<VideoProfileView>() {
    /**
     * Takes the fragment's arguments. data is a result already fetched by the caller (then
     * onViewReady shows it); otherwise loadPage(1) fetches the first page.
     */
    abstract fun initialize(
        saveRecentSearch: Boolean,
        showSaveSearch: Boolean,
        screenName: String?,
        screenType: Int,
        searchId: String?,
        mySaveSearchId: String?,
        data: TemplateSearchResult?,
        stype: String?,
        responseTracking: String?,
        notificationKey: String?,
        messageId: String?,
        gcmTrackingParams: String?,
        linkType: String?,
        myJsDeepLink: String?,
        hasUploadVideo: Boolean?,
        selfVideoTags: ArrayList<String>?,
        keyPosition: Int
    )

    abstract fun setMyjsCall(myjsCall: Boolean)
    /** Extra query parameters (from a MyJs "view all" link) sent with every page. */
    abstract fun setParams(params: Map<String, String>?)
    /** A landing url replaces search/perform for the first page. */
    abstract fun setCustomLandingUrl(url: String?)

    abstract fun onViewReady()
    abstract fun loadPage(page: Int)
    abstract fun loadNextPage()
    abstract fun hasNextPage(): Boolean
    abstract fun retry()
    abstract fun reperformSearch()

    abstract fun onNetworkConnected()
    abstract fun onNetworkDisconnected()

    abstract fun onAddVideoClicked()
    abstract fun onAddVideoProfileClicked()

    abstract fun onProfileDescriptionClicked(stype: String?, profileChecksum: String?, position: Int, profiles: ArrayList<TemplateProfile>?)
    abstract fun onProfilePicClicked(stype: String?, profileChecksum: String?, position: Int, profiles: ArrayList<TemplateProfile>?)
    abstract fun onContactDetailClicked(stype: String?, position: Int, profiles: ArrayList<TemplateProfile>?)
    abstract fun performContactAction(profileChecksum: String?, params: ContactParams)
    abstract fun onProfileViewed(profile: TemplateProfile?)

    abstract fun trackEvent(category: String, action: String)
    abstract fun trackProfileView(trackingInfo: TrackingInfo?)
    abstract fun trackImpressions(trackingInfoList: List<TrackingInfo>?)
    abstract fun trackVideoImpression(message: PublishInfoMessageVPL?)

    /** Stops impression tracking and cancels this screen's requests. */
    abstract fun release()
}
