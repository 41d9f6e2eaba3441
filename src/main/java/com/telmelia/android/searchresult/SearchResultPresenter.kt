/*
 * Declares, as abstract members only, what a search-results presenter must provide: handlers for
 * view events such as clicks, scrolling, refresh and network changes, and requests such as loading
 * a page, sending impressions and building request parameters. It holds no state or logic, so the
 * concrete subclass supplies all behaviour and any order of calls. The view type is given to
 * BasePresenter both as the generic argument and as a Class object.
 */
package com.telmelia.android.searchresult

import com.telmelia.android.buttonaction.ContactInterface
import com.telmelia.android.impressiontracking.models.TrackingInfo
import com.telmelia.android.mvp.BasePresenter
import com.telmelia.android.models.PhotoVideoAlbum
import com.telmelia.android.models.TemplateProfile
import com.telmelia.android.models.TemplateSearchResult

abstract class SearchResultPresenter : BasePresenter<SearchResultView>(SearchResultView::class.java) {
    abstract fun onViewAcceptedMembers()
    abstract fun onAcceptMember()
    /**
     * The list is nullable, so an implementation must handle null as well as an empty list.
     */
    abstract fun sendImpressions(trackingInfoList: List<TrackingInfo>?)
    abstract fun onScrollEnd()
    abstract fun onRefreshRequested()
    abstract fun onNetworkConnected()
    abstract fun onNetworkDisconnected()
    abstract fun onMembershipPitchShown()
    abstract fun onContactRequest(profileChecksum: String?, contactInterface: ContactInterface)
    abstract fun onPhotoClick(checksum: String?, position: Int, list: ArrayList<TemplateProfile>?)
    /**
     * This and the two neighbouring open callbacks take a checksum, the item's position and the
     * list it came from, any of which besides the position may be null.
     */
    abstract fun onPhotoProfileOpen(checksum: String?, source: String?, position: Int, list: ArrayList<TemplateProfile>?)
    abstract fun onPhotoProfileOpenAlt(checksum: String?, source: String?, position: Int, list: ArrayList<TemplateProfile>?)
    abstract fun onRequestPhoto(checksum: String?, status: String?)
    abstract fun onRetryLoad()
    abstract fun onSaveSearchClick()
    abstract fun onSearchResultUpdated(result: TemplateSearchResult?)
    abstract fun onPageSelected(position: Int)
    abstract fun onScrollToTop()
    abstract fun onVerifiedIconClick(profileChecksum: String?, username: String?)
    abstract fun onNameRequested()
    abstract fun onFilterClick()
    abstract fun onMembershipPitchTap(screenReferral: String?)
    abstract fun onEmptyClick()
    abstract fun onPublishInfo(trackingInfo: TrackingInfo?)
    abstract fun onVerificationDismissed()
    /**
     * Returns nothing, so any parameters it builds have to be stored or sent by the implementation
     * itself.
     */
    abstract fun buildRequestParams()
    abstract fun showFilteredProfiles()
    abstract fun onProfileViewed(profile: TemplateProfile?)
    abstract fun cancelPendingRequests()
    abstract fun onSaveFilter(filter: String?)
    abstract fun isInitiateAction(action: String?): Boolean
    /**
     * Takes a non-null SrpBundles, the serializable set of search inputs made through
     * SrpBundles.Builder.
     */
    abstract fun setSearchBundles(bundles: SrpBundles)
    abstract fun onSaveSearchPrompt(promptShown: Boolean, accepted: Boolean)
    abstract fun disableFiltering()
    abstract fun requestOnlinePresence()
    abstract fun onRateProfile(profileChecksum: String?, filter: String?, source: String?)
    abstract fun loadPage(page: Int)
    abstract fun logTrackingEvent(action: String?, label: String?)
    /**
     * Both this and getLastVisitedSearch return nullable strings, so callers must handle null.
     */
    abstract fun getCoachmarksToShow(): String?
    abstract fun openAlbumUrl(userName: String?, token: String?)
    abstract fun requiresProfileAccess(): Boolean
    abstract fun recordLastVisit()
    abstract fun getLastVisitedSearch(): String?
    abstract fun onResume()
    abstract fun onAlbumClick(album: PhotoVideoAlbum?, position: Int, profileChecksum: String?, gender: String?, profileName: String?)
    abstract fun onSortClick()
    abstract fun onProfileClick(basicProfileInfo: TemplateProfile?)
    abstract fun onSaveCoachmark()
    abstract fun isFreeTextSearchActive(): Boolean
    abstract fun onShowBanner()
    abstract fun onDestroyView()
    abstract fun onShowHeader()
    abstract fun onEditProfileRequested()
    abstract fun onProfileOpen(checksum: String?, source: String?, position: Int, list: ArrayList<TemplateProfile>?)
    abstract fun onActionClick(profileChecksum: String?, action: String?, position: Int)
    abstract fun onRefineClick(screenType: Int, gaScreenName: String?)
    abstract fun onProfileLongPress(basicProfileInfo: TemplateProfile?)
    abstract fun onRefreshTrigger()
    abstract fun onArchiveInterestClicked()
    abstract fun onOtherInterestClicked()
    abstract fun openMyMatches()
}
