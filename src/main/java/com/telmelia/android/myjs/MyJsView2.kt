/*
 * Declares what the screen must do when its driving code tells it to, as an MvpView: most members
 * are one-way commands that show, hide, update or remove parts of the list, or open another
 * screen, and return nothing. The members that return something are the screenName property, the
 * Boolean checks isPaidUser, isListEmpty, hasSections and hasRequiredPermissions, and the two
 * chat-contact lookups, which may return null. List changes are addressed either by adapter
 * position or by the section or component object, so many operations exist in both forms.
 */
package com.telmelia.android.myjs

import com.telmelia.android.cache.PageData
import com.telmelia.android.cal.profileverification.model.ProfileVerificationLimitVO
import com.telmelia.android.chat.model.RealTimeChatContactModel
import com.telmelia.android.mvp.MvpView
import com.telmelia.android.models.CalResponseVO
import com.telmelia.android.models.MyJsHamburgerVO
import com.telmelia.android.models.RecentlyVisitedProfileModel
import com.telmelia.android.models.TemplateProfile
import com.telmelia.android.models.TemplateSearchResult
import com.telmelia.android.models.contactbtnmanager.Divergences
import com.telmelia.android.models.contactbtnmanager.ErrorObject
import com.telmelia.android.models.contactbtnmanager.StrictFilters
import com.telmelia.android.models.newmodel.ChatBotModel
import com.telmelia.android.models.newmodel.MyJsNewModel
import com.telmelia.android.models.newmodel.OCBModel
import com.telmelia.android.models.newmodel.WelcomeBand
import com.telmelia.android.myjs.actions.TemplateItemAction
import com.telmelia.android.myjs.bonus.BonusRecommendation
import com.telmelia.android.myjs.component.MyJsBaseComponent
import com.telmelia.android.myjs.component.MyJsDefaultComponent
import com.telmelia.android.myjs.countband.HamburgerCountComponent
import com.telmelia.android.myjs.model.HamburgerDetails
import com.telmelia.android.searchresult.events.SelectedTagsEvent
import java.util.ArrayList
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

interface MyJsView2 : MvpView {
    fun scrollToSection()
    fun showTemplateResults(item: TemplateSearchResult)
    fun showRetry()
    fun showSearchResult(t: SelectedTagsEvent, day: String)
    /**
     * Both arguments are non-null, unlike openCal and openProfileVerificationCal further down,
     * which accept null.
     */
    fun showCalResponse(calResponse: CalResponseVO, listener: ProfileVerificationLimitVO)
    fun showFooterCard(footerComp: MyJsDefaultComponent)
    fun updateComponent(section: MyJsNewModel.MyJsComponent, source: String)
    fun updateItemVisibility(tag: Int, b: Boolean)
    fun showCount(title: String, count: Int)
    fun showContactPicker()
    fun showComponent(comp: MyJsNewModel.MyJsComponent)
    /**
     * Three positional arguments with message before title, the same order that showPopup and
     * showAlert use.
     */
    fun showDialog(
        message: String,
        title: String,
        matchCount: Int
    )

    fun setRefreshing(value: Boolean)

    fun hideProgress()

    fun showPopup(message: String,title: String)

    fun showTodayPick(count: Int)

    fun setPaywallVisible(visible: Boolean)

    fun hideTitleBar()

    fun setTabCount(count: Int)

    fun hideBanner()

    fun showToast(message: String)

    fun showCategories()

    /**
     * Several nullable Strings sit side by side, so swapped arguments still compile; named
     * arguments at call sites avoid that.
     */
    fun showRecentlyVisited(
        screenName: String?,
        srcDrawable: String?,
        title: String?,
        profileId: RecentlyVisitedProfileModel,
        sourceView: String?,
        radius: Int
    )

    fun showTooltip()

    fun showTemplateSuccess()

    /**
     * Takes the position before the enable flag, while setSectionEnabled and updateSectionState
     * take the flag first; the compiler rejects a swapped pair because the types differ.
     */
    fun updateSectionAt(section: MyJsSection, position: Int, enable: Boolean)

    fun showPaywall()

    fun removeItemAt(position: Int)

    fun hideComponent()

    fun enableRefresh()

    fun showFilterDivergences(divergences: Divergences, strictFilters: StrictFilters)

    fun restoreUserId()

    /**
     * Removes by section object; the Int overload further down removes by position, and Kotlin
     * picks between them by the argument's type.
     */
    fun removeSection(item: MyJsSection)

    fun showHamburgerMenu(resultData: MyJsHamburgerVO)

    fun showComponentTitle(comp: MyJsNewModel.MyJsComponent, name: String)

    fun showPhoneNumber(phoneNumber: String?)

    fun showLeftCard(leftCardContentVo: BonusRecommendation)

    fun removeComponent(component: MyJsNewModel.MyJsComponent)

    /**
     * The result is nullable, so callers must handle a missing contact; createChatContact has the
     * same signature.
     */
    fun findChatContact(profile: TemplateProfile?): RealTimeChatContactModel?

    fun showProfileDetails(name: String?, profilePic: String?, age: String? , city: String?)
    fun finishActivity()

    fun refreshList()

    fun dismissDialog()

    fun showOnboarding()

    fun openUrl(url: String)

    fun showChatContact(model: RealTimeChatContactModel)

    /**
     * A read-only property every implementer must supply; it is non-null, so an implementer cannot
     * report no screen name.
     */
    val screenName: String

    fun showChatBotWidget(progressData: ChatBotModel, b: Boolean)

    fun showCalWidget(progressData: CalResponseVO)

    fun updateCalWidget(calResponse: CalResponseVO)

    fun showComponentWithTag(item: MyJsNewModel.MyJsComponent, fragmentTag: String)

    fun showAlert(message: String, title: String, ctaText: String?)

    fun disableSwipe()


    fun stopLoading()

    fun showOcbItem(ocbItem: OCBModel.OCBItem?)

    /**
     * Overloaded by showErrorView(message: String?) further down; a call with no argument picks
     * this one.
     */
    fun showErrorView()
    fun trackImpression()

    fun showCalError(calResponse: CalResponseVO)

    fun showHamburgerDetails(resultData: HamburgerDetails)

    fun showBottomSheet(calResponse: PageData)

    fun hideErrorView()

    fun hideSkeleton()

    fun isPaidUser(): Boolean

    /**
     * The annotation asks EventBus to deliver TemplateItemAction events to a subscriber's matching
     * method on the main thread; the event type is the type of the single parameter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFetchNextEvent(action: TemplateItemAction)

    fun clearTracking()

    fun hideTabs()

    fun showSectionDetail(section: MyJsSection)

    fun setActiveTab(position: Int)

    fun isListEmpty(): Boolean

    fun scrollToPosition(tag: Int)

    fun showSection(item: MyJsSection)

    fun showLoadMore()

    fun showSearchBar()

    fun hideFooter()

    fun showShimmer()

    fun scrollToTop()

    fun setLoading(value: Boolean)

    /**
     * java.util.ArrayList is the same class as Kotlin's ArrayList on the JVM, so an arrayListOf
     * result can be passed directly, but a plain List cannot.
     */
    fun showContactOptions(options: ArrayList<String>, title: String, name: String?)

    fun resetList()

    fun setSectionEnabled(enable: Boolean, position: Int)

    fun showNoInternet()

    fun hideRefresh()

    fun showLoadFailed()

    fun hideSearchBar()

    fun toggleFilters()

    /**
     * Takes a non-null error; showErrorObject further down accepts null.
     */
    fun showError(error: ErrorObject)

    fun hideHeader()

    fun showComponentMessage(comp: MyJsNewModel.MyJsComponent, text: String)

    fun hideCalLoader()

    fun openChat()

    fun showWelcomeBand(item: WelcomeBand.WelcomeBandItem?)

    fun showSpinner()

    fun showHeaderCard(headerData: MyJsDefaultComponent)

    fun showSkeleton()

    fun callNumber(phoneNumber: String?)

    fun showSortOptions()

    fun clearSelection()

    fun hideSortOptions()

    fun showWelcome()

    fun notifyDataChanged()

    fun showVerificationLimit(listener: ProfileVerificationLimitVO, message: String)

    fun showEmptyState()

    fun showSectionHeader(count: HamburgerCountComponent)

    fun showTitle(header: String)

    fun hideView()

    fun showFilterBar()

    fun showCallPrompt()

    fun hideSpinner()

    fun showNoData()

    // The screen's calls as MyJsActivity implements them and MyJsPresenterImpl makes them.
    fun openAcceptedChats()
    /**
     * Takes a nullable item, like showOcbItem, so a missing entry can be passed straight through
     * to the implementer.
     */
    fun openOcbLanding(item: OCBModel.OCBItem?)
    fun hideBottomRecommendation()
    fun openHangoutRules()
    fun showUpdateDownloadedSnackbar()
    fun openPhotoRequests()
    fun openChatBot(chatBotWebUrl: String?)
    fun removeSectionDelayed(position: Int, isEmpty: Boolean)
    fun cacheOnlineMatchesPerScreen()
    /**
     * updateSectionDelayed, updateSectionData, appendSectionData and refreshSectionData share the
     * (component?, value?) shape, so calling the wrong one still compiles; only the name tells
     * them apart.
     */
    fun updateSectionDelayed(component: MyJsNewModel.MyJsComponent?, value: String?)
    fun openProfileCompletion()
    /**
     * Takes four nullable Strings with no distinguishing types; openPendingInterestsLayer takes
     * three in the same style.
     */
    fun openPendingInterestsCal(first: String?, second: String?, third: String?, fourth: String?)
    fun hideOngoingCallView()
    fun sendVideoProfileInterest(event: SelectedTagsEvent?, detailType: String?)
    fun checkNotificationPermission()
    fun showChatBot()
    fun openTemplateSearchResult(result: TemplateSearchResult?)
    fun openAcceptances()
    fun openMembershipPage()
    fun openVideoProfilesListing(sections: MyJsSection?, position: Int, autoPlay: Boolean)
    fun openRecentActivities()
    fun createChatContact(profile: TemplateProfile?): RealTimeChatContactModel?
    fun openViewAllSearchResult(sections: MyJsSection?)
    fun refreshOptionsMenu()
    /**
     * Nullable, unlike showHamburgerMenu, which requires a MyJsHamburgerVO; the implementer
     * decides what null means.
     */
    fun setHamburgerData(hamburgerVO: MyJsHamburgerVO?)
    fun openMobileNumberPrivacySettings()
    fun setupAppShortcuts()
    fun openOnlineChats()
    fun startAppUpdateFlow()
    fun openLink(url: String?)
    fun hasSections(): Boolean
    fun openSearchForm()
    fun showDailyRecommendationBanner(photoUrl: String?, firstName: String?, count: Int)
    /**
     * Int overload of removeSection(item); removeItemAt, dropSection and removeSectionDelayed also
     * take a position, and nothing here distinguishes them beyond their names.
     */
    fun removeSection(position: Int)
    fun dropSection(position: Int)
    fun openInterestsReceived()
    fun openFilteredInterests()
    fun openProfileDetails(event: PageData?)
    fun openShortlistedProfiles()
    /**
     * releaseAppUpdateManager is its counterpart by name; this interface sets no call order among
     * it, checkAppUpdateStatus, startAppUpdateFlow and completeAppUpdate.
     */
    fun initAppUpdateManager()
    fun openDeclinedInterests()
    fun showBonusRecommendationBanner(bonusRecommendationData: BonusRecommendation?)
    fun showHeader(item: MyJsDefaultComponent?)
    fun openViewAllInbox(sections: MyJsSection?)
    fun checkNoInternetDialog()
    fun openPaymentPage()
    /**
     * Takes an animate flag, while hideSearchFab and showSearchFab further down take no argument.
     */
    fun hideSearchFabAnimated(animate: Boolean)
    fun openProfileVerificationCal(response: CalResponseVO?, verificationLimitData: ProfileVerificationLimitVO?)
    fun openProfileVerification(data: ProfileVerificationLimitVO?, nameOfUser: String?)
    /**
     * Takes six positional parameters, including three nullable Strings in a row; named arguments
     * keep checksum, linkType and alertId from being swapped unnoticed.
     */
    fun openRecentlyVisitedProfile(checksum: String?, linkType: String?, alertId: String?, model: RecentlyVisitedProfileModel?, origin: String?, position: Int)
    fun showPlaceholder(item: MyJsBaseComponent?)
    fun showLoadingPlaceholder()
    fun hideTopRecommendation()
    fun releaseAppUpdateManager()
    fun showSearchFabAnimated(animate: Boolean)
    fun openPendingInterestsLayer(first: String?, second: String?, third: String?)
    /**
     * contactList is a nullable java.util.ArrayList, so null and an empty list are distinct inputs
     * that the implementer must both handle.
     */
    fun openConversationalCal(contactList: ArrayList<String>?, otherUserChecksum: String?, detailType2: String?)
    fun showOngoingCallView()
    fun showMessage(message: String?)
    fun openNewMatches(stype: String?, linkType: String?)
    fun openMembershipWelcome(isFlashDeal: Boolean)
    fun closeScreen()
    fun completeAppUpdate()
    /**
     * Nullable counterpart of showError, which requires an ErrorObject.
     */
    fun showErrorObject(error: ErrorObject?)
    fun dismissBottomRecommendation()
    fun clearSectionCount(position: Int)
    fun openHangoutHome()
    fun openDuplicateProfileAlert()
    fun showAutoStartDialog()
    fun updateSectionData(component: MyJsNewModel.MyJsComponent?, value: String?)
    fun appendSectionData(component: MyJsNewModel.MyJsComponent?, value: String?)
    fun openRecentProfileVisitors()
    fun handleLaunchExtras()
    fun hideChatBot()
    fun updateSectionCount(count: String?, position: Int)
    fun openPhotoPrivacyCal(calResponse: CalResponseVO?)
    fun insertSection(component: MyJsNewModel.MyJsComponent?)
    fun logout()
    fun openChatWindow(model: RealTimeChatContactModel?)
    fun showNotifications()
    fun hideNotifications()
    fun checkAppUpdateStatus()
    fun showProgress()
    fun openCal(calResponse: CalResponseVO?)
    fun setNotificationDropdownInfo(details: HamburgerDetails?)
    fun showAutoStartNotificationPrompt()
    fun hideSearchFab()
    fun showSearchFab()
    /**
     * Overload of the no-argument showErrorView; passing null still picks this one because the
     * parameter is String?.
     */
    fun showErrorView(message: String?)
    fun hasRequiredPermissions(): Boolean
    /**
     * Here section is an Int, not a MyJsSection as in showSection or openViewAllInbox.
     */
    fun openMyProfile(section: Int)
    fun performProfileAction(data: String?)
    fun showBottomBonusRecommendation(bonusRecommendationData: BonusRecommendation?)
    fun showBottomDailyRecommendation(count: Int)
    fun updateSectionState(state: Boolean, position: Int)
    fun openVideoProfileCal(calResponse: CalResponseVO?)
    fun resetMyJs()
    fun startCall()
    /**
     * insertSection and replaceSection take a nullable component, while showComponent and
     * removeComponent require one.
     */
    fun replaceSection(component: MyJsNewModel.MyJsComponent?)
    fun refreshSectionData(component: MyJsNewModel.MyJsComponent?, value: String?)
    fun showCallDeclinedDialog()
}
