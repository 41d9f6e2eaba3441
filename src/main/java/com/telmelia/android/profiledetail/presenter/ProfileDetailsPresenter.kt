/*
 * Gives the screen of the profile-detail pager a single presenter type. The abstract methods are
 * implemented by the concrete presenter, and the screen calls the concrete names below, each of
 * which forwards to one abstract method. The exceptions are onCreateHoroscopeClicked and
 * openCommunicationHistory, which go straight to the attached view. Several screen names share a
 * target: three dialog confirmations all lead to onAstroUpgradeClicked.
 */
package com.telmelia.android.profiledetail.presenter

import android.os.Bundle
import com.telmelia.android.cache.PageData
import com.telmelia.android.di.model.ProfileDataFetcher
import com.telmelia.android.models.VerificationData
import com.telmelia.android.models.contactbtnmanager.TemplateButtonsActions
import com.telmelia.android.mvp.BasePresenter
import com.telmelia.android.profiledetail.model.Buttons
import com.telmelia.android.profiledetail.model.Contact
import com.telmelia.android.profiledetail.model.Messages

/**
 * The presenter of the profile-detail pager as the screen holds it. The work is done by the
 * implementation (ProfileDetailPresenter) in the first group; the screen calls it by the names of the
 * second group.
 */
abstract class ProfileDetailsPresenter : BasePresenter<ProfileDetailView>(), ProfileDataFetcher.VerificationCallback {

    // ---- implemented by ProfileDetailPresenter ----
    abstract fun initPdExtras(pdExtras: PageData)
    /**
     * This method and those after it are called only through the forwarding names below, or by the
     * framework's lifecycle and permission hooks.
     */
    abstract fun onPause()
    abstract fun onPermissionsResult(requestCode: Int, grantResults: IntArray?)
    abstract fun onPageRefresh()
    abstract fun onSimilarProfilesClicked(index: Int)
    abstract fun trackScreenAction(action: String)
    abstract fun requestStoragePermission()
    abstract fun onStoragePermissionRationale()
    abstract fun onPageSelected(position: Int)
    abstract fun onViewProfileRequested()
    abstract fun onRequestProfileDetails()
    abstract fun onButtonActionClicked(username: String?, action: String?, response: TemplateButtonsActions?)
    abstract fun onAstroUpgradeClicked()
    abstract fun showContactActions(buttonType: String?, heading: String?, msg: String?, buttons: Array<Buttons>?)
    abstract fun onDownloadHoroscopeClicked()
    abstract fun onPhotoIconClicked(profileMediaUrl: String?, index: Int)
    abstract fun onShowMessages()
    /**
     * Declared abstract again because ProfileDataFetcher.VerificationCallback requires it; the
     * verification result arrives here with its code.
     */
    abstract override fun onVerificationResult(code: Int, data: VerificationData?)
    abstract fun loadSimilarProfiles()
    abstract fun onContactUpgradeClicked()
    abstract fun onContactIconClicked(contact: Contact?)
    abstract fun onPhotoRequest()
    abstract fun onChatNow()
    abstract fun onReportAbuse()
    abstract fun onUnblockProfile()
    abstract fun onBlockProfile()
    abstract fun onAstroReportClicked()
    abstract fun onShareClicked()
    abstract fun onProfileSharePressed()
    abstract fun onUpgradeClicked(actionType: String?, templateFeature: String?)
    abstract fun trackNameTouchPoint(messages: Messages?)
    abstract fun onPageClosed()
    abstract fun onPhotoClicked(clicked: Boolean)
    abstract fun onPageChanged(pos: Int)
    /**
     * The screen asks this through isSwipeRestricted before letting the pager swipe past a page.
     */
    abstract fun isAfterFirstFailed(position: Int): Boolean
    abstract fun onBackPressed()
    /**
     * The screen reads this through getWebViewBundle; a null bundle is allowed.
     */
    abstract fun getAddonBundle(): Bundle?
    abstract fun onDialogCancelled()
    abstract fun onDialogDismissed()
    /**
     * Used by openCommunicationHistory to name the profile of the current page.
     */
    abstract fun getCurrentChecksum(): String?

    // ---- the names the screen calls ----
    fun setPageData(pageData: PageData) = initPdExtras(pageData)
    /**
     * The screen's page action is treated as a page change.
     */
    fun onPageAction(position: Int) = onPageChanged(position)
    fun isSwipeRestricted(position: Int): Boolean = isAfterFirstFailed(position)
    fun handleBackPress() = onBackPressed()
    /**
     * A retry reloads the current page through onPageRefresh.
     */
    fun retry() = onPageRefresh()
    fun blockProfile() = onBlockProfile()
    fun unblockProfile() = onUnblockProfile()
    fun reportAbuse() = onReportAbuse()
    fun shareProfile() = onShareClicked()
    fun downloadHoroscope() = onDownloadHoroscopeClicked()
    fun requestHoroscope() = onRequestProfileDetails()
    /**
     * Both getAstroReport and viewAstroCompatibility lead to onAstroReportClicked.
     */
    fun getAstroReport() = onAstroReportClicked()
    fun viewAstroCompatibility() = onAstroReportClicked()
    fun getWebViewBundle(): Bundle? = getAddonBundle()
    fun fetchSimilarProfiles() = loadSimilarProfiles()
    fun onSimilarProfileClicked(index: Int) = onSimilarProfilesClicked(index)
    fun onChatNowClicked() = onChatNow()
    /**
     * The profile checksum is passed as the username argument of onButtonActionClicked.
     */
    fun onActionSuccess(profileChecksum: String?, action: String?, response: TemplateButtonsActions?) =
        onButtonActionClicked(profileChecksum, action, response)
    fun onContactMembershipTouchPointClicked() = onContactUpgradeClicked()
    /**
     * This method, onActionDialogConfirmed and onProceedDialogConfirmed all lead to
     * onAstroUpgradeClicked.
     */
    fun onMembershipTouchPointKundali() = onAstroUpgradeClicked()
    fun onActionDialogConfirmed() = onAstroUpgradeClicked()
    fun onProceedDialogConfirmed() = onAstroUpgradeClicked()
    /**
     * The button name becomes actionType and the source becomes templateFeature.
     */
    fun onDialogButtonClicked(name: String?, source: String?) = onUpgradeClicked(name, source)
    fun onLockIconClicked(messages: Messages?) = trackNameTouchPoint(messages)
    fun showMembershipDialog(buttonType: String?, heading: String?, msg: String?, buttons: Array<Buttons>?) =
        showContactActions(buttonType, heading, msg, buttons)
    /**
     * An error message on a photo leads to the photo request.
     */
    fun onPhotoErrorMessage() = onPhotoRequest()
    fun onProfileVerifiedIconClicked() = onViewProfileRequested()
    /**
     * The video profile icon uses the same path as a photo icon, passing its url and index.
     */
    fun onVideoProfileIconClicked(url: String?, index: Int) = onPhotoIconClicked(url, index)
    fun onStorageAllowClicked() = requestStoragePermission()
    fun trackEvent(action: String) = trackScreenAction(action)
    /**
     * Calls the view directly, with no presenter step in between. With no view attached, nothing
     * happens.
     */
    fun onCreateHoroscopeClicked() {
        attachedView?.openCreateHoroscope()
    }
    /**
     * The checksum is read at tap time, so the history opened is the one for the page current
     * then; with no view attached, nothing happens.
     */
    fun openCommunicationHistory() {
        attachedView?.openCommunicationHistory(getCurrentChecksum())
    }
    fun onShowComHistoryAction() = openCommunicationHistory()
}
