/*
 * Declares, with no state and no method bodies, everything the MyJs screen's presenter must do,
 * and leaves all of it to a subclass. It types the presenter to MyJsView2 through BasePresenter.
 * The members fall into screen-control calls, mostly in show/hide or enable/disable pairs, and the
 * handlers MyJsActivity invokes for lifecycle, loads, app updates and taps. Because every member
 * is abstract, a concrete presenter has to implement each one, even where a screen needs nothing.
 */
package com.telmelia.android.myjs

import com.telmelia.android.mvp.BasePresenter
import com.telmelia.android.models.CalResponseVO
import com.telmelia.android.models.RecentSearchesModel
import com.telmelia.android.models.RecentlyVisitedProfileModel
import com.telmelia.android.models.TemplateProfile
import com.telmelia.android.models.contactbtnmanager.TemplateButtonViewDetails
import com.telmelia.android.models.newmodel.MyJsNewModel
import com.telmelia.android.models.newmodel.MyJsTemplateItems
import com.telmelia.android.models.newmodel.OCBModel
import com.telmelia.android.myjs.actions.EmptyActionO
import com.telmelia.android.myjs.component.MyJsBaseComponent
import com.telmelia.android.myjs.events.MilanSamarohClickEvent
import com.telmelia.android.searchresult.events.SectionEvent
import com.telmelia.android.searchresult.events.SelectedTagsEvent
import java.io.UnsupportedEncodingException

/**
 * The view's Class object is passed as well as its type argument, because a generic type argument
 * alone is erased at run time.
 */
abstract class MyJsPresenter : BasePresenter<MyJsView2>(MyJsView2::class.java) {
    abstract fun setNotified(notified: Boolean)
    abstract fun loadInitialData()
    abstract fun refreshAll()
    abstract fun onCountUpdated(count: Int)
    abstract fun resetCounter()
    abstract fun handleFilter(action: EmptyActionO)
    abstract fun refreshList()
    /**
     * onStatusUpdated, onCardAction and onViewAllClicked take a MyJsSection, while most other
     * handlers here take a MyJsNewModel.MyJsComponent.
     */
    abstract fun onStatusUpdated(section: MyJsSection)

    abstract fun onTitleChanged(title: String)

    /**
     * SectionEvent also reaches onVideoClicked, and SelectedTagsEvent also reaches
     * onAddVideoProfileClicked, but only those two accept null. Implementations must handle null
     * there, and only there.
     */
    abstract fun onProfileUpdated(event: SectionEvent)

    abstract fun onFilterApplied(filters: SelectedTagsEvent)

    abstract fun onCardAction(action: MyJsSection)

    abstract fun onComponentTap(component: MyJsNewModel.MyJsComponent)

    /**
     * Each enable/disable or show/hide pair is two separate calls with no shared flag here, so any
     * record of the current state lives in the subclass.
     */
    abstract fun enableSwipe()
    abstract fun disableSwipe()
    abstract fun resetState()

    abstract fun selectTab(position: Int)

    abstract fun clearCache()
    abstract fun openComponent(component: MyJsNewModel.MyJsComponent)
    abstract fun closeHamburger()
    abstract fun openHamburger()
    abstract fun hideEmptyList()
    abstract fun showOffline()
    abstract fun disableMenuBar()
    abstract fun enableMenuBar()
    abstract fun showHeader()
    abstract fun hideHeader()
    abstract fun changeButtonTextTypeFace()
    /**
     * Two independent flags, so the like button can be enabled or disabled apart from the other
     * buttons.
     */
    abstract fun setButtonsEnabled(enabled: Boolean, likeEnabled: Boolean)
    abstract fun hideFooter()
    abstract fun showFooter()
    /**
     * onLikeClick, onTemplateButtonClick, onContactClick and the send-interest, accept and decline
     * handlers all take the same three things: the profile, its button details and the component
     * it was tapped in.
     */
    abstract fun onLikeClick(profile: TemplateProfile, buttonDetails: TemplateButtonViewDetails, component: MyJsNewModel.MyJsComponent)
    abstract fun scrollToPosition(position: Int)
    abstract fun openUrl(url: String)
    abstract fun hideOffline()
    abstract fun onTemplateButtonClick(profile: TemplateProfile, buttonDetails: TemplateButtonViewDetails, component: MyJsNewModel.MyJsComponent)
    abstract fun showOcb()
    abstract fun showCompletion()
    abstract fun showBanner()
    abstract fun showFilter()
    abstract fun hideFilter()
    abstract fun showBottomSheet()
    abstract fun hideBottomSheet()
    abstract fun hideSubscription()
    abstract fun showSubscription()
    abstract fun onComponentVisible(component: MyJsNewModel.MyJsComponent)
    abstract fun trackView()
    abstract fun onItemClick(position: Int, component: MyJsNewModel.MyJsComponent)

    abstract fun showCalResponse(response: CalResponseVO, action: String)
    /**
     * Takes an Exception, not a Throwable, so a Throwable from MyJsView.MyJsCallback.onError that
     * is not an Exception cannot be passed on unchanged.
     */
    abstract fun showError(errorCode: Exception)
    abstract fun showProgress()
    abstract fun showEmptyList()
    abstract fun dismissSnackbar()
    abstract fun showSnackbar()
    abstract fun showNetworkError()
    /**
     * ButtonClickListener calls this right after disabling its own button, and it throws if the
     * activity returns no presenter.
     */
    abstract fun retryLoad()
    abstract fun hideNetworkError()
    abstract fun handleBack()
    abstract fun showTooltip()
    abstract fun onRecentProfileClick(model: RecentlyVisitedProfileModel, populateType: Int)
    abstract fun showNudge()
    abstract fun updateOcbItem(item: OCBModel.OCBItem, isWithAds: Boolean)
    abstract fun hideBanner()
    abstract fun hideOcb()
    @Throws(UnsupportedEncodingException::class)
    abstract fun sendProfileRequest(profile: TemplateProfile, component: MyJsNewModel.MyJsComponent)
    /**
     * Needs a non-null checksum, while setDeepLinkChecksum accepts null.
     */
    abstract fun openDeepLink(checksum: String)
    abstract fun onRecentSearchClick(recentSearch: RecentSearchesModel, component: MyJsNewModel.MyJsComponent)
    abstract fun setLoading(loading: Boolean)
    abstract fun bindTemplateItems(component: MyJsNewModel.MyJsComponent, templateItems: MyJsTemplateItems)
    abstract fun onContactClick(profile: TemplateProfile, buttonDetails: TemplateButtonViewDetails, component: MyJsNewModel.MyJsComponent)
    abstract fun saveRecentSearch(search: RecentSearchesModel)
    abstract fun showEmptyview()
    abstract fun showMenu()
    abstract fun setSearchQuery(query: String)

    // What MyJsActivity asks of its presenter: the screen's life, the loads and its taps.
    abstract fun onViewCreated()
    abstract fun onViewStarted()
    abstract fun onViewResumed()
    abstract fun onViewPaused()
    abstract fun onViewDestroyed()
    abstract fun setViewVisible(visible: Boolean)
    abstract fun setAppUpdateType(appUpdateType: Int)
    abstract fun setDeepLinkChecksum(checksum: String?)
    abstract fun loadMyJs()
    abstract fun refresh()
    abstract fun refreshCounts()
    /**
     * Both arguments may be null, so implementations must handle a missing landing page or
     * section.
     */
    abstract fun handleLanding(landingPage: String?, section: String?)
    abstract fun onSectionClicked(item: MyJsBaseComponent?)
    abstract fun onCallStatusChanged(status: Int)
    abstract fun onPermissionCheckDone(enabled: Boolean)
    abstract fun onNoInternetDialogShown()
    abstract fun onDuplicateProfileResult()
    abstract fun onCallDeclineConfirmed()
    abstract fun onAppUpdateDownloaded()
    abstract fun onAppUpdateFlowFailed()
    abstract fun onAppUpdateFlowResult()
    /**
     * Two booleans in a fixed order: first whether an update is available, then whether the
     * flexible flow is allowed. Swapping them still compiles.
     */
    abstract fun onAppUpdateInfoReceived(updateAvailable: Boolean, flexibleAllowed: Boolean)
    abstract fun onAppUpdateCheckFailed(e: Exception)
    abstract fun onInstallUpdateClicked()
    /**
     * Bonus and daily recommendations have matching handlers for banner timeout, click, bottom
     * click and bottom close; only the daily one has a swipe handler.
     */
    abstract fun onBonusRecommendationBannerTimeout()
    abstract fun onDailyRecommendationBannerTimeout()
    abstract fun onBonusRecommendationClicked()
    abstract fun onDailyRecommendationClicked()
    abstract fun onBottomBonusRecommendationClicked()
    abstract fun onBottomDailyRecommendationClicked()
    abstract fun onBottomBonusRecommendationClosed()
    abstract fun onBottomDailyRecommendationClosed()
    abstract fun onBottomDailyRecommendationSwiped()
    abstract fun onNotificationsClicked()
    abstract fun onNotificationsCloseClicked()
    abstract fun onNotificationsHidden()
    abstract fun onSearchFabClicked()
    abstract fun onChatClicked()
    abstract fun onChatBotClicked()
    abstract fun onJustJoinedCountClicked()
    /**
     * The count-tap handlers take no arguments, so each method name alone tells which count was
     * tapped.
     */
    abstract fun onInterestsReceivedCountClicked()
    abstract fun onFilteredInterestsCountClicked()
    abstract fun onAcceptedMeCountClicked()
    abstract fun onDeclinedCountClicked()
    abstract fun onPhotoRequestsCountClicked()
    abstract fun onAllAcceptancesClicked()
    abstract fun onJustJoinedClicked()
    abstract fun onMilanSamarohClicked(event: MilanSamarohClickEvent)
    abstract fun onHangoutPromoStripClicked()
    abstract fun onAddVideoProfileClicked(event: SelectedTagsEvent?)
    abstract fun onVideoClicked(event: SectionEvent?)
    abstract fun onViewAllClicked(section: MyJsSection)
    abstract fun onViewAllVideoListingClicked(section: MyJsNewModel.MyJsComponent)
    @Throws(UnsupportedEncodingException::class)
    abstract fun onProfileClicked(profile: TemplateProfile, section: MyJsNewModel.MyJsComponent)
    abstract fun onSendInterestClicked(profile: TemplateProfile, buttonDetails: TemplateButtonViewDetails, section: MyJsNewModel.MyJsComponent)
    abstract fun onAcceptClicked(profile: TemplateProfile, buttonDetails: TemplateButtonViewDetails, section: MyJsNewModel.MyJsComponent)
    abstract fun onDeclineClicked(profile: TemplateProfile, buttonDetails: TemplateButtonViewDetails, section: MyJsNewModel.MyJsComponent)
    /**
     * position is passed alongside the section, so the implementation knows where in the listing
     * to continue.
     */
    abstract fun onDynamicListingLoadMore(section: MyJsNewModel.MyJsComponent, position: Int)
    abstract fun onFetchNext(component: MyJsNewModel.MyJsComponent, item: MyJsTemplateItems)
    abstract fun onFetchNextRecentSearch(search: RecentSearchesModel, component: MyJsNewModel.MyJsComponent)
    abstract fun onRecentSearchClicked(search: RecentSearchesModel)
    abstract fun onRecentSearchesViewAllClicked()
    abstract fun onRecentlyViewedProfileClicked(profile: RecentlyVisitedProfileModel, position: Int)
    abstract fun onRecentlyViewedViewAllClicked()
    abstract fun onRecentlyViewedMoreCountClicked()
    abstract fun onDuplicateProfileContactUsClicked()
    abstract fun onOfferClicked(offer: OCBModel.OCBItem)
    /**
     * The same OCBItem type also feeds updateOcbItem and onOfferClicked; only this handler
     * receives the isTimer flag.
     */
    abstract fun onOcbClicked(item: OCBModel.OCBItem, isTimer: Boolean)
    abstract fun onPhotoSectionClicked()
    abstract fun onProfileSectionClicked(section: Int)
    abstract fun onProfileCompletionTileClicked(tile: String)
    abstract fun onProfileCompletionTileShown(tile: String)
    abstract fun onActionCardShown(layerId: String)
    abstract fun onActionCardClicked(component: MyJsNewModel.MyJsComponent)
    abstract fun onActionCardClosed(component: MyJsNewModel.MyJsComponent)
    abstract fun onSectionActioned(position: Int)
}
