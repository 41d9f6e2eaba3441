/*
 * Declares every command the search results screen can receive: list display and paging, progress
 * and blocking loaders, error and empty layouts, navigation to other screens, and several upgrade,
 * filter and verification layers. It extends MvpView, so implementers also supply whatever that
 * interface requires. Many operations come as show/hide or open pairs, and nothing here enforces
 * their order, so the caller must keep each pair balanced.
 */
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
 * no state, so every screen change has to arrive through one of these calls. The listing fragment
 * (ProfileListingFragment) implements it and SearchResultPresenter2 calls it.
 */
interface SearchResultView : MvpView {

    fun showOtherInterestLink()

    fun showArchiveInterestLink()

    fun showEditDppLink()

    fun hideSendReminderText()

    fun hideErrorLayout()

    /**
     * Message parameters throughout are nullable, so implementations must cope with a null text.
     */
    fun showConnectionError(message: String?)

    fun showPaginationError(message: String?)

    fun showEndOfListMessage(message: String?)

    fun setErrorMessage(message: String?)

    fun setBlankMessageLayoutClickable(value: Boolean)

    /**
     * Pairs with showProgress; nothing here tracks which one is active, so the caller must balance
     * them.
     */
    fun hideProgress()

    fun showProgress()

    /**
     * The blocking loader is a separate pair from showProgress and hideProgress.
     */
    fun hideBlockingLoader()

    fun showBlockingLoader()

    fun showConnectionSnackbar(message: String?)

    fun openMembershipWelcomeWithSource(flowSource: String?)

    fun openActivity(activityClass: Class<*>?, extra: Int)

    fun setSearchType(result: TemplateSearchResult?)

    fun openFilterSettings(map: HashMap<String, String>?)

    fun openShortlisted()

    fun openAcceptances()

    fun showSaveFilterDialog()

    fun exitScreen()

    fun hideUpgradeMembershipLayout()

    fun showRetryError(message: String?)

    fun openMyProfile(screenType: Int, position: Int)

    fun showFooterNotice(description: String?)

    /**
     * Both openProfileDetails and openSingleProfileDetails take a non-null PageData, so callers
     * must build one before either call.
     */
    fun openProfileDetails(extras: PageData)

    fun openSingleProfileDetails(extras: PageData)

    fun openMembershipWelcome()

    fun openSaveSearch(searchId: String?)

    fun openSavedSearchListing(searchId: String?)

    fun showPhoneBookUpgradeLayer()

    fun showUpgradeMembershipButton()

    fun showInitialError(error: String?)

    fun showErrorLayout(type: Int)

    fun openRequestCallback(screenType: Int, errorString: String?)

    fun closeScreen()

    fun showError(error: Int)

    fun closeListing()

    fun showSnackbar(message: String?, duration: Int)

    fun refreshList()

    fun openLoginWithMessage(filter: String?)

    fun openLogin()

    /**
     * The profile list is non-null, so an empty result must be passed as an empty list; key,
     * screenType, isInitialList and adapterPos go to the implementation as given.
     */
    fun showProfiles(profiles: List<TemplateProfile>, key: String?, screenType: Int, isInitialList: Boolean, adapterPos: Int)

    fun setupFreeTextSearch(noResultFts: TemplateSearchResult?)

    fun updateImageButton(data: TemplateImageButtonResponse?, url: String?)

    fun showRcbPlanLayer(rcbPlanCategory: String?, rcbPlanCategoryText: String?)

    fun showRelaxPreferencesLayer(relaxAgeEdViewId: String?, relaxHeightEdViewId: String?)

    fun showRcbMembershipLayer(rcbPlanCategory: String?, rcbPlanCategoryTxt: String?)

    fun showSendReminderText(text: String?)

    fun resumeAdapterUpdates()

    fun showFooterInfo(errorMsg: String?)

    fun showActionDetailsDialog(actionDetails: TemplateActionDetails?)

    /**
     * Takes the button set and a ContactInterface together; showContactLayer below takes the same
     * logger with action details instead.
     */
    fun showContactActions(buttonList: TemplateButtonsActions?, actionLogger: ContactInterface?)

    /**
     * Unlike openFilterSettings, this receives the screen type, a screen name, the search result
     * and the query map together with a flag.
     */
    fun openSearchFilter(screenType: Int, gaScreenName: String?, result: TemplateSearchResult?, searchQuery: HashMap<String, String>?, action: Boolean)

    fun showMembershipTouchPoint(model: TemplateMemberShipTouchPointModel?)

    fun updatePageTitle(currentTab: String?)

    fun setFilterOptions(optionsList: ArrayList<String>?, keys: ArrayList<String>?, type: String?)

    fun refreshToolbar()

    fun removeMembershipTouchPoint()

    fun removeHeaders()

    fun resetListing()

    fun removeRatingCard()

    /**
     * showVerifyAadharLink and hideVerifyAadharLink form another such pair.
     */
    fun showVerifyAadharLink()

    fun hideVerifyAadharLink()

    fun showChangeDppLayer(straight: String?, eb_non: String?, rb_straight: String?, dpp_list: String?)

    fun removeProfileAt(position: Int)

    fun openAadhaarVerification(name: String?)

    fun postProfileChecksum(checkSum: String?)

    fun postListingRefresh(profileChecksum: String?)

    /**
     * The query map is non-null here, while openFilterSettings and openSearchFilter accept a null
     * map.
     */
    fun setupChicklets(result: TemplateSearchResult?, searchQueryMap: HashMap<String, String>)

    fun showErrorObject(errorObject: ErrorObject?)

    fun showCreateHoroscope()

    fun retry()

    fun showVerificationBadge(data: VerificationData?)

    /**
     * Takes the nested VerificationInfo plus a checksum, whereas showVerificationBadge takes the
     * whole VerificationData.
     */
    fun updateVerificationInfo(verificationInfo: VerificationData.VerificationInfo?, profileChecksum: String?)

    fun hideContactLayer()

    fun showContactLayer(actionLogger: ContactInterface?, details: TemplateActionDetails?)

    fun hideLoadMore()

    fun openAlbumPreview(album: PhotoVideoAlbum?, position: Int, profileChecksum: String?, userName: String?, label: String?)

    fun appendFeaturedProfile(list: List<TemplateProfile>?)

    fun onProfileClicked(position: Int)

    fun openChat(profile: TemplateProfile?)

    fun openUpgradeFromListing()

    /**
     * showList and hideList form another pair that the caller keeps balanced.
     */
    fun showList()

    fun hideList()

    fun updateTabTitle(title: String?)

    fun updateTabBadge(badge: String?)

    fun setToolbarSubtitle(subtitle: String?)

    fun showToolbarActions()

    fun showPhoneBookError(message: String?)

    fun setScreenName(screenName: String?)

    fun scrollToTop()

    fun openFilter()
}
