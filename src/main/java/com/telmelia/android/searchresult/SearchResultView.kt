package com.telmelia.android.searchresult

import com.telmelia.android.buttonaction.ContactInterface
import com.telmelia.android.cache.PageData
import com.telmelia.android.models.PhotoVideoAlbum
import com.telmelia.android.models.TemplateImageButtonResponse
import com.telmelia.android.models.TemplateMemberShipTouchPointModel
import com.telmelia.android.models.TemplateProfile
import com.telmelia.android.models.TemplateSearchResult
import com.telmelia.android.models.VerificationData
import com.telmelia.android.models.contactbtnmanager.ErrorObject
import com.telmelia.android.models.contactbtnmanager.TemplateActionDetails
import com.telmelia.android.models.contactbtnmanager.TemplateButtonsActions
import com.telmelia.android.mvp.MvpView

/**
 * View side of the search results screen in the MVP split. It declares UI commands only and holds
 * no state, so every screen change has to arrive through one of these calls.
 */
interface SearchResultView : MvpView {

    fun showLoading()

    fun hideBlockingDialog()

    fun showMessage(message: String)

    fun showErrorMessage(message: String)

    fun handleContactAction(contactInterface: ContactInterface, templateActionDetails: TemplateActionDetails)

    fun showVerificationInfo(verificationInfo: VerificationData.VerificationInfo, date: String)

    fun clearResults()

    /**
     * The concrete HashMap type is part of the contract, so callers must pass a HashMap rather
     * than any Map.
     */
    fun updateFilters(filters: HashMap<String, String>)

    fun showEmptyState()

    fun onPageLoaded(page: PageData)

    fun hideEmptyState()

    fun onPageRefreshed(page: PageData)

    fun resetPaging()

    fun openPhotoAlbum(photoVideoAlbum: PhotoVideoAlbum, videoStart: Int, abTestStrId: String, screenId: String, stypeId: String)

    fun appendProfiles(newProfiles: List<TemplateProfile>)

    fun scrollToPosition(position: Int)

    fun showRetry()

    fun showCallDialog(phoneNumber: String)

    fun openUrl(url: String)

    fun removeItemAt(removePosition: Int)

    fun showList()

    /**
     * No result callback is declared here, so the implementation alone decides how the returned
     * result is handled.
     */
    fun startActivityForResult(clazz: Class<*>, requestCode: Int)

    fun openVerificationFlow(title: String, description: String, viewTags: String, verifyTags: String)

    fun hideRefresh()

    fun showSnackbar(text: String)

    /**
     * Both lists are typed as java.util.ArrayList, so callers must pass that concrete mutable type
     * rather than a read-only List.
     */
    fun openFilterSelection(selectedIndices: java.util.ArrayList<String>, items: java.util.ArrayList<String>, title: String)

    fun showImageButton(imageButton: TemplateImageButtonResponse, url: String)

    fun showProfileDetail(profile: TemplateProfile)

    fun hideFooter()

    fun showFooter()

    fun enableLoadMore()

    fun disableLoadMore()

    fun showPaging()

    fun refreshList()

    fun showSortOptions()

    fun hideSortOptions()

    fun notifyDataChanged()

    fun updateItem(index: Int)

    fun showFilterBar()

    fun showTitle(title: String)

    fun setRefreshing(refreshing: Boolean)

    fun showNetworkError()

    fun hideNetworkError()

    fun showInterestSent(url: String)

    fun onEmptyResults()

    fun updateTag(tag: String, index: Int)

    fun showPopup(title: String, desc: String)

    fun showProfileCount(count: String)

    fun openChat(id: String)

    fun showBanner(banner: String)

    fun handleButtonsActions(actions: TemplateButtonsActions, contactInterface: ContactInterface)

    fun showErrorObject(errorObject: ErrorObject)

    fun updateResult(index: Int, url: String, result: TemplateSearchResult, header: HashMap<String, String>, isMe: Boolean)

    fun setLoadingVisible(visible: Boolean)

    fun showSearchResult(searchResult: TemplateSearchResult)

    fun hideSearchBar()

    fun showSearchBar()

    fun showDialogMessage(title: String, message: String)

    fun openProfile(profileChecksum: String)

    fun showMembershipBanner(template: TemplateMemberShipTouchPointModel)

    fun showSubtitle(subtitle: String)

    fun showLabel(label: String)

    fun openLink(url: String)

    fun clearFilters()

    fun showActionDetails(actionDetails: TemplateActionDetails)

    fun openCallTracking(processId: String, callMode: String)

    fun resetFilters()

    fun showStatus(status: String)

    fun onRefreshDone()

    fun showCaption(subtitle: String)

    /**
     * The selected filters travel with the response as a HashMap. The view gets the result and the
     * active filters in one call.
     */
    fun showResultDetails(response: TemplateSearchResult, selectedFilters: HashMap<String, String>)

    fun showVerificationData(data: VerificationData)

    fun hideVerification()

    fun showTag(tag: String)

    fun showSearchHeader(res: TemplateSearchResult)

    fun finishScreen()

    fun showHint(hint: String)

    fun showWelcome()

    fun hideWelcome()

    fun setPosition(position: Int, offset: Int)

    fun showNote(msg: String)

    fun showLoadMoreIndicator()

    fun showCount(count: Int, title: String)

    fun showBadge(chatCount: String)

    fun hideBadge()

    fun showName(name: String)

    /**
     * The paging values arrive together with the batch. The interface sets no range for pageNo or
     * topProfilesCount.
     */
    fun showProfiles(profiles: List<TemplateProfile>, buttonFilter: String, pageNo: Int, isLoadMore: Boolean, topProfilesCount: Int)
}
