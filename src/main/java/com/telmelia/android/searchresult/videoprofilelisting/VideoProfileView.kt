package com.telmelia.android.searchresult.videoprofilelisting

import com.telmelia.android.buttonaction.ContactInterface
import com.telmelia.android.cache.PageData
import com.telmelia.android.models.TemplateProfile
import com.telmelia.android.models.TemplateSearchResult
import com.telmelia.android.models.contactbtnmanager.TemplateActionDetails
import com.telmelia.android.models.contactbtnmanager.TemplateButtonsActions
import com.telmelia.android.mvp.MvpView

/**
 * The screen operations that VideoListingPresenter calls; VideoProfileListingFragment implements
 * them. The names are the ones the presenter uses.
 */
interface VideoProfileView : MvpView {
    /** Full-screen loader (the dummyView overlay); hideProgress removes it. */
    fun showLoader()
    fun hideProgress()
    /** Hides the contact-action progress dialog. */
    fun hideLoader()

    /** Starts the add-video-profile flow, flowSource naming the touch point. */
    fun openVideoUpload(flowSource: String)

    /** Snackbar with the given Snackbar duration. */
    fun showToast(message: String?, duration: Int)
    fun showSnackbar(message: String?)
    /** 4 is the connection message; other codes index R.array.error_type. */
    fun showErrorSnackbar(errorCode: Int)

    /** Contact-details bottom sheet for the server's contact sections. */
    fun handleButtonActions(buttonsActions: TemplateButtonsActions?, params: ContactInterface?)
    fun showActionDialog(params: ContactInterface?, actionDetails: TemplateActionDetails?)

    fun showSearchIdExpired(message: String?)
    fun showTextMessage(message: String?)
    fun showErrorMessage(message: String?)

    /** Footer back to normal (text unused); showLoadingMore puts the paging spinner there. */
    fun setFooterState(text: String?)
    fun showLoadingMore(text: String?)

    /** Clears the list. */
    fun showEmptyView()
    /** Shows the error layout: 0 picks the zero-result image, anything else the error image. */
    fun showErrorLayout(type: Int)
    /** Shows the "add your video" card with the given thumbnail. */
    fun showEmptyVideoCard(photoUrl: String?)
    /** Add-video row of the list: positions, own video tags and the tracking label. */
    fun showVideoBellyCard(positions: ArrayList<String>?, selfVideoTags: ArrayList<String>?, photoUrl: String?)
    fun setProfileVisible(visible: Boolean?)

    fun appendProfiles(profiles: List<TemplateProfile>?, searchId: String?, page: Int)
    fun showSearchResult(result: TemplateSearchResult?)
    /** Hides the error and add-video layouts. */
    fun refreshView()
    /** Makes the list visible again. */
    fun hideNoInternet()
    fun showNoInternet()
    fun setSwipeEnabled(enabled: Boolean)
    fun setScreenName(screenName: String?)

    fun openProfilePage(pageData: PageData)
    /** Opens the profile for a contact-details click; the result brings back the row position. */
    fun openProfilePageForContact(pageData: PageData?)
    /** Log-in screen for a logged-out member, with the profile's checksum. */
    fun showDialog(profileChecksum: String?)
}
