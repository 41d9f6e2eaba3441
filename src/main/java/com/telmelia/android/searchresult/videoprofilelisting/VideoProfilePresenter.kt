package com.telmelia.android.searchresult.videoprofilelisting

import com.telmelia.android.buttonaction.ContactParams
import com.telmelia.android.impressiontracking.models.PublishInfoMessageVPL
import com.telmelia.android.impressiontracking.models.TrackingInfo
import com.telmelia.android.mvp.BasePresenter
import com.telmelia.android.models.TemplateProfile
import com.telmelia.android.models.TemplateSearchResult

/**
 * Every operation is abstract, so the whole behaviour lives in subclasses, and the presenter is
 * tied to VideoProfileView.
 */
abstract class VideoProfilePresenter : BasePresenter<VideoProfileView>() {
    abstract fun refreshList()

    abstract fun playVideoAt(currentPlayingVideoIndex: Int)

    abstract fun showEmptyState()

    abstract fun hideProgress()

    abstract fun showProgress()

    abstract fun loadNextPage()

    /**
     * Both the list and its entries may be null, so implementations must accept either.
     */
    abstract fun sendTrackingInfo(trackingInfoList: List<TrackingInfo?>?)

    abstract fun publishInfoMessage(infoMessage: PublishInfoMessageVPL?)

    abstract fun clearList()

    abstract fun showError()

    abstract fun hideError()

    abstract fun fetchProfileDetails(profileId: String, contactParams: ContactParams)

    abstract fun showProfileList(contactId: String?, pos: Int, profiles: ArrayList<TemplateProfile?>?)

    /**
     * loadMoreProfiles takes the same parameters. Only the method chosen tells the implementation
     * which load is wanted.
     */
    abstract fun loadProfiles(
        key: String?,
        value: String?,
        posInScrollView: Int,
        profilesList: ArrayList<TemplateProfile?>?
    )

    abstract fun loadMoreProfiles(
        key: String?,
        value: String?,
        posInScrollView: Int,
        profilesList: ArrayList<TemplateProfile?>?
    )

    abstract fun trackProfileView(trackingInfo: TrackingInfo?)

    abstract fun sendPendingTracking()

    abstract fun openProfile(profile: TemplateProfile?)

    abstract fun showMessage(message: String?)

    abstract fun setRequestParams(map: MutableMap<String?, String?>?)

    abstract fun setRefreshing(refreshing: Boolean)

    /**
     * All filter values are passed as separate strings in a single call. isRefreshing and
     * profilesToExclude may be null.
     */
    abstract fun loadSearchResults(
        isFreshLoad: Boolean,
        isLoadMore: Boolean,
        contactId: String,
        pos: Int,
        sortKey: String,
        filters: String,
        basicFilters: TemplateSearchResult?,
        heightRange: String?,
        ageRange: String?,
        incomeRange: String?,
        selectedCaste: String?,
        selectedMotherTongue: String?,
        selectedPhysicalStatus: String?,
        selectedWorkingStatus: String?,
        isRefreshing: Boolean? ,
        profilesToExclude: java.util.ArrayList<String>?,
        ccode: Int

    )

    abstract fun updateContactStatus(profileChecksum: String, type: String)
}
