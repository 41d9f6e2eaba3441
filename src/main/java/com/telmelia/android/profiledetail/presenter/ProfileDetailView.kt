/*
 * Describes the profile-detail screen as its presenter sees it. The screen implements the first
 * group of abstract methods, each addressed by a pager position where the method takes one. The
 * second group has default bodies that only forward to a method of the first group, so the
 * presenter's call names stay fixed while the screen implements a single method per effect.
 * Several of these names share one target, and some bodies are empty. For example, showSnackbar
 * and showStoragePermissionMessage both end in updateActionButton.
 */
package com.telmelia.android.profiledetail.presenter

import com.telmelia.android.cache.Action
import com.telmelia.android.cache.ProfileScreenState
import com.telmelia.android.call.DialerAware
import com.telmelia.android.call.DialerHelper
import com.telmelia.android.chat.chatwindow.view.VCardMessage
import com.telmelia.android.models.PhotoVideoAlbum
import com.telmelia.android.models.TemplateImageButton
import com.telmelia.android.models.TemplateProfile
import com.telmelia.android.models.VerificationData
import com.telmelia.android.models.VideoBellyCard
import com.telmelia.android.models.contactbtnmanager.TemplateActionDetails
import com.telmelia.android.mvp.MvpView
import com.telmelia.android.profiledetail.model.Buttons
import com.telmelia.android.profiledetail.model.OptionsMenu
import com.telmelia.android.profiledetail.model.ProfileDetailsSection

/**
 * The profile-detail screen as its presenter drives it: a pager of profile pages, each addressed by its
 * page index. The screen implements the first group; the presenter calls the second group by the names it
 * uses, which lead to the screen's own methods. The page title, the similar-profile loading row and the
 * secondary content come with the page's own data, so those calls change nothing on screen.
 */
interface ProfileDetailView : MvpView, DialerAware {

    // ---- implemented by the screen ----
    fun incrementProfileViewCount()
    fun openHomeScreen()
    fun openAlbumPreview(album: PhotoVideoAlbum?, position: Int, showVideo: Boolean, profileChecksum: String?, username: String?, isOwnProfile: Boolean, source: String?, card: VideoBellyCard?)
    fun showActionDialog(title: String?, text: String?, positiveText: String?, negativeText: String?)
    /**
     * The screen's binding of a whole profile page's state; showProfile leads here.
     */
    fun bindProfileResponse(position: Int, response: ProfileScreenState)
    fun openKundliReport()
    fun updateButtonState(position: Int, isEnabled: Boolean, isVisible: Boolean)
    fun showTwoButtonDialog(source: String?, title: String?, message: String?, buttons: Array<Buttons>?)
    fun refreshPage(position: Int)
    fun updateActionButton(position: Int, buttonName: String?, action: Action?)
    fun showActionDetails(details: TemplateActionDetails?, profile: TemplateProfile?)
    fun resetPage(position: Int)
    fun openMyProfile()
    fun showAlertDialog(title: String?, text: String?, positiveText: String?, negativeText: String?)
    fun updatePageHeader(position: Int)
    /**
     * Both setCurrentPage (with a delay of 0) and scrollToPage lead here.
     */
    fun setCurrentPageDelayed(position: Int, delayMillis: Int)
    fun openCommunicationHistory(profileChecksum: String?)
    fun showCreateHoroscopeDialog()
    fun updatePageFooter(position: Int)
    fun updatePageButtons(position: Int)
    fun openMyJs()
    fun onPageAction(position: Int)
    fun showLoading()
    fun openSimilarProfiles(list: List<TemplateProfile>?, position: Int, stype: String?)
    fun closeScreen()
    fun updateImageButton(position: Int, text: String?, button: TemplateImageButton?, isEnabled: Boolean, isVisible: Boolean)
    fun updatePageTitle(position: Int, text: String?)
    fun trackNotificationOpen(notificationType: String?, notificationId: String?)
    fun openCreateHoroscope()
    fun setSections(position: Int, sections: List<ProfileDetailsSection>?)
    fun showProceedDialog(title: String?, text: String?, positiveText: String?, negativeText: String?)
    fun openReportAbuse(title: String?, profileChecksum: String?, username: String?, photoUrl: String?)
    fun openLogin(isForced: Boolean)
    fun openChat(extras: VCardMessage)
    fun showStoragePermissionSettings()
    fun bindSectionResponse(position: Int, response: ProfileScreenState)
    fun updatePageMessage(position: Int, text: String?)
    fun showVerificationBadge(data: VerificationData?)
    fun shareProfile(shareText: String?)
    fun hideLoading()
    fun openWebPage(source: String?)
    fun setOptionsMenu(position: Int, optionsMenu: OptionsMenu?)
    /**
     * The presenter reaches this through showPages with the page count and the start position.
     */
    fun setupPager(pageCount: Int, position: Int)
    fun updateActionStatus(position: Int, buttonName: String?, action: Action?)
    fun updatePagePhoto(position: Int)
    fun showSingleButtonDialog(source: String?, title: String?, message: String?, buttons: Array<Buttons>?)
    /**
     * attachDialer from DialerAware forwards the DialerHelper here.
     */
    fun setPermissionCallUtils(permissionCallUtils: DialerHelper)
    /**
     * This method and the two after it are the outcomes of the call-permission request, one method
     * per result.
     */
    fun onCallPermissionGranted()
    fun onCallPermissionDenied()
    fun onCallPermissionNeverAsk()
    /**
     * DialerAware's attach is satisfied by forwarding, so the screen only implements
     * setPermissionCallUtils.
     */
    override fun attachDialer(helper: DialerHelper) = setPermissionCallUtils(helper)

    // ---- the names the presenter calls ----
    fun showPages(pageCount: Int, position: Int) = setupPager(pageCount, position)
    /**
     * The whole ProfileScreenState for the page goes to bindProfileResponse.
     */
    fun showProfile(position: Int, data: ProfileScreenState) = bindProfileResponse(position, data)
    /**
     * The snackbar message is passed as the button name of updateActionButton, together with its
     * action.
     */
    fun showSnackbar(position: Int, message: String?, action: Action?) = updateActionButton(position, message, action)
    /**
     * Error text is shown through the page's message slot.
     */
    fun showErrorMessage(position: Int, message: String?) = updatePageMessage(position, message)
    /**
     * With no connectivity the page at this position is reset.
     */
    fun showNoConnectivity(position: Int) = resetPage(position)
    /**
     * The loading indicator is shown by refreshing the page.
     */
    fun showLoadingIndicator(position: Int) = refreshPage(position)
    fun showProgress() = showLoading()
    fun hideProgress() = hideLoading()
    /**
     * Hiding the menu sets a null OptionsMenu at position 0, whatever page is current.
     */
    fun hideMenu() = setOptionsMenu(0, null)
    /**
     * A delay of 0 moves the pager through the same delayed method as scrollToPage.
     */
    fun setCurrentPage(position: Int) = setCurrentPageDelayed(position, 0)
    fun scrollToPage(position: Int, delayMillis: Int) = setCurrentPageDelayed(position, delayMillis)
    fun finishScreen() = closeScreen()
    /**
     * finishScreen and closeProfile both end in closeScreen.
     */
    fun closeProfile() = closeScreen()
    fun showLoginPrompt(isForced: Boolean) = openLogin(isForced)
    /**
     * The upgrade source string becomes the argument of openWebPage.
     */
    fun openUpgrade(source: String?) = openWebPage(source)
    fun setPhotos(album: PhotoVideoAlbum?, position: Int, showVideo: Boolean, profileChecksum: String?, username: String?, isOwnProfile: Boolean, source: String?, card: VideoBellyCard?) =
        openAlbumPreview(album, position, showVideo, profileChecksum, username, isOwnProfile, source, card)
    fun setImageButton(position: Int, text: String?, button: TemplateImageButton?, isEnabled: Boolean, isVisible: Boolean) =
        updateImageButton(position, text, button, isEnabled, isVisible)
    /**
     * show is passed as isEnabled and requested as isVisible of updateButtonState.
     */
    fun setHoroscopeRequested(position: Int, show: Boolean, requested: Boolean) = updateButtonState(position, show, requested)
    fun showVerification(data: VerificationData?) = showVerificationBadge(data)
    fun shareText(text: String?) = shareProfile(text)
    fun showActionResponse(details: TemplateActionDetails?, profile: TemplateProfile?) = showActionDetails(details, profile)
    fun showSimilarProfilesDialog(list: List<TemplateProfile>?, position: Int, stype: String?) = openSimilarProfiles(list, position, stype)
    /**
     * This leads to the two-button dialog, and the next method leads to the single-button one; the
     * arguments pass through unchanged.
     */
    fun showMultipleContactActions(source: String?, title: String?, message: String?, buttons: Array<Buttons>?) =
        showTwoButtonDialog(source, title, message, buttons)
    fun showSingleContactAction(source: String?, title: String?, message: String?, buttons: Array<Buttons>?) =
        showSingleButtonDialog(source, title, message, buttons)
    /**
     * The three astro dialogs go to three different screen dialogs: action, proceed and alert, in
     * that order.
     */
    fun showUpgradeAstroDialog(title: String?, text: String?, positiveText: String?, negativeText: String?) =
        showActionDialog(title, text, positiveText, negativeText)
    fun showSampleAstroDialog(title: String?, text: String?, positiveText: String?, negativeText: String?) =
        showProceedDialog(title, text, positiveText, negativeText)
    fun showAstroReportDialog(title: String?, text: String?, positiveText: String?, negativeText: String?) =
        showAlertDialog(title, text, positiveText, negativeText)
    /**
     * Takes the same path as showSnackbar: the text becomes the button name of updateActionButton.
     */
    fun showStoragePermissionMessage(position: Int, text: String?, action: Action?) = updateActionButton(position, text, action)
    /**
     * A denied audio permission opens the storage-permission settings prompt.
     */
    fun showAudioPermissionDenied() = showStoragePermissionSettings()
    fun setTitle(title: String?, subtitle: String?) {}
    /**
     * The count is passed as the position argument of updatePageFooter.
     */
    fun setResultCount(count: Int) = updatePageFooter(count)
    /**
     * A decline state rebinds the page's sections from the given ProfileScreenState.
     */
    fun updateDeclineState(position: Int, data: ProfileScreenState) = bindSectionResponse(position, data)
    fun showSimilarLoading(position: Int) {}
    fun hideSimilarLoading(position: Int) {}
    /**
     * The similar-profile sections replace the page's section list through setSections.
     */
    fun showSimilarProfiles(position: Int, sections: List<ProfileDetailsSection>) = setSections(position, sections)
    /**
     * The guna score text is shown as the page title of that position.
     */
    fun showGunaScore(position: Int, score: String?) = updatePageTitle(position, score)
    fun showSecondaryContent() {}
    /**
     * Has an empty body, so data-change notices from the presenter change nothing on screen.
     */
    fun notifyDataChanged() {}
    /**
     * Privacy settings open the member's own profile.
     */
    fun openPrivacySettings() = openMyProfile()
    /**
     * The profile checksum is passed as the share text of shareProfile.
     */
    fun openProfileShare(profileChecksum: String?) = shareProfile(profileChecksum)
    /**
     * Closing a dialog hides the loading view.
     */
    fun closeDialog() = hideLoading()
}
