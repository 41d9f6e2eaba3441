package com.telmelia.android.searchresult

import com.telmelia.android.buttonaction.ContactParams
import com.telmelia.android.impressiontracking.models.TrackingInfo
import com.telmelia.android.mvp.BasePresenter
import com.telmelia.android.models.PhotoVideoAlbum
import com.telmelia.android.models.TemplateProfile
import com.telmelia.android.models.TemplateSearchResult

/**
 * Every callback is abstract with no default body, so a subclass must implement all of them. The
 * base class is given SearchResultView's class.
 */
abstract class SearchResultPresenter : BasePresenter<SearchResultView>(SearchResultView::class.java) {
    abstract fun onViewAcceptedMembers();

    abstract fun onAcceptMember();

    /**
     * Takes a MutableList, so an implementation may change the caller's list.
     */
    abstract fun sendImpressions(virtualImpression: MutableList<TrackingInfo>)
    abstract fun onScrollEnd()
    abstract fun onRefreshRequested()
    abstract fun onNetworkConnected()
    abstract fun onNetworkDisconnected()
    abstract fun onMembershipPitchShown()
    abstract fun onContactRequest(profileIdOfContact: String, params: ContactParams)
    abstract fun onPhotoClick(profileId: String, pos: Int, profiles: ArrayList<TemplateProfile>)
    abstract fun onPhotoProfileOpen(profileId: String, contactActionId: String, position: Int, profiles: ArrayList<TemplateProfile>)
    abstract fun onPhotoProfileOpenAlt(profileId: String, contactActionId: String, position: Int,profiles: ArrayList<TemplateProfile>)
    abstract fun onRequestPhoto(profileId: String, contactActionId: String)
    abstract fun onRetryLoad()
    abstract fun onSearchIdRequested()
    abstract fun onSearchResultUpdated(searchResult: TemplateSearchResult?)
    abstract fun onPageSelected(position: Int)
    abstract fun onScrollToTop()
    abstract fun onVerifiedIconClick(profileIdOfContact: String, contactActionId: String)
    abstract fun onNameRequested();
    abstract fun onFilterClick()
    abstract fun onMembershipPitchTap(origin: String)
    abstract fun onEmptyClick()
    abstract fun onPublishInfo(info: TrackingInfo)
    abstract fun onVerificationDismissed()
    abstract fun buildRequestParams()
    abstract fun mergePendingProfiles()
    abstract fun onProfileViewed(model: TemplateProfile)
    abstract fun onRefreshTrigger()
    abstract fun onSaveFilter(s: String)
    abstract fun isInitiateAction(actionType: String): Boolean
    /**
     * SrpBundles can still change through its own setters, so the presenter and the caller share
     * one mutable instance if both keep the reference.
     */
    abstract fun setSearchBundles(srpBundles: SrpBundles)
    abstract fun onSaveSearchPrompt(showSaveMssMsg: Boolean, autoSaveSearch: Boolean)
    abstract fun onStop()
    abstract fun onHeaderRequest()
    abstract fun onRateProfile(profileIdOfContact: String, contactActionId: String, source: String)
    abstract fun loadPage(page: Int)
    abstract fun logTrackingEvent(
        trackingEvent: String,
        trackingTarget: String
    )
    abstract fun getCoachmarkKey(): String
    abstract fun openAlbum(profileIdOfContact: String, contactActionId: String)
    abstract fun hasProfileAccess(): Boolean
    abstract fun recordLastVisit()
    abstract fun getLastVisitedSearch(): String
    abstract fun onResume()
    abstract fun onAlbumClick(template: PhotoVideoAlbum, i: Int, contactActionId: String, profileIdOfContact: String, source: String)
    abstract fun onSortClick()
    abstract fun onProfileLongPress(params: TemplateProfile)
    abstract fun onViewReady()
    abstract fun onSaveCoachmark()
    abstract fun onShowBanner()
    abstract fun onDestroyView()
    abstract fun onShowHeader()
    abstract fun onEditProfileRequested()
    abstract fun onPhotoTap(profileIdOfContact: String,
        contactActionId: String,
        position: Int,profiles: ArrayList<TemplateProfile>)
    abstract fun onAcceptRequest(profileIdOfContact: String, contactActionId: String, position: Int)
    abstract fun onRefineClick(position: Int, stype: String)
    abstract fun onProfileClick(searchProfile: TemplateProfile)


}
