package com.telmelia.android.searchresult.videoprofilelisting

import com.telmelia.android.FreeTextSearch.ui.search.suggestion.SuggestionTagCache
import com.telmelia.android.FreeTextSearch.ui.searchfragment.tag.SearchTagModel
import com.telmelia.android.R
import com.telmelia.android.api.CrashReporter
import com.telmelia.android.api.EventTracker
import com.telmelia.android.api.RecentHistoryStore
import com.telmelia.android.api.SpinnerFieldProvider
import com.telmelia.android.api.StringResolver
import com.telmelia.android.api.TokenProvider
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.buttonaction.ContactParams
import com.telmelia.android.cache.PageData
import com.telmelia.android.contract.TrackingLogger
import com.telmelia.android.factory.managers.impl.TemplateAcceptChecker
import com.telmelia.android.impressiontracking.models.ProfileInfo
import com.telmelia.android.impressiontracking.models.PublishInfoMessage
import com.telmelia.android.impressiontracking.models.PublishInfoMessageVPL
import com.telmelia.android.impressiontracking.models.TrackingInfo
import com.telmelia.android.impressiontracking.models.UserImpressionInfo
import com.telmelia.android.models.TemplateCommonMetaData
import com.telmelia.android.models.TemplateErrorBody
import com.telmelia.android.models.TemplateProfile
import com.telmelia.android.models.TemplateSearchResult
import com.telmelia.android.models.contactbtnmanager.TemplateButtonsActions
import com.telmelia.android.myjs.MyJsErrorMapper
import com.telmelia.android.myjs.model.HamburgerDetails
import com.telmelia.android.network.JsCall
import com.telmelia.android.profiledetail.model.PogDataHolder
import com.telmelia.android.searchresult.ProfilePogMapper
import com.telmelia.android.searchresult.SearchParamMapper
import com.telmelia.android.searchresult.api.SearchResultRemoteSource
import com.telmelia.android.searchresult.api.SearchResultService
import com.telmelia.android.utils.AppUtils2
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Video-profile feed: pages of search/perform (searchBasedParam=videoSearch), of which only the
 * profiles with a video are shown. Call ids: 100 search/perform, 900 custom landing url, 600
 * contact details (ContactParams comes back as extra).
 */
class VideoListingPresenter(mResponseChecker: TemplateAcceptChecker,
                            mNetworkManager: TokenProvider, reportSender: CrashReporter,
                            userManager: UserSessionStore?, analyticsTracker: EventTracker?, searchService: SearchResultService,
                            sessionHelper: RecentHistoryStore?,
                            resourceResolver: StringResolver,
                            appUtils: SpinnerFieldProvider,
                            details: HamburgerDetails?,
                            crashlyticsReporter: TrackingLogger,
                            screenResolution: String)
    : VideoProfilePresenter(), SearchResultRemoteSource.ResponseCallback<TemplateCommonMetaData> {
    private var inflight: Boolean = false
    private var disposable: Disposable? = null
    private var isNextPageRequest: Boolean = false
    private var requestParams: HashMap<String, String>? = null
    private var searchResult: TemplateSearchResult? = null
    private var errorBody: TemplateErrorBody? = null
    private var extraParams: Map<String, String>? = null
    private var myjsCall: Boolean = false
    private var customLandingUrl: String? = null
    private var listingType: Int = 0
    private val responseChecker: TemplateAcceptChecker = mResponseChecker
    private val tokenProvider: TokenProvider = mNetworkManager
    private val analyticsTracker: EventTracker? = analyticsTracker
    private val screenResolution: String = screenResolution
    private var currentPage: Int = 1
    private val scope2: CoroutineScope = CoroutineScope(Dispatchers.IO)
    private val profiles: MutableList<TemplateProfile> = ArrayList()
    private var gaTrackingScreenName: String? = null
    private var headerText: String? = ""
    private var searchId: String? = ""
    private var stype: String? = ""
    private var responseTracking: String? = ""
    private var notificationKey: String? = ""
    private var messageId: String? = ""
    private var gcmTrackingParams: String? = ""
    private var linkType: String? = ""
    private var searchBasedParam: String? = ""
    private val quickSearchBand: String = "QuickSearchBand"
    private val publishSubject: PublishSubject<PublishInfoMessage> = PublishSubject.create()
    private var uploadVideoFlag: Boolean? = false
    private val searchApi: SearchResultService = searchService
    private val reportSender: CrashReporter = reportSender
    private val appUtils: SpinnerFieldProvider = appUtils
    private val resourceResolver: StringResolver = resourceResolver
    private val userManager: UserSessionStore? = userManager
    private var networkStatus: Int? = 0
    private val newProfileUserNames: HashSet<String> = HashSet()

    override fun initialize(saveRecentSearch: Boolean, showSaveSearch: Boolean, screenName: String?, screenType: Int,
                            searchId: String?, mySaveSearchId: String?, data: TemplateSearchResult?, stype: String?,
                            responseTracking: String?, notificationKey: String?, messageId: String?,
                            gcmTrackingParams: String?, linkType: String?, myJsDeepLink: String?,
                            hasUploadVideo: Boolean?, selfVideoTags: ArrayList<String>?, keyPosition: Int) {
        this.headerText = myJsDeepLink
        gaTrackingScreenName = screenName
        listingType = screenType
        this.stype = stype
        this.searchId = searchId
        searchResult = data
        this.responseTracking = responseTracking
        this.notificationKey = notificationKey
        this.messageId = messageId
        this.gcmTrackingParams = gcmTrackingParams
        this.linkType = linkType
        uploadVideoFlag = hasUploadVideo
        subscribeToImpressions()
    }

    override fun setMyjsCall(myjsCall: Boolean) {
        this.myjsCall = myjsCall
    }

    override fun setParams(params: Map<String, String>?) {
        extraParams = params
    }

    override fun setCustomLandingUrl(url: String?) {
        customLandingUrl = url
    }

    // Visible profiles are sent in batches of 4, or every 20 seconds, each profile once.
    private fun subscribeToImpressions() {
        if (disposable != null) return
        disposable = publishSubject
            .observeOn(Schedulers.io())
            .filter { message -> message.trackingInfo?.identifier != null }
            .map { message -> message.trackingInfo!! }
            .distinct { info -> info.identifier!! }
            .buffer(20L, TimeUnit.SECONDS, 4)
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe({ list ->
                if (list.isNotEmpty()) trackImpressions(list)
            }, { error -> reportSender.logException(error) })
    }

    /** A result handed in by the caller is shown as is; nothing is fetched for it. */
    override fun onViewReady() {
        if (searchResult != null) {
            searchBasedParam = quickSearchBand
            handleSearchResponse()
        }
    }

    override fun loadPage(page: Int) {
        this.currentPage = page

        // The full loader shows only for the first page. Later pages use the footer instead.
        if (page == 1)
            attachedView?.showLoader()

        val params = SearchParamMapper.buildVideoSearchParams(
                searchId, searchResult, stype, responseTracking, notificationKey, messageId,
                gcmTrackingParams, linkType, page)
        extraParams?.let { extra -> for ((k, v) in extra) if (!params.containsKey(k)) params[k] = v }
        requestParams = params
        // Set true so the profile page is sent the requested page number, not the one after it.
        this.isNextPageRequest = true
        val landingUrl = customLandingUrl
        if (page == 1 && !landingUrl.isNullOrEmpty()) {
            searchApi.fetchProfilesForKey(landingUrl, HashMap<String, String?>(params), this)
        } else {
            searchApi.fetchVideoListing(params, this)
        }
    }

    override fun onAddVideoProfileClicked() {
        trackEvent("VPL_0VideoPage_Click", "Video_Profile")
        attachedView?.openVideoUpload("Zero Video Page")
    }

    override fun onAddVideoClicked() {
        trackEvent("VPL_AddVPCTA_Click", "Video_Profile")
        attachedView?.openVideoUpload("VPL_TupleCTA")
    }

    override fun onNetworkDisconnected() {
        networkStatus = 1
    }

    /**
     * networkStatus is 0 at start, 1 after a disconnect and 2 after a reconnect. Page 1 is
     * refetched only if nothing has loaded and the last state was a disconnect.
     */
    override fun onNetworkConnected() {
        if (searchResult == null && networkStatus == 1) {
            loadPage(1)
        }
        networkStatus = 2
    }

    fun getScreenResolution(): String {
        return screenResolution
    }

    override fun onSuccess(listingVo: TemplateCommonMetaData?, callId: Int, extra: Any?) {
        // A response for a detached view is dropped; inflight stays set until one arrives with
        // the view attached.
        if (!isViewAttached()) {
            return
        }
        val view = attachedView ?: return
        view.hideProgress()
        inflight = false
        errorBody = null

        when (callId) {
            600 -> {
                val buttonActions = listingVo as? TemplateButtonsActions ?: return
                if (responseChecker.canAcceptTemplate(buttonActions))
                    return
                val responseStatusCode = buttonActions.responseStatusCode?.toIntOrNull() ?: -1
                if (responseStatusCode != 0) {
                    view.showToast(buttonActions.responseMessage, 0)
                    return
                }
                val params = extra as? ContactParams
                val actionDetails = buttonActions.actionDetails
                if (actionDetails == null) {
                    view.hideLoader()
                } else {
                    if (actionDetails.contactSections != null)
                        view.handleButtonActions(buttonActions, params)
                    else
                        view.showActionDialog(params, buttonActions.actionDetails)
                }
            }
            900 -> {
                // The landing-url page is not run through the accept check.
                val result = listingVo as? TemplateSearchResult ?: return
                searchResult = result
                handleSearchResponse()
            }
            100 -> {
                // searchResult is assigned before the accept check, so it is updated even when the
                // template is taken over and handling returns early.
                val result = listingVo as? TemplateSearchResult ?: return
                searchResult = result
                if (responseChecker.canAcceptTemplate(result))
                    return
                isNextPageRequest = false
                handleSearchResponse()
            }
        }
    }

    override fun onError(error: Throwable?, callId: Int, extra: Any?) {
        if (!isViewAttached())
            return
        val view = attachedView ?: return
        inflight = false
        view.hideProgress()
        errorBody = null

        when (callId) {
            100, 900 -> {
                val errorCode = MyJsErrorMapper.getInstance().getErrorCode(error)
                // errorBody carries only the latest search-id expiry; loadNextPage reads it to
                // decide whether to page.
                if (error is JsCall.RequestUnsuccesfulIDExpireException) {
                    val body = TemplateErrorBody()
                    body.responseMessage = error.responseMessage
                    body.responseStatusCode = JsCall.RESPONSE_CODE_SEARCH_ID_EXPIRED_RESPONSE_STATUS_CODE
                    errorBody = body
                    view.showSearchIdExpired(error.responseMessage)
                } else if (profileCount() > 0) {
                    view.showErrorSnackbar(errorCode)
                    view.setFooterState(null)
                } else {
                    view.showEmptyView()
                    view.showErrorLayout(0)
                    view.setFooterState(null)
                    val errors = resourceResolver.getStringArray(R.array.error_type)
                    view.showErrorMessage(errors.getOrNull(errorCode) ?: errors.lastOrNull())
                }
            }
            600, 800 -> {
                val errorCode = MyJsErrorMapper.getInstance().getErrorCode(error)
                view.showErrorSnackbar(errorCode)
                view.setFooterState(null)
            }
        }
    }

    override fun release() {
        // After onComplete the subject ignores later onNext calls, so trackProfileView sends
        // nothing from here on.
        publishSubject.onComplete()
        disposable?.dispose()
        searchApi.clearCache()
    }

    override fun trackImpressions(trackingInfoList: List<TrackingInfo>?) {
        if (trackingInfoList.isNullOrEmpty()) return
        // Runs inside scope2, so the call returns before the impression is built and sent.
        scope2.launch {
            val sdf = SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss 'GMT'", Locale.ENGLISH)
            sdf.timeZone = TimeZone.getTimeZone("GMT")
            val builder = UserImpressionInfo.Builder()
            builder.withAppId(103)
            builder.withDeviceType("APP")
            builder.withEventName("js_impressions")
            builder.withEventId(AppUtils2.generateRandomId())
            builder.withTenantId("11")
            builder.withProfileIdPg(userManager?.getProfileID() ?: "")
            builder.withAuthChecksum("0")
            builder.withDeviceId(AppUtils2.generateRandomId())
            builder.withTimestamp(System.currentTimeMillis())
            builder.withSendTime(sdf.format(System.currentTimeMillis()))
            builder.withScreenResolution(headerText ?: screenResolution)
            builder.withPageName("video listing")
            builder.withRefEventName("js_impressions")
            builder.withUrl("")
            builder.withReferrer("")
            builder.withRefEventId(AppUtils2.generateRandomId())
            val profileList = ArrayList<ProfileInfo>()
            // A missing search id is sent as "0", and an empty searchBasedParam as "".
            val searchID = if (searchResult?.searchId.isNullOrEmpty()) "0" else searchResult?.searchId
            for (trackingInfo in trackingInfoList) {
                profileList.add(ProfileInfo.forTrackingInfo(trackingInfo, searchID, searchBasedParam ?: ""))
            }
            builder.withProfileList(profileList)
            searchApi.sendImpression(builder.build())
        }
    }

    override fun trackVideoImpression(message: PublishInfoMessageVPL?) {
        // Nothing is sent without tracking info.
        val info = message?.trackingInfo ?: return
        scope2.launch {
            val sdf = SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss 'GMT'", Locale.ENGLISH)
            sdf.timeZone = TimeZone.getTimeZone("GMT")
            val builder = UserImpressionInfo.Builder()
            builder.withAppId(103)
            builder.withDeviceType("APP")
            builder.withEventName("js_clicks")
            builder.withEventId(AppUtils2.generateRandomId())
            builder.withTenantId("12")
            builder.withProfileIdPg(userManager?.getProfileID() ?: "")
            builder.withAuthChecksum("0")
            builder.withDeviceId(AppUtils2.generateRandomId())
            builder.withTimestamp(System.currentTimeMillis())
            builder.withSendTime(sdf.format(System.currentTimeMillis()))
            builder.withScreenResolution(getScreenResolution())
            builder.withPageName("video preview")
            builder.withRefEventName("js_clicks")
            builder.withUrl("")
            builder.withReferrer("")
            builder.withRefEventId(AppUtils2.generateRandomId())
            val profileList = ArrayList<ProfileInfo>()
            val profileInfo = ProfileInfo.forTrackingInfo(info)
            if (profileInfo != null)
                profileList.add(profileInfo)
            builder.withProfileList(profileList)
            searchApi.sendImpressionVideoListing(builder.build())
        }
    }

    override fun hasNextPage(): Boolean {
        val result = searchResult ?: return true
        return result.isNextpageAvail.toBoolean()
    }

    override fun retry() {
        if (searchResult == null) loadPage(1) else loadNextPage()
    }

    override fun loadNextPage() {
        val result = searchResult
        if (result != null) {
            // A status of "10" on the result or on the error body stops further paging.
            if ("10".equals(result.responseStatusCode, true))
                return
            if (errorBody != null && "10".equals(errorBody!!.responseStatusCode, true))
                return
            if (result.isNextpageAvail.toBoolean()) {
                // The next page is the stored pageIndex plus one: pageIndex 2 requests page 3.
                val page = result.pageIndex.toIntOrNull()?.plus(1)
                if (tokenProvider.isEnabled() && page != null) {
                    attachedView?.showLoadingMore(null)
                    loadPage(page)
                } else {
                    attachedView?.showSnackbar("Check your connection and Tap to load more profiles")
                }
            }
        } else {
            // Nothing is loaded yet, so start from page 1.
            loadPage(1)
        }
    }

    private fun showSearchResults(searchResult: TemplateSearchResult?, page: Int, videoProfiles: List<TemplateProfile>) {
        @Suppress("UNCHECKED_CAST")
        val tags = searchResult?.tagList as LinkedHashMap<String, MutableList<SearchTagModel>>?
        if (tags != null) SuggestionTagCache.tagsResult = tags
        attachedView?.appendProfiles(videoProfiles, searchResult?.searchId, page)
    }

    override fun performContactAction(profileChecksum: String?, params: ContactParams) {
        // Only one contact fetch at a time. inflight is cleared in onSuccess or onError, and only
        // when the view is attached.
        if (!inflight) {
            inflight = true
            attachedView?.showLoader()
            searchApi.fetchProfilesForFilter(profileChecksum, params, this)
        }
    }

    override fun onContactDetailClicked(stype: String?, position: Int, profiles: ArrayList<TemplateProfile>?) {
        val result = buildProfileClickData(position, this.searchResult?.sType, stype, profiles)
        attachedView?.openProfilePageForContact(result)
        trackSearchEvent("Photo leading to profile page")
    }

    override fun onProfileDescriptionClicked(stype: String?, profileChecksum: String?, position: Int, profiles: ArrayList<TemplateProfile>?) {
        if (userManager != null && userManager.isLoggedIn()) {
            if (tokenProvider.isEnabled()) {
                trackEvent("VPL_PD_Click", "Video_Profile")
                val result = buildProfileClickData(position, stype, profileChecksum, profiles)
                if (result != null)
                    attachedView?.openProfilePage(result)
            } else {
                showConnectionError()
            }
        } else {
            attachedView?.showDialog(profileChecksum)
        }
    }

    private fun showConnectionError() {
        attachedView?.showSnackbar("Check your connection and Tap to load more profiles")
    }

    override fun onProfilePicClicked(stype: String?, profileChecksum: String?, position: Int, profiles: ArrayList<TemplateProfile>?) {
        if (userManager != null && userManager.isLoggedIn()) {
            if (tokenProvider.isEnabled()) {
                trackSearchEvent("Photo leading to profile page")
                val result = buildProfileClickData(position, stype, profileChecksum, profiles)
                if (result != null)
                    attachedView?.openProfilePage(result)
            } else {
                showConnectionError()
            }
        } else {
            attachedView?.showDialog(profileChecksum)
        }
    }

    override fun trackProfileView(trackingInfo: TrackingInfo?) {
        // Only sent while tracking is enabled for the user.
        if (userManager?.isTrackingEnabled() == true) {
            publishSubject.onNext(PublishInfoMessage.from(trackingInfo, Int.MIN_VALUE, true))
        }
    }

    /**
     * Runs the search again from page 1: clears the stored result and the list first. Listing
     * type 0 (quick search) adds the member's search-form values and the quick-search-band param.
     */
    override fun reperformSearch() {
        searchResult = null
        profiles.clear()
        attachedView?.showEmptyView()
        val params = HashMap<String, String>()
        if (listingType == 0 && userManager != null) {
            appUtils.addSearchFormDataToParams(userManager, params)
            SearchParamMapper.addQueryParams("searchBasedParam=quicksearchband", params)
        }
        params["searchBasedParam"] = params["searchBasedParam"] ?: "videoSearch"
        extraParams?.let { extra -> for ((k, v) in extra) if (!params.containsKey(k)) params[k] = v }
        currentPage = 1
        isNextPageRequest = true
        requestParams = params
        attachedView?.showLoader()
        searchApi.fetchVideoListing(params, this)
    }

    override fun onProfileViewed(profile: TemplateProfile?) {
        // Marks a profile seen once per user name while this presenter lives.
        val userName = profile?.userName ?: return
        val checksum = profile.profileChecksum ?: return
        if (profile.newOrNot.equals("N", ignoreCase = true) && newProfileUserNames.add(userName)) {
            searchApi.fetchByTag(checksum)
        }
    }

    private fun trackSearchEvent(source: String) {
        val screenName = gaTrackingScreenName
        if (screenName != null && analyticsTracker != null) {
            val gender = if (userManager != null && userManager.isLoggedIn()) userManager.getUserLoginInfo()?.gender else "Uregistered"
            analyticsTracker.trackEvent(screenName, source, gender, null)
        }
    }

    override fun trackEvent(category: String, action: String) {
        if (analyticsTracker != null) {
            val gender = if (userManager != null && userManager.isLoggedIn()) userManager.getUserLoginInfo()?.gender else "Uregistered"
            analyticsTracker.trackEvent(category, action, gender, null)
        }
    }

    override fun detachView(isFinishing: Boolean) {
        super.detachView(isFinishing)
    }

    private fun handleSearchResponse() {
        val view = attachedView ?: return
        val result = searchResult ?: return
        view.hideProgress()
        view.setFooterState(null)

        // Only page 1 replaces the screen name and refreshes the stored checksum.
        if (result.pageIndex.toIntOrNull() == 1) {
            applySearchResult(result)
        }
        userManager?.setAuthChecksum(result.authChecksum)

        if ("0".equals(result.responseStatusCode, ignoreCase = true)) {
            uploadVideoFlag = result.uploadVideoFlag ?: false
            if (result.profiles != null) {
                if (!result.searchBasedParam.isNullOrEmpty()) {
                    searchBasedParam = result.searchBasedParam
                }
                val videoProfiles = filterVideoProfiles(result.profiles)
                val card = result.videoBellyCard
                if (card != null && card.showVideoCard && !card.position.isNullOrEmpty()) {
                    clampVideoPosition(videoProfiles.size, card.position)
                    view.showVideoBellyCard(card.position, result.selfVideoTags, card.photoUrl)
                }
                // profiles accumulates across pages; the empty view shows only when no page so
                // far has held a video profile.
                profiles.addAll(videoProfiles)
                if (profiles.size == 0) {
                    if (hasNextPage()) {
                        // This page had no video profile; ask for the next one.
                        loadNextPage()
                    } else {
                        showEmptyResults()
                    }
                    return
                }
                view.setProfileVisible(uploadVideoFlag)
                view.hideNoInternet()
                showSearchResults(result, currentPage, videoProfiles)
            } else if (!hasNextPage() && profileCount() == 0) {
                // Featured profiles alone are enough to avoid the empty view.
                if ((result.featuredProfiles?.size ?: 0) == 0) {
                    view.showEmptyView()
                    showNoResults()
                    return
                }
                view.setFooterState(null)
            }
            view.showSearchResult(result)
            view.refreshView()
            view.hideNoInternet()
            view.setSwipeEnabled(false)
        } else if ("10".equals(result.responseStatusCode, ignoreCase = true)) {
            view.showTextMessage(result.responseMessage)
        } else {
            view.setFooterState(null)
            // With profiles already loaded, the server's no-results message is shown only if
            // present.
            if (profileCount() == 0) {
                showEmptyResults()
            } else if (!result.noresultsmessage.isNullOrEmpty()) {
                view.showErrorMessage(result.noresultsmessage)
            }
        }
    }

    private fun buildProfileClickData(position: Int, sType: String?, profileChecksum: String?, data: ArrayList<TemplateProfile>?): PageData? {
        // Returns null, after reporting, when there is no result. Callers skip opening the
        // profile page then.
        val result = searchResult
        if (result != null) {
            val pageData = PageData()
            // Listing type 7 builds a single pog entry for the clicked profile instead of mapping
            // the profile list.
            if (listingType == 7 || data.isNullOrEmpty()) {
                pageData.pogData = listOf(PogDataHolder(profileChecksum, sType))
                pageData.count = 0
            } else {
                pageData.pogData = ProfilePogMapper.toPogDataHolders(data, result.sType)
                pageData.count = position
            }
            pageData.contactId = result.contactId
            val params = SearchParamMapper.buildVideoSearchParams(
                    searchId, result, stype, responseTracking, notificationKey, messageId,
                    gcmTrackingParams, linkType)
            // The profile page pages on from the last requested page: the page asked for while a
            // request is pending, else the one after it.
            if (requestParams != null) {
                if (isNextPageRequest)
                    params["currentPage"] = currentPage.toString()
                else
                    params["currentPage"] = (currentPage + 1).toString()
            }
            pageData.extraParams = params
            pageData.sourceId = listingType
            pageData.hasPogs = ProfilePogMapper.parseBoolean(result.isNextpageAvail)
            return pageData
        } else {
            reportSender.logException(Exception("result object is null. Thus couldnot open ProfilePageActivity."))
            return null
        }
    }

    private fun profileCount(): Int = profiles.size

    private fun showNoResults() {
        attachedView?.showErrorLayout(0)
        // The server's message is preferred, and the bundled string is used only when it is empty.
        if (!searchResult?.noresultsmessage.isNullOrEmpty()) {
            attachedView?.showErrorMessage(searchResult?.noresultsmessage)
        } else {
            attachedView?.showErrorMessage(resourceResolver.getString(R.string.no_result_found))
        }
    }

    private fun applySearchResult(result: TemplateSearchResult) {
        // The server's screen name is taken only when none was passed into initialize.
        if (gaTrackingScreenName.isNullOrEmpty() && !result.gaTrackingScreenName.isNullOrEmpty()) {
            gaTrackingScreenName = result.gaTrackingScreenName
            attachedView?.setScreenName(gaTrackingScreenName)
        }
    }

    // Keeps the add-video card position within the number of loaded profiles.
    private fun clampVideoPosition(profileCount: Int, positions: ArrayList<String>?) {
        val index = positions?.getOrNull(0)?.toIntOrNull() ?: return
        if (profileCount > 0) {
            positions.clear()
            positions.add(minOf(profileCount, index).toString())
        }
    }

    private fun showEmptyResults() {
        attachedView?.showEmptyView()
        attachedView?.showEmptyVideoCard(searchResult?.videoBellyCard?.photoUrl)
        showNoResults()
    }

    // Keeps only profiles whose album holds at least one video.
    private fun filterVideoProfiles(list: List<TemplateProfile?>?): List<TemplateProfile> {
        return list.orEmpty().filterNotNull().filter { it.album?.videoAlbum?.item?.isNotEmpty() == true }
    }

    companion object
}
