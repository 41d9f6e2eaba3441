/*
 * Network requests for the feed, its sections, the counts, bonus recommendations and contact
 * actions go through myJsSource, and every result is handed to view. loadMyJs asks for the feed
 * and the counts together. showHome numbers the feed's components from 1 in server order and
 * dispatches each by componentType. A profile section is shown empty and later filled or removed,
 * depending on its listing's answer. The count band needs both answers: showHome records its
 * position and refreshCounts keeps the counts, so the band is drawn whichever answer arrives
 * second. onViewDestroyed cancels the source's pending requests.
 */
package com.telmelia.android.myjs

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.telmelia.android.R
import com.telmelia.android.api.EventTracker
import com.telmelia.android.api.RecentHistoryStore
import com.telmelia.android.api.StringResolver
import com.telmelia.android.api.TokenProvider
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.cache.PageData
import com.telmelia.android.cal.CalRepository
import com.telmelia.android.cal.ProfileVerificationListener
import com.telmelia.android.db.async.OnDbOperationCompletionListener
import com.telmelia.android.models.CalResponseVO
import com.telmelia.android.models.MyJsHamburgerVO
import com.telmelia.android.models.RecentSearchesModel
import com.telmelia.android.models.RecentlyVisitedProfileModel
import com.telmelia.android.models.TemplateProfile
import com.telmelia.android.models.contactbtnmanager.TemplateButtonViewDetails
import com.telmelia.android.models.newmodel.BaseResponseModel
import com.telmelia.android.models.newmodel.CAL
import com.telmelia.android.models.newmodel.MyJsNewModel
import com.telmelia.android.models.newmodel.MyJsTemplateItems
import com.telmelia.android.models.newmodel.OCBModel
import com.telmelia.android.models.newmodel.Template
import com.telmelia.android.models.newmodel.WelcomeBand
import com.telmelia.android.myjs.actions.EmptyActionO
import com.telmelia.android.myjs.bonus.BonusRecommendationsResponse
import com.telmelia.android.myjs.component.MyJsBaseComponent
import com.telmelia.android.myjs.countband.HamburgerCountComponent
import com.telmelia.android.myjs.events.MilanSamarohClickEvent
import com.telmelia.android.myjs.model.HamburgerDetails
import com.telmelia.android.myjs.model.HamburgerInfo
import com.telmelia.android.myjs.recentlyviewed.RecentProfilesComponent
import com.telmelia.android.myjs.recentsearches.RecentSearchesSection
import com.telmelia.android.pagedata.videosample.VideoSampleProvider
import com.telmelia.android.profiledetail.model.PogDataHolder
import com.telmelia.android.searchresult.events.SectionEvent
import com.telmelia.android.searchresult.events.SelectedTagsEvent
import com.telmelia.android.utils.HamburgerHolder
import com.telmelia.android.utils.MyJsUtils

/**
 * The home screen's presenter. It loads the home feed (home/v2/myjs) and lays its components out as the
 * sections of the list, fills each profile section from its listing, builds the count band, the recently
 * viewed profiles and recent searches from the local history, keeps the counts (hamburgerDetails) in the
 * drawer, the bell and the notifications panel, shows bonus recommendations, routes a layer the server
 * sends, and turns the screen's taps into the screens they open and the contact actions they send.
 */
class MyJsPresenterImpl(
    private val myJsSource: MyJsView,
    private val calRepository: CalRepository,
    private val recentHistory: RecentHistoryStore,
    private val userSession: UserSessionStore,
    private val tokens: TokenProvider,
    private val tracker: EventTracker,
    private val strings: StringResolver,
) : MyJsPresenter() {

    /**
     * Starts at -1, so no update check runs on resume until setAppUpdateType stores 0.
     */
    private var appUpdateType = -1
    /**
     * Set by setDeepLinkChecksum or openDeepLink and consumed by the next showHome, which clears
     * it before opening the profile.
     */
    private var deepLinkChecksum: String? = null
    private var viewVisible = false
    /**
     * Stays false until onPermissionCheckDone runs, so every resume asks the view to check the
     * notification permission until then.
     */
    private var permissionChecked = false
    /**
     * -1 means the feed has no countband component. showHome sets this and refreshCounts reads it.
     * If the counts arrive first, showHome draws the band from the stored hamburgerDetails; if the
     * feed arrives first, refreshCounts draws the band when the counts come in.
     */
    private var countBandPosition = -1
    /**
     * The latest counts, kept so that a feed arriving after them can still draw the count band.
     */
    private var hamburgerDetails: HamburgerDetails? = null
    /**
     * Kept after the top banner so that its timeout can show the bottom banner.
     * onBottomBonusRecommendationClosed clears it.
     */
    private var bonusRecommendation: com.telmelia.android.myjs.bonus.BonusRecommendation? = null
    /**
     * Taken from the feed's chat bot model. It stays null until a feed carries one, and an empty
     * value is still stored.
     */
    private var chatBotUrl: String? = null

    /**
     * Looks up a message by index in the error_type string array. An index past the array's end
     * throws.
     */
    private fun errorText(index: Int): String = strings.getStringArray(R.array.error_type)[index]

    // ---- the screen's life ----

    override fun onViewCreated() {
        view.initAppUpdateManager()
        view.cacheOnlineMatchesPerScreen()
        view.setupAppShortcuts()
        view.handleLaunchExtras()
        // The placeholder goes up before any request is made.
        view.showLoadingPlaceholder()
        val config = FirebaseRemoteConfig.getInstance()
        // fetch returns at once. The listener, handed the same config instance, runs when the
        // fetch completes.
        config.fetch().addOnCompleteListener(RemoteConfigFetchListener<Void>(config))
        // the video configuration (video limit, recording length) that the album and the video feed read before the topics
        VideoSampleProvider.createManager(VideoSampleProvider.videoSampleService).fetchSampleVideos()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe({}, {})
    }

    override fun onViewStarted() {
        view.refreshOptionsMenu()
    }

    override fun onViewResumed() {
        // Asks again on each resume until onPermissionCheckDone has recorded an answer.
        if (!permissionChecked) view.checkNotificationPermission()
        // A flexible update is checked for when the launch asked for one (app_update_type 0).
        if (appUpdateType == 0) view.checkAppUpdateStatus()
    }

    override fun onViewPaused() {}

    override fun onViewDestroyed() {
        // Cancelling first stops late answers from reaching the callbacks below, which all call
        // into view.
        myJsSource.cancel()
        view.releaseAppUpdateManager()
    }

    override fun setViewVisible(visible: Boolean) {
        viewVisible = visible
    }

    override fun setAppUpdateType(appUpdateType: Int) {
        this.appUpdateType = appUpdateType
    }

    override fun setDeepLinkChecksum(checksum: String?) {
        deepLinkChecksum = checksum
    }

    override fun onPermissionCheckDone(enabled: Boolean) {
        // Later reports are ignored, so the auto-start prompt appears at most once for this
        // presenter.
        if (permissionChecked) return
        permissionChecked = true
        // Without notification access the auto-start prompt of the device's maker is offered.
        if (!enabled) view.showAutoStartNotificationPrompt()
    }

    // ---- loading the home feed ----

    override fun loadMyJs() {
        // With tokens disabled, no request is sent and the error view shows errorText(4).
        if (!tokens.isEnabled()) {
            view.hideProgress()
            view.showErrorView(errorText(4))
            return
        }
        view.hideErrorView()
        // The spinner appears only when the list is empty. On a refresh with sections already
        // showing, they stay visible, and an error becomes a message instead of the error view.
        if (!view.hasSections()) view.showProgress()
        myJsSource.fetchMyJs(emptyMap(), object : MyJsView.MyJsCallback {
            override fun onSuccess(response: BaseResponseModel<MyJsNewModel>) {
                view.hideProgress()
                // The data source calls onSuccess only when dataModel is non-null, so the !! holds
                // here.
                showHome(response.dataModel!!)
            }

            override fun onError(throwable: Throwable) {
                view.hideProgress()
                // MyJsErrorMapper turns the throwable into an index into error_type.
                val message = errorText(MyJsErrorMapper.instance.getErrorCode(throwable))
                if (view.hasSections()) view.showMessage(message) else view.showErrorView(message)
            }
        })
        // The counts are requested alongside the feed rather than after it, so either answer may
        // come back first.
        refreshCounts()
    }

    override fun refresh() = loadMyJs()

    override fun handleLanding(landingPage: String?, section: String?) = loadMyJs()

    private fun showHome(model: MyJsNewModel) {
        // Removes the row at position 0 before the components are laid out from listPosition 1
        // onward.
        view.removeSection(0)
        model.myJsComponents?.forEachIndexed { index, component ->
            // The server's order is the order of the list.
            component.listPosition = index + 1
            // For example, [welcomeband, countband, list] get positions 1, 2 and 3. A type not
            // matched here still uses up a position but adds nothing. A "list" whose key is
            // LSTSRCH_AA becomes recent searches; any other list is a profile section.
            when (component.componentType) {
                "welcomeband" -> {
                    (component.data as WelcomeBand?)?.items?.firstOrNull()?.let { view.showWelcomeBand(it) }
                    // The welcome band's first item is handed to the view, and the component is
                    // also added as a section.
                    showComponent(component, "welcomeband")
                }
                "footer", "ocb", "pct", "actioncard", "listWidget" -> showComponent(component, component.componentType)
                "countband" -> {
                    countBandPosition = component.listPosition
                    // The band is drawn here only if the counts have already arrived.
                    hamburgerDetails?.let { showCountBand(it) }
                }
                "applist" -> showRecentlyViewed(component.listPosition)
                "list" -> if (component.key == "LSTSRCH_AA") showRecentSearches(component.listPosition) else showList(component)
            }
        }
        // A CAL component in the feed is opened as soon as the feed is shown.
        model.calComponent?.let { view.openCal(it) }
        model.chatBotModel?.let {
            chatBotUrl = it.chatBotUrl
            // The URL is stored even when empty, but the widget is shown only when the URL has
            // text.
            if (!it.chatBotUrl.isNullOrEmpty()) view.showChatBotWidget(it, false)
        }
        // Accepts "1", or "true" in any letter case. "TRUE" fetches the recommendations; "yes"
        // does not.
        if ("1" == model.hasBonusRecommendations || "true".equals(model.hasBonusRecommendations, true)) fetchBonusRecommendation()
        deepLinkChecksum?.let {
            // Clearing the checksum before opening means a later refresh doesn't open the same
            // profile again.
            deepLinkChecksum = null
            openProfiles(listOf(PogDataHolder(it, null)), 0, "DeepLink")
        }
    }

    private fun showComponent(component: MyJsNewModel.MyJsComponent, viewType: String) {
        // The view type's index from MyJsUtils selects the row layout.
        component.typeOfListing = MyJsUtils.indexOfViewType(viewType)
        view.showSection(component)
    }

    /** A profile section: shown at once, then filled from its listing. */
    private fun showList(section: MyJsNewModel.MyJsComponent) {
        // A section with no template item is skipped without being shown.
        val item = (section.data as Template?)?.items?.firstOrNull() ?: return
        // A layout type that MyJsUtils doesn't know (index below 0) is not shown either.
        if (MyJsUtils.indexOfViewType(item.type) < 0) return
        // The section keeps its own stype and takes the item's only when it has none.
        section.stype = section.stype ?: item.stype
        showComponent(section, item.type)
        // The section is already showing. Its listing answer fills it through fillSection, while
        // an error removes it.
        myJsSource.loadComponent(item, emptyMap(), object : MyJsView.ComponentCallback {
            override fun onComponentLoaded(component: MyJsNewModel.MyJsComponent, layoutName: String) =
                fillSection(section, component)

            override fun onError(layoutName: String) {
                view.removeSection(section.orderInList())
            }
        })
    }

    private fun fillSection(section: MyJsNewModel.MyJsComponent, loaded: MyJsNewModel.MyJsComponent) {
        val profiles = loaded.profiles
        // A null list and an empty list both remove the section.
        if (profiles.isNullOrEmpty()) {
            // A section with nobody in it is not shown.
            view.removeSection(section.orderInList())
            return
        }
        section.profiles = profiles
        section.noOfResults = loaded.noOfResults
        section.resCount = loaded.resCount
        section.newProfileAdded = loaded.newProfileAdded
        // The loaded stype replaces the section's stype only when the answer carries one.
        if (loaded.stype != null) section.stype = loaded.stype
        section.impressionTracking = loaded.impressionTracking
        view.replaceSection(section)
    }

    private fun showRecentlyViewed(position: Int) {
        // Reads page 0 of the local history. An empty result adds no section, and a failure is
        // ignored.
        recentHistory.getRecentlyViewedProfiles(0, object : OnDbOperationCompletionListener<List<RecentlyVisitedProfileModel>> {
            override fun onDbOperationSuccess(operationId: String, res: List<RecentlyVisitedProfileModel>) {
                if (res.isNotEmpty()) view.showSection(RecentProfilesComponent(res, position))
            }

            override fun onDbOperationFailed(operationId: String, throwable: Throwable?) {}
        })
    }

    private fun showRecentSearches(position: Int) {
        // An empty result adds no section, and a failure is ignored.
        recentHistory.getRecentSearches(object : OnDbOperationCompletionListener<List<RecentSearchesModel>> {
            override fun onDbOperationSuccess(operationId: String, res: List<RecentSearchesModel>) {
                if (res.isNotEmpty()) view.showSection(RecentSearchesSection(res, position))
            }

            override fun onDbOperationFailed(operationId: String, throwable: Throwable?) {}
        })
    }

    // ---- counts: the count band, the notifications panel, the bell and the drawer ----

    override fun refreshCounts() {
        myJsSource.fetchHamburger(emptyMap(), object : MyJsView.HamburgerCallback {
            override fun onLoaded(items: HamburgerInfo) {
                // An answer without details changes nothing, so the counts shown earlier stay.
                val details = items.hamburgerDetails ?: return
                hamburgerDetails = details
                // The holder is shared with the drawer; the !! throws if getOrCreate returns null.
                val holder = HamburgerHolder.getOrCreate()!!
                holder.hamburgerDetails = details
                // The drawer reads the same counts under its own model; the two share their keys.
                val gson = Gson()
                // The JSON round trip copies fields by their serialized names. A name that
                // MyJsHamburgerVO lacks is dropped.
                holder.myJsHamburger = gson.fromJson(gson.toJsonTree(details), MyJsHamburgerVO::class.java)
                view.setNotificationDropdownInfo(details)
                view.setHamburgerData(holder.myJsHamburger)
                // The band is redrawn with fresh counts only when the feed placed a countband.
                if (countBandPosition >= 0) showCountBand(details)
            }

            override fun onClosed() {}
        })
    }

    private fun showCountBand(details: HamburgerDetails) {
        // Each call builds a new band for the position recorded by showHome.
        val band = HamburgerCountComponent()
        band.bind(details, countBandPosition)
        view.showSection(band)
    }

    // ---- bonus recommendations ----

    private fun fetchBonusRecommendation() {
        myJsSource.fetchMoreItems(emptyMap(), object : MyJsView.TemplateCallback {
            override fun onLoaded(data: BonusRecommendationsResponse) {
                // An answer without recommendations keeps whatever recommendation was held before.
                val recommendation = data.bonusRecommendations ?: return
                bonusRecommendation = recommendation
                // The recommendation is stored both here and in the user session.
                userSession.setBonusRecommendation(recommendation)
                view.showBonusRecommendationBanner(recommendation)
            }

            override fun onFailed() {}
        })
    }

    override fun onBonusRecommendationBannerTimeout() {
        // Nothing appears if the recommendation was never loaded or has been cleared.
        bonusRecommendation?.let { view.showBottomBonusRecommendation(it) }
    }

    override fun onDailyRecommendationBannerTimeout() {}

    override fun onBonusRecommendationClicked() {
        view.hideTopRecommendation()
        // The source label passed to openNewMatches separates bonus taps from daily ones.
        view.openNewMatches("BonusRecommendation", null)
    }

    override fun onDailyRecommendationClicked() {
        view.hideTopRecommendation()
        view.openNewMatches("DailyRecommendation", null)
    }

    override fun onBottomBonusRecommendationClicked() {
        view.dismissBottomRecommendation()
        view.openNewMatches("BonusRecommendation", null)
    }

    override fun onBottomDailyRecommendationClicked() {
        view.dismissBottomRecommendation()
        view.openNewMatches("DailyRecommendation", null)
    }

    override fun onBottomBonusRecommendationClosed() {
        // Clearing both copies means showBanner and the banner timeout show nothing afterwards.
        bonusRecommendation = null
        userSession.setBonusRecommendation(null)
    }

    override fun onBottomDailyRecommendationClosed() {}

    override fun onBottomDailyRecommendationSwiped() {}

    // ---- the header: bell, chat, search, chat bot ----

    override fun onNotificationsClicked() {
        tracker.trackEvent("MyJs", "BellNotifications")
        view.showNotifications()
    }

    override fun onNotificationsCloseClicked() = view.hideNotifications()

    override fun onNotificationsHidden() = view.refreshOptionsMenu()

    override fun onSearchFabClicked() = view.openSearchForm()

    override fun onChatClicked() {
        // The hangout home opens when the session has it enabled; otherwise the accepted chats
        // open.
        if (userSession.isHangoutEnabled()) view.openHangoutHome() else view.openAcceptedChats()
    }

    /**
     * The URL is null here if no feed has carried a chat bot model.
     */
    override fun onChatBotClicked() = view.openChatBot(chatBotUrl)

    // ---- counts in the notifications panel and the count band ----

    override fun onJustJoinedCountClicked() {
        view.hideNotifications()
        view.openNewMatches(null, null)
    }

    override fun onInterestsReceivedCountClicked() {
        view.hideNotifications()
        view.openInterestsReceived()
    }

    override fun onFilteredInterestsCountClicked() {
        view.hideNotifications()
        view.openFilteredInterests()
    }

    override fun onAcceptedMeCountClicked() {
        view.hideNotifications()
        view.openAcceptances()
    }

    override fun onDeclinedCountClicked() {
        view.hideNotifications()
        view.openDeclinedInterests()
    }

    override fun onPhotoRequestsCountClicked() {
        view.hideNotifications()
        view.openPhotoRequests()
    }

    override fun onAllAcceptancesClicked() = view.openAcceptances()

    override fun onJustJoinedClicked() = view.openNewMatches(null, null)

    // ---- sections ----

    private fun firstItem(section: MyJsSection): MyJsTemplateItems? = when (section) {
        is MyJsTemplateItems -> section
        is MyJsNewModel.MyJsComponent -> (section.data as? Template)?.items?.firstOrNull()
        else -> null
    }

    /** "View all" of a section: the search or inbox listing its landing page names. */
    override fun onViewAllClicked(section: MyJsSection) {
        // Sections other than a template item or a component with a Template do nothing.
        val item = firstItem(section) ?: return
        tracker.trackEvent("MyJs", "ViewAll_" + item.id)
        when {
            // The video listing wins over the landing page. The inbox match ignores case, so
            // "Inbox" opens the inbox and any other value opens the search results.
            item.type == "Video_profile_listing" -> view.openVideoProfilesListing(section, 0, false)
            "inbox".equals(item.viewAllLandingPage, true) -> view.openViewAllInbox(section)
            else -> view.openViewAllSearchResult(section)
        }
    }

    override fun onViewAllVideoListingClicked(section: MyJsNewModel.MyJsComponent) =
        view.openVideoProfilesListing(section, 0, false)

    override fun onVideoClicked(event: SectionEvent?) {
        if (event == null) return
        // The tapped video's index is where the listing starts.
        view.openVideoProfilesListing(event.section, event.index, true)
    }

    override fun onAddVideoProfileClicked(event: SelectedTagsEvent?) =
        view.sendVideoProfileInterest(event, "MyJs_VideoProfile")

    @Throws(java.io.UnsupportedEncodingException::class)
    override fun onProfileClicked(profile: TemplateProfile, section: MyJsNewModel.MyJsComponent) {
        // A section without a profiles list opens a list holding only the tapped profile.
        val profiles = section.profiles ?: arrayListOf(profile)
        val pogs = profiles.map { PogDataHolder(it.profileChecksum, section.stype) }
        // indexOf returns -1 for a profile not in the list, and coerceAtLeast turns that into 0,
        // the first profile.
        openProfiles(pogs, profiles.indexOf(profile).coerceAtLeast(0), section.key)
    }

    private fun openProfiles(pogs: List<PogDataHolder>, position: Int, listingName: String?) {
        val pageData = PageData()
        pageData.pogDataList = pogs
        pageData.position = position
        pageData.hitSource = "1"
        pageData.listingName = listingName
        view.openProfileDetails(pageData)
    }

    private fun contactParams(profile: TemplateProfile, section: MyJsNewModel.MyJsComponent): Map<String, String> {
        val params = HashMap<String, String>()
        // A missing checksum or stype is sent as an empty string.
        params["profilechecksum"] = profile.profileChecksum ?: ""
        params["stype"] = section.stype ?: ""
        return params
    }

    /** A contact action from a card; the card leaves its section. */
    private fun sendContactAction(profile: TemplateProfile, section: MyJsNewModel.MyJsComponent, action: String) {
        // With tokens disabled, only a message is shown and no request goes out.
        if (!tokens.isEnabled()) {
            view.showMessage(errorText(4))
            return
        }
        // fetchWithAction reports no result. The card leaves its section and the counts are
        // fetched again right away, without waiting for the action's outcome.
        myJsSource.fetchWithAction(contactParams(profile, section), action)
        tracker.trackEvent("MyJs", action + "_" + section.key)
        view.updateSectionCount(profile.profileChecksum, section.orderInList())
        refreshCounts()
    }

    override fun onSendInterestClicked(profile: TemplateProfile, buttonDetails: TemplateButtonViewDetails, section: MyJsNewModel.MyJsComponent) =
        sendContactAction(profile, section, "INITIATE")

    override fun onAcceptClicked(profile: TemplateProfile, buttonDetails: TemplateButtonViewDetails, section: MyJsNewModel.MyJsComponent) =
        sendContactAction(profile, section, "ACCEPT")

    override fun onDeclineClicked(profile: TemplateProfile, buttonDetails: TemplateButtonViewDetails, section: MyJsNewModel.MyJsComponent) =
        sendContactAction(profile, section, "DECLINE")

    /** The next page of a paginated section. */
    override fun onDynamicListingLoadMore(section: MyJsNewModel.MyJsComponent, position: Int) {
        val item = firstItem(section) ?: return
        myJsSource.loadTemplateAt(item, emptyMap(), position, object : MyJsView.ItemCallback {
            override fun onClick(item: MyJsNewModel.MyJsComponent, actionType: String) {
                // The loaded page takes the section's position. A page with no profiles, and a
                // failed load, add nothing.
                item.listPosition = section.listPosition
                val more = item.profiles
                if (!more.isNullOrEmpty()) view.appendSectionData(item, actionType)
            }

            override fun onLinkOpened(title: String) {}
        })
    }

    /** A curated sub-list asks for its profiles. */
    override fun onFetchNext(component: MyJsNewModel.MyJsComponent, item: MyJsTemplateItems) {
        myJsSource.loadTemplateItems(item, emptyMap(), object : MyJsView.ItemCallback {
            override fun onClick(item: MyJsNewModel.MyJsComponent, actionType: String) {
                // The sub-list's result takes the parent component's position, key and type before
                // the view updates the section.
                item.listPosition = component.listPosition
                item.key = component.key
                item.componentType = component.componentType
                view.updateSectionData(item, actionType)
            }

            override fun onLinkOpened(title: String) {}
        })
    }

    /** A recent search asks for its profiles: the search's listing. */
    override fun onFetchNextRecentSearch(search: RecentSearchesModel, component: MyJsNewModel.MyJsComponent) {
        val item = MyJsTemplateItems()
        // The table id becomes the item id. A null searchID gives a url that ends in "searchid=".
        item.id = search.tableId.toString()
        item.url = "/api/v1/myjs/listing?type=search&searchid=" + (search.searchID ?: "")
        myJsSource.loadTemplateItems(item, emptyMap(), object : MyJsView.ItemCallback {
            override fun onClick(item: MyJsNewModel.MyJsComponent, actionType: String) {
                item.listPosition = component.listPosition
                // The key matches the one showHome uses for the recent searches section.
                item.key = "LSTSRCH_AA"
                view.updateSectionData(item, actionType)
            }

            override fun onLinkOpened(title: String) {}
        })
    }

    override fun onRecentSearchClicked(search: RecentSearchesModel) {
        // The search is saved to the history before the results screen opens.
        recentHistory.saveRecentSearches(search)
        view.openTemplateSearchResult(null)
    }

    override fun onRecentSearchesViewAllClicked() = view.openRecentActivities()

    override fun onRecentlyViewedProfileClicked(profile: RecentlyVisitedProfileModel, position: Int) =
        view.openRecentlyVisitedProfile(profile.otheruserprofileChecksum, null, null, profile, "MyJs", position)

    override fun onRecentlyViewedViewAllClicked() = view.openRecentProfileVisitors()

    override fun onRecentlyViewedMoreCountClicked() = view.openRecentProfileVisitors()

    // ---- cards: offers, profile completion, layers ----

    override fun onOcbClicked(item: OCBModel.OCBItem, isTimer: Boolean) {
        tracker.trackEvent("MyJs", "OCB_" + (item.id ?: ""))
        // Only an exact "MEMBERSHIP" type opens the membership screen; any other OCB opens its
        // landing page.
        if ("MEMBERSHIP" == item.type) view.openMembershipWelcome(isTimer) else view.openOcbLanding(item)
    }

    override fun onOfferClicked(offer: OCBModel.OCBItem) = view.openOcbLanding(offer)

    override fun onProfileCompletionTileClicked(tile: String) {
        // Falls back to "ProComp_Click" when MyJsUtils has no event for the tile.
        tracker.trackEvent("MyJs", MyJsUtils.getProComponentEvent(tile, true) ?: "ProComp_Click")
        view.openMyProfile(MyJsUtils.mapCodeToType(tile))
    }

    override fun onProfileCompletionTileShown(tile: String) = tracker.trackEvent("MyJs", tile)

    override fun onPhotoSectionClicked() = view.openMyProfile(0)

    override fun onProfileSectionClicked(section: Int) = view.openMyProfile(section)

    private fun calOf(component: MyJsNewModel.MyJsComponent): CalResponseVO? = (component.data as? CAL)?.items?.firstOrNull()

    /** Each layer's tracking urls are hit as the card is shown, opened or closed. */
    private fun hit(url: String?) {
        // A null or empty url, or disabled tokens, sends nothing. Both result callbacks are empty.
        if (!url.isNullOrEmpty() && tokens.isEnabled()) {
            calRepository.fetchStatus(url, object : ProfileVerificationListener.ScreenActionListener {
                override fun onVerified() {}
                override fun onDismissed() {}
            })
        }
    }

    override fun onActionCardShown(layerId: String) = tracker.trackEvent("MyJs", "ActionCard_" + layerId)

    override fun onActionCardClicked(component: MyJsNewModel.MyJsComponent) {
        val cal = calOf(component) ?: return
        // The button1URL is hit as the card opens.
        hit(cal.button1URL)
        view.openCal(cal)
    }

    override fun onActionCardClosed(component: MyJsNewModel.MyJsComponent) {
        // The button2URL is hit only if the component carries CAL data, but the section is removed
        // either way.
        hit(calOf(component)?.button2URL)
        view.removeSection(component.orderInList())
    }

    override fun onSectionActioned(position: Int) = view.removeSectionDelayed(position, false)

    /** A placeholder row was laid out: the feed it stands for is on its way. */
    override fun onSectionClicked(item: MyJsBaseComponent?) {}

    // ---- calls, match hour, duplicates ----

    override fun onCallStatusChanged(status: Int) {
        // 1 is a call in progress, 2 the other side declined.
        when (status) {
            // Any status other than 1 or 2 only hides the ongoing-call view.
            1 -> view.showOngoingCallView()
            2 -> {
                view.hideOngoingCallView()
                view.showCallDeclinedDialog()
            }
            else -> view.hideOngoingCallView()
        }
    }

    override fun onCallDeclineConfirmed() = tracker.trackEvent("MyJs", "CallDeclinePrivacy")

    override fun onMilanSamarohClicked(event: MilanSamarohClickEvent) = view.openHangoutHome()

    override fun onHangoutPromoStripClicked() = view.openHangoutRules()

    override fun onDuplicateProfileContactUsClicked() = view.openDuplicateProfileAlert()

    override fun onDuplicateProfileResult() = loadMyJs()

    override fun onNoInternetDialogShown() = view.hideProgress()

    // ---- in-app update (Play Core) ----

    override fun onAppUpdateInfoReceived(updateAvailable: Boolean, flexibleAllowed: Boolean) {
        // Only a flexible update is started. An update that can't run as flexible is not offered.
        if (updateAvailable && flexibleAllowed) view.startAppUpdateFlow()
    }

    override fun onAppUpdateDownloaded() = view.showUpdateDownloadedSnackbar()

    override fun onInstallUpdateClicked() = view.completeAppUpdate()

    /**
     * A failed flow and a finished flow both release the update manager.
     */
    override fun onAppUpdateFlowFailed() = view.releaseAppUpdateManager()

    override fun onAppUpdateFlowResult() = view.releaseAppUpdateManager()

    override fun onAppUpdateCheckFailed(e: Exception) {
        // A failed update check is tracked and then releases the manager.
        tracker.trackEvent("InAppUpdate", "CheckFailed")
        view.releaseAppUpdateManager()
    }

    // ---- MyJsPresenter's other names for the same calls ----

    override fun setNotified(notified: Boolean) = setViewVisible(notified)
    /**
     * From here on, the presenter contract's other names forward to the handlers above. Several
     * forward to a handler whose name differs from theirs.
     */
    override fun loadInitialData() = loadMyJs()
    override fun refreshAll() = refresh()
    override fun retryLoad() = loadMyJs()
    override fun onCountUpdated(count: Int) = refreshCounts()
    override fun resetCounter() = refreshCounts()
    override fun handleFilter(action: EmptyActionO) = loadMyJs()
    override fun refreshList() = loadMyJs()
    /**
     * Runs the same routing as a section's "View all".
     */
    override fun onStatusUpdated(section: MyJsSection) = onViewAllClicked(section)
    override fun onTitleChanged(title: String) = onProfileCompletionTileClicked(title)
    override fun onProfileUpdated(event: SectionEvent) = onVideoClicked(event)
    override fun onFilterApplied(filters: SelectedTagsEvent) = onAddVideoProfileClicked(filters)
    override fun onCardAction(action: MyJsSection) = onViewAllClicked(action)
    override fun onComponentTap(component: MyJsNewModel.MyJsComponent) = onActionCardClicked(component)
    override fun enableSwipe() {}
    override fun disableSwipe() = view.disableSwipe()
    override fun resetState() = view.resetMyJs()
    override fun selectTab(position: Int) = view.scrollToPosition(position)
    override fun clearCache() = myJsSource.cancel()
    /**
     * Behaves as closing an action card: it hits its button2URL and removes the section.
     */
    override fun openComponent(component: MyJsNewModel.MyJsComponent) = onActionCardClosed(component)
    override fun closeHamburger() = view.hideNotifications()
    override fun openHamburger() = view.showNotifications()
    override fun hideEmptyList() = view.hideErrorView()
    override fun showOffline() = view.showErrorView(errorText(4))
    override fun disableMenuBar() {}
    override fun enableMenuBar() = view.refreshOptionsMenu()
    override fun showHeader() {}
    override fun hideHeader() = view.hideHeader()
    override fun changeButtonTextTypeFace() {}
    override fun setButtonsEnabled(enabled: Boolean, likeEnabled: Boolean) {}
    override fun hideFooter() = view.hideFooter()
    override fun showFooter() {}
    override fun onLikeClick(profile: TemplateProfile, buttonDetails: TemplateButtonViewDetails, component: MyJsNewModel.MyJsComponent) =
        onSendInterestClicked(profile, buttonDetails, component)
    override fun scrollToPosition(position: Int) = view.scrollToPosition(position)
    override fun openUrl(url: String) = view.openLink(url)
    override fun hideOffline() = view.hideErrorView()
    /**
     * Sends DECLINE for the card's profile.
     */
    override fun onTemplateButtonClick(profile: TemplateProfile, buttonDetails: TemplateButtonViewDetails, component: MyJsNewModel.MyJsComponent) =
        onDeclineClicked(profile, buttonDetails, component)
    override fun showOcb() {}
    override fun showCompletion() = view.openProfileCompletion()
    /**
     * Shows the top banner again only while a bonus recommendation is still held.
     */
    override fun showBanner() { bonusRecommendation?.let { view.showBonusRecommendationBanner(it) } }
    override fun showFilter() {}
    override fun hideFilter() {}
    override fun showBottomSheet() {}
    override fun hideBottomSheet() = view.dismissBottomRecommendation()
    override fun hideSubscription() {}
    override fun showSubscription() = view.openMembershipPage()
    /**
     * Tracks ActionCard_ with the layer id when the component carries CAL data that has a layedId.
     */
    override fun onComponentVisible(component: MyJsNewModel.MyJsComponent) { calOf(component)?.layedId?.let { onActionCardShown(it) } }
    override fun trackView() = tracker.trackScreen("MyJsActivity")
    /**
     * The position is passed on as the page number of the next listing page.
     */
    override fun onItemClick(position: Int, component: MyJsNewModel.MyJsComponent) = onDynamicListingLoadMore(component, position)
    override fun showCalResponse(response: CalResponseVO, action: String) = view.openCal(response)
    /**
     * Tracked as a failed update check, and the update manager is released.
     */
    override fun showError(errorCode: Exception) = onAppUpdateCheckFailed(errorCode)
    override fun showProgress() = view.showProgress()
    /**
     * Shows error_type entry 7 in the error view.
     */
    override fun showEmptyList() = view.showErrorView(errorText(7))
    override fun dismissSnackbar() = view.dismissBottomRecommendation()
    override fun showSnackbar() = onBonusRecommendationBannerTimeout()
    override fun showNetworkError() = view.showErrorView(errorText(4))
    override fun hideNetworkError() = view.hideErrorView()
    override fun handleBack() = view.hideNotifications()
    override fun showTooltip() = view.showTooltip()
    override fun onRecentProfileClick(model: RecentlyVisitedProfileModel, populateType: Int) = onRecentlyViewedProfileClicked(model, populateType)
    override fun showNudge() {}
    override fun updateOcbItem(item: OCBModel.OCBItem, isWithAds: Boolean) = onOcbClicked(item, isWithAds)
    override fun hideBanner() = view.hideTopRecommendation()
    override fun hideOcb() {}
    @Throws(java.io.UnsupportedEncodingException::class)
    override fun sendProfileRequest(profile: TemplateProfile, component: MyJsNewModel.MyJsComponent) = onProfileClicked(profile, component)
    override fun openDeepLink(checksum: String) = setDeepLinkChecksum(checksum)
    /**
     * Loads the profiles of the recent search into its section, without saving it or opening a
     * screen.
     */
    override fun onRecentSearchClick(recentSearch: RecentSearchesModel, component: MyJsNewModel.MyJsComponent) = onFetchNextRecentSearch(recentSearch, component)
    override fun setLoading(loading: Boolean) = if (loading) view.showProgress() else view.hideProgress()
    override fun bindTemplateItems(component: MyJsNewModel.MyJsComponent, templateItems: MyJsTemplateItems) = onFetchNext(component, templateItems)
    /**
     * Sends ACCEPT for the card's profile.
     */
    override fun onContactClick(profile: TemplateProfile, buttonDetails: TemplateButtonViewDetails, component: MyJsNewModel.MyJsComponent) =
        onAcceptClicked(profile, buttonDetails, component)
    /**
     * Saves the search and opens the search results.
     */
    override fun saveRecentSearch(search: RecentSearchesModel) = onRecentSearchClicked(search)
    override fun showEmptyview() = showEmptyList()
    override fun showMenu() = view.refreshOptionsMenu()
    override fun setSearchQuery(query: String) {}
}
