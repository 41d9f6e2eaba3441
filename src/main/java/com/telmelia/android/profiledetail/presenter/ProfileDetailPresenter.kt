/*
 * Drives a paged profile-detail screen. Each page index maps to one profile, whose loaded state is
 * kept in the cache Store under that index, while pdExtra holds the selected page number, the
 * growing list of profile checksums and the search parameters used to fetch more. initPdExtras
 * must run first because pdExtra is lateinit. Selecting a page goes through onPageChanged: a
 * cached state is shown at once; otherwise loadProfileAt either fetches the profile or parks the
 * index in pendingPage and pulls the next search page, whose handler appends checksums and
 * re-enters onPageChanged. A successful profile response becomes sections and an options menu, is
 * cached and shown, and is followed by a guna score request and, for the selected page, extra
 * loading, while many click handlers act on the selected page's cached state.
 */
package com.telmelia.android.profiledetail.presenter

import android.os.Build
import com.telmelia.android.config.UrlConfigHolder
import android.os.Bundle
import android.content.Intent
import android.text.TextUtils
import android.view.View

import com.telmelia.android.R
import com.telmelia.android.buttonaction.ContactInterface
import com.telmelia.android.chat.chatwindow.view.VCardMessage
import com.telmelia.android.chat.db.model.VCardSummary
import com.telmelia.android.chat.utilities.ChatContactUtils
import com.telmelia.android.config.ScreenNames
import com.telmelia.android.config.UrlConfig
import com.telmelia.android.config.ProfileUrls
import com.telmelia.android.config.ProfileViewEndpoint
import com.telmelia.android.contract.TrackingLogger
import com.telmelia.android.api.AppHelper
import com.telmelia.android.api.EventTracker
import com.telmelia.android.api.RecentHistoryStore
import com.telmelia.android.api.StringResolver
import com.telmelia.android.api.TemplateValidator
import com.telmelia.android.api.TokenProvider
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.db.async.AsyncDBUtils
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.models.RecentlyVisitedProfileModel
import com.telmelia.android.models.SimilarProfilesModel
import com.telmelia.android.models.TemplateCommonMetaData
import com.telmelia.android.models.TemplateIgnoreProfile
import com.telmelia.android.models.TemplateImageButtonResponse
import com.telmelia.android.models.TemplateProfile
import com.telmelia.android.models.TemplateSearchResult
import com.telmelia.android.models.VerificationData
import com.telmelia.android.models.contactbtnmanager.TemplateButtonsActions
import com.telmelia.android.myjs.MyJsErrorMapper
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.interceptors.NoConnectivityException
import com.telmelia.android.permission.audio.AudioPermissionCallback
import com.telmelia.android.permission.audio.AudioPermissionHelper
import com.telmelia.android.cache.NoOpAction
import com.telmelia.android.cache.PageData
import com.telmelia.android.cache.PrimaryAction
import com.telmelia.android.cache.ProfileScreenState
import com.telmelia.android.cache.SecondaryAction
import com.telmelia.android.cache.Store
import com.telmelia.android.cache.ViewAction
import com.telmelia.android.di.model.BroadcastDownloader
import com.telmelia.android.di.model.ContactActions
import com.telmelia.android.di.model.DownloadCounter
import com.telmelia.android.di.model.Downloader
import com.telmelia.android.di.model.ErrorCallback
import com.telmelia.android.di.model.GunaScoreFetcher
import com.telmelia.android.di.model.ProfileDataFetcher
import com.telmelia.android.di.model.SimilarProfilesFetcher
import com.telmelia.android.profiledetail.manager.SocialServiceApi
import com.telmelia.android.profiledetail.model.Buttons
import com.telmelia.android.profiledetail.model.Contact
import com.telmelia.android.profiledetail.model.ContactEngineSection
import com.telmelia.android.profiledetail.model.Kundli
import com.telmelia.android.profiledetail.model.KundliAstroSection
import com.telmelia.android.profiledetail.model.Messages
import com.telmelia.android.profiledetail.model.OptionsMenu
import com.telmelia.android.profiledetail.model.PageInfo
import com.telmelia.android.profiledetail.model.PogDataHolder
import com.telmelia.android.profiledetail.model.ProfileData
import com.telmelia.android.profiledetail.model.ProfileDetailsSection
import com.telmelia.android.profiledetail.model.ProfileInfo
import com.telmelia.android.profiledetail.model.ResponseProcessor
import com.telmelia.android.profiledetail.model.SimilarProfileSection
import com.telmelia.android.profiledetail.model.SimilarProfileTitleSection
import com.telmelia.android.profiledetail.model.ViewerInfo
import com.telmelia.android.searchresult.ProfilePogMapper
import com.telmelia.android.searchresult.api.SearchResultRemoteSource
import com.telmelia.android.searchresult.api.SearchResultService
import com.telmelia.android.utils.Logger2
import com.telmelia.android.utils.membership.MembershipButtons

import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.Callable
import java.util.regex.Pattern

/**
 * Implements many fetcher, downloader and permission callback interfaces so it can hand itself to
 * those components as the listener. attachedView comes from the ProfileDetailsPresenter base and
 * may be null, which is why nearly every view call is guarded or returns early.
 */
open class ProfileDetailPresenter(
    private val pdManager: ProfileDataFetcher,
    private val preferenceManager: UserSessionStore,
    private val androidUtils: AppHelper,
    private val networkManager: TokenProvider,
    private val resourceResolver: StringResolver,
    private val analyticsManager: EventTracker,
    private val crashlyticsReporter: TrackingLogger,
    private val instanceManager: DownloadCounter,
    private val recentActivitiesRepository: RecentHistoryStore,
    private val horoscopeDownloader: BroadcastDownloader,
    private val astroDownloader: Downloader,
    private val cache: Store<Int, ProfileScreenState?>,
    private val gunaScoreManager: GunaScoreFetcher,
    private val listingApiManager: SimilarProfilesFetcher,
    private val socialServiceApiManager: SocialServiceApi,
    private val contactEngineApiManager: ContactActions,
    private var responseChecker: TemplateValidator,
    private val searchApiManager: SearchResultService
) : ProfileDetailsPresenter(), ProfileDataFetcher.ProfileDoneCallback, ErrorCallback, GunaScoreFetcher.ScoreCallback,
    ContactActions.ContactIgnoreCallback, ProfileDataFetcher.MetaDataCallback, BroadcastDownloader.DownloadCompleteListener,
    SimilarProfilesFetcher.SimilarProfilesCallback, SocialServiceApi.SocialServiceResponseCallback,
    SocialServiceApi.SocialServiceCallback, Downloader.DownloadListener, AudioPermissionCallback {

    /**
     * Set just before a search listing request starts and cleared both in handleSearchResults and
     * in the request's error callback, so fetchNextSearchPage does not issue a second search while
     * one is running.
     */
    private var searchInProgress = false
    /**
     * Assigned in initPdExtras; because it is lateinit, any method that reads it earlier throws.
     * It carries the selected pageNumber, the pogData checksum list, searchParams, hasPogs and
     * display flags such as fromCache, which are read and updated across the presenter.
     */
    private lateinit var pdExtra: PageData

    /**
     * It is set to true only in handleAstroReport for flag 3, and onAudioPermissionGranted reads
     * it to choose the astro compatibility download over the horoscope download.
     */
    private var astroReportRequested = false // when user taps astro report,permission might need so track state with flag

    /**
     * Page index the user reached before its checksum existed in pogData; -1 means none.
     * handleSearchResults clears it and replays onPageChanged for that index once new checksums
     * arrive.
     */
    private var pendingPage = -1
    /**
     * Read once at construction. Index 1 is shown for generic profile fetch failures, index 4 when
     * the network is disabled, and onError picks an index from MyJsErrorMapper.
     */
    private val errorTypes: Array<String> = resourceResolver.getStringArray(R.array.error_type)
    /**
     * Runs the runtime permission request for the view and reports back through this presenter's
     * AudioPermissionCallback methods for granted, denied and rationale.
     */
    private val permissionHelper = AudioPermissionHelper<ProfileDetailView>()
    /**
     * Lowest page index whose profile fetch failed with RequestUnsuccesfulIDExpireException, or -1
     * while none has; isAfterFirstFailed compares positions against it.
     */
    private var firstFailedIndex = -1
    /**
     * Captured once when the presenter is built; used for section processing and for the chat
     * event log.
     */
    private val userId = preferenceManager.getUserId()

    /**
     * Runs the seen-state update through AsyncDBUtils with no result callback. saveRecentlyVisited
     * calls it from inside its own background task, so it queues a second asynchronous job.
     */
    private fun markViewProfileSeen(profilechecksum: String?) {
        AsyncDBUtils.execute(Callable<Unit> {
            recentActivitiesRepository.updateViewProfileSeenState(profilechecksum)
        }, null)
    }

    /**
     * Must be the first call: it stores the page data, logs each checksum, tracks the screen view
     * and tells the view the page count and starting page. A sponsored launch increments counter
     * 101, and loadSimilarProfiles proceeds only while that count is below 2.
     */
    override fun initPdExtras(pdExtras: PageData) {
        this.pdExtra = pdExtras
        pdExtras.pogData?.forEach {
            Logger2.debug("PD_V2: ", " checksum-> $it")
        }
        trackPageView()
        attachedView?.showPages(pdExtras.getPogCount(), this.pdExtra.pageNumber)
        if (pdExtras.sponsored) {
            instanceManager.increment(101)
        }
    }

    /**
     * Hides the menu when a view is attached; the elvis yields Unit so the expression body fits
     * the override's return type.
     */
    override fun onPause() = attachedView?.hideMenu() ?: Unit

    /**
     * Builds and starts the astro compatibility PDF download for the selected page. The base
     * params are copied into a fresh map, so the auth params are added to the copy and the
     * caller's map is left as it was; completion comes back through onDownloadComplete and failure
     * through onError.
     */
    private fun loadPogsAndStore(baseParams: Map<String, String?>, username: String?) {
        val params = HashMap<String, String?>()
        baseParams.forEach {
            params[it.key] = it.value
        }
        // Unchecked generic cast: it is not verified at runtime, so any null values stay in the
        // map passed to addAuthParams.
        androidUtils.addAuthParams(params as MutableMap<String, String>)
        val view = attachedView ?: return
        // Network state is checked before storage; a disabled network shows error_type entry 4
        // with a retry action, and no download starts.
        if (!networkManager.isEnabled()) {
            view.showSnackbar(pdExtra.pageNumber, errorTypes[4], PrimaryAction(R.string.retry))
            return
        } else if (androidUtils.getDownloadDirectory()?.exists() != true) {
            // The existence check compares with != true, so a null download directory is handled
            // the same way as a missing one.
            view.showSnackbar(pdExtra.pageNumber, "Can't read memory card", null)
            return
        }
        val url = CommonUtils.buildUrl(UrlConfigHolder.getUrlConfig().astroCompatibilityUrl, params, true)
        // The file name embeds the username; username abc gives astroCompatibility-abc.pdf, and a
        // null username becomes the text null through the string template.
        astroDownloader.download(pdExtra.pageNumber, url, "astroCompatibility-$username.pdf", this)
    }

    /**
     * Starts the horoscope PDF download for the selected page after the same network and storage
     * checks as the astro path. The action is tracked before those checks, so it is logged even
     * when the download does not start.
     */
    private fun startHoroscopeDownload() {
        trackScreenAction("Download Horoscope")
        val view = attachedView ?: return
        if (!networkManager.isEnabled()) {
            view.showSnackbar(pdExtra.pageNumber, errorTypes[4], SecondaryAction(R.string.retry))
            return
        } else if (androidUtils.getDownloadDirectory()?.exists() != true) {
            view.showSnackbar(pdExtra.pageNumber, "Can't read memory card", null)
            return
        }
        // Returns before showProgress when the selected page has no cached profile, so no progress
        // indicator is left showing in that case.
        val pInfo = getCurrentProfileInfo() ?: return
        view.showProgress()
        val params = HashMap<String, String?>()
        params["SAMEGENDER"] = ""
        params["FILTER"] = ""
        params["ERROR_MES"] = ""
        // basicInfo and pageInfo are asserted non-null here; after the assertion the following
        // lines read pInfo.basicInfo and pInfo.pageInfo without further checks.
        params["view_username"] = pInfo.basicInfo!!.userName
        params["SIM_USERNAME"] = pInfo.basicInfo.userName
        params["type"] = "Horoscope"
        params["checksum"] = ""
        params["otherprofilechecksum"] = pInfo.pageInfo!!.profilechecksum
        params["GENDER"] = pInfo.basicInfo.gender
        params["randValue"] = "890"
        // Same unchecked cast as in loadPogsAndStore; the empty-string entries set above stay in
        // the map.
        androidUtils.addAuthParams(params as MutableMap<String, String>)
        val url = CommonUtils.buildUrl(UrlConfigHolder.getUrlConfig().horoscopeUrl, params, true)
        // Completion arrives in onDownloadComplete, which hides the progress indicator; failures
        // arrive in onError. Both are keyed by the pageNumber selected when the download started.
        horoscopeDownloader.download(pdExtra.pageNumber, url, "Horoscope_" + pInfo.basicInfo.userName + ".pdf", this)
    }

    /**
     * Loads the profile at [index] once its checksum is known; otherwise remembers it as pending
     * and loads the next search page.
     */
    private fun loadProfileAt(index: Int) {
        // A page can be fetched only once pogData holds its checksum. Example with 10 checksums:
        // index 8 fetches at once and, since 10 <= 10, also requests the next search page; index 7
        // fetches without prefetching; index 12 is stored in pendingPage and triggers a search.
        val size = pdExtra.pogData?.size ?: 0
        // Only sets the title and subtitle; nothing here marks the page itself as loading.
        showLoadingState()
        if (size > index) {
            pendingPage = -1
            fetchProfileData(index)
        } else {
            pendingPage = index
        }
        Logger2.debug("PD_V2: ", " fetch-> pending-> $pendingPage profileChecksumList size-> $size")
        if (size <= index + 2) {
            fetchNextSearchPage()
        }
    }

    /**
     * Fetches one profile by page index, with params (including stype) built by pdExtra for that
     * index. The index travels with the request, so the callbacks update the page that asked even
     * if the user has moved on.
     */
    private fun fetchProfileData(pageIndex: Int) {
        val params = pdExtra.buildParams(pageIndex)
        val stype = params["stype"]
        val url = CommonUtils.buildUrl(ProfileUrls.getUrl(), params, true)
        pdManager.fetchProfile(pageIndex, url, stype, object : ProfileDataFetcher.ProfileDataCallback {
            override fun onProfileData(index: Int, response: ProfileData?) {
                handleProfileResponse(index, response)
            }

            // A failed page is cached as null, so a later onPageChanged treats it as unloaded and
            // fetches it again.
            override fun onProfileError(index: Int, e: Throwable?, responseMessage: String?) {
                cache.put(index, null)
                val v = attachedView ?: return
                when (e) {
                    is NoConnectivityException -> v.showNoConnectivity(index)
                    is JsCall.RequestUnsuccesfulIDExpireException -> {
                        // An expired-ID failure shows the server message only when one is present,
                        // and records the page in firstFailedIndex.
                        val message = e.responseMessage
                        if (message != null)
                            showError(index, message)
                        // Keeps the smallest failing index: failures at 5 then 3 leave 3, and a
                        // later failure at 7 leaves it at 3.
                        if (firstFailedIndex == -1 || index < firstFailedIndex) firstFailedIndex = index
                    }
                    else -> showError(index, errorTypes[1])
                }
            }
        })
    }

    /**
     * Params for the astro report request. A null info gives an empty map, and values can be null
     * when profile fields are missing.
     */
    private fun buildSendMailParams(info: ProfileInfo?): MutableMap<String, String?> {
        val params = HashMap<String, String?>()
        if (info != null) {
            params["otherProfilechecksum"] = info.pageInfo?.profilechecksum
            params["sendMail"] = "1"
            params["username"] = info.basicInfo?.userName
            params["gender"] = info.basicInfo?.gender
        }
        return params
    }

    /**
     * Shared by block and unblock, which then add blockArr[action]. pageInfo is asserted non-null,
     * and stype and the checksum are added only when present.
     */
    private fun buildBlockParams(info: ProfileInfo): MutableMap<String, String> {
        val params = HashMap<String, String>()
        if (info.pageInfo!!.sType != null) {
            params["stype"] = info.pageInfo.sType ?: ""
        }
        if (info.pageInfo.profilechecksum != null) {
            params["blockArr[profilechecksum]"] = info.pageInfo.profilechecksum
        }
        return params
    }

    /**
     * Requests the guna score only when the astro feature is enabled, the page reports a score as
     * available, and url, params and checksum all have text; the result arrives in onScore with
     * the same page index.
     */
    private fun fetchGunaScore(pageIndex: Int, pInfo: PageInfo?, viewerInfo: ViewerInfo?) {
        val url = pInfo?.gunaApiUrl
        val params = pInfo?.gunaApiParmas
        val checksum = pInfo?.profilechecksum
        if (preferenceManager.isAstroFeatureEnabled() && pInfo != null && pInfo.isGunaScoreAvailable()
            && CommonUtils.hasText(url) && CommonUtils.hasText(params) && CommonUtils.hasText(checksum)) {
            gunaScoreManager.fetchScore(pageIndex, checksum, url, params, this)
        }
    }

    /**
     * Null when the selected page is not loaded yet or its fetch failed, since failures are cached
     * as null.
     */
    private fun getCurrentProfileInfo(): ProfileInfo? {
        return cache[pdExtra.pageNumber]?.profileInfo
    }

    /**
     * Block succeeded: the menu of the selected page, not of the callback index, is switched to
     * offer unblock. optionsMenu is asserted non-null, and it is only built in
     * handleProfileResponse when the astro feature is on and the page is not from cache. The view
     * then moves to the next page.
     */
    override fun onIgnored(index: Int, response: TemplateIgnoreProfile?) {
        val profileData = cache[pdExtra.pageNumber] ?: return
        val menu = profileData.optionsMenu!!
        menu.unblock(true)
        val v = attachedView ?: return
        v.setOptionsMenu(index, profileData.optionsMenu)
        v.hideProgress()
        v.showSnackbar(index, resourceResolver.getString(R.string.profile_blocked), null)
        v.scrollToPage(pdExtra.pageNumber + 1, 1000)
    }

    /**
     * The helper decides the outcome and calls onAudioPermissionGranted, onAudioPermissionDenied
     * or onAudioRationale on this presenter.
     */
    override fun onPermissionsResult(requestCode: Int, grantResults: IntArray?) {
        permissionHelper.onRequestPermissionsResult(attachedView, this, requestCode, grantResults)
    }

    /**
     * The title is set only when headerText is non-empty, although the text shown comes from
     * pageTitle and pageSubtitle.
     */
    private fun showLoadingState() {
        if (!pdExtra.headerText.isNullOrEmpty())
            attachedView?.setTitle(pdExtra.pageTitle, pdExtra.pageSubtitle)
    }

    private fun isCurrentProfile(index: Int): Boolean = (pdExtra.pageNumber == index)

    /**
     * Status "0" means success; null or any other code fails.
     */
    private fun isStatusOk(responseStatusCode: String?): Boolean {
        return "0".equals(responseStatusCode, ignoreCase = true)
    }

    /**
     * The screen name depends on the astro feature flag; the !! throws if that key is absent from
     * ScreenNames.
     */
    private fun trackPageView() {
        if (preferenceManager.isAstroFeatureEnabled()) {
            analyticsManager.trackScreen(ScreenNames.screenNames["ProfilePageActivityLogedin"]!!)
        } else {
            analyticsManager.trackScreen(ScreenNames.screenNames["ProfilePageActivityLogout"]!!)
        }
    }

    /**
     * Shows the loading indicator and re-runs onPageChanged. A page already cached is redisplayed
     * from cache rather than fetched again, while a null or missing entry is fetched.
     */
    override fun onPageRefresh() {
        attachedView?.showLoadingIndicator(pdExtra.pageNumber)
        onPageChanged(pdExtra.pageNumber)
    }

    /**
     * Compares the first letter of the profile's gender with the viewer's gender code, ignoring
     * case: "Female" against "f" gives true; a null gender gives false.
     */
    private fun isSameGender(gender: String?): Boolean {
        var sameGender = false
        if (gender != null) {
            val genderInitial = gender.substring(0, 1)
            sameGender = genderInitial.equals(preferenceManager.getGenderCode(), ignoreCase = true)
        }
        return sameGender
    }

    /**
     * A score counts only when it has text and is not exactly "0" or "0.0"; "0.00" or "7.5" pass.
     */
    private fun isValidGuna(message: String?): Boolean {
        return CommonUtils.hasText(message) && message != "0" && message != "0.0"
    }

    /**
     * Shows the similar profiles stored on the selected page by onSimilarProfiles; similarProfiles
     * is asserted non-null, so this expects that response to have arrived.
     */
    override fun onSimilarProfilesClicked(index: Int) {
        val info = cache[pdExtra.pageNumber] ?: return
        val view = attachedView ?: return
        view.showSimilarProfilesDialog(info.similarProfiles!!.profiles, index, info.similarProfiles!!.stype)
    }

    /*
     * Below methods are handling api response
     */
    private fun handleSearchResults(responseData: TemplateCommonMetaData?) {
        // The in-progress flag is cleared first, so a later fetchNextSearchPage may run, including
        // one triggered by replaying the pending page below.
        searchInProgress = false
        // The result is cast to TemplateSearchResult; hasPogs then records whether the server
        // offers another page.
        val metaData = responseData as TemplateSearchResult
        pdExtra.hasPogs = ProfilePogMapper.parseBoolean(metaData.isNextpageAvail)
        val currentPageStr = pdExtra.searchParams?.get("currentPage")
        // currentPage is advanced after each successful batch, so "2" becomes "3" and the next
        // request asks for the following page; the request just answered carried the value before
        // the increment.
        val currentPage = Integer.parseInt(currentPageStr!!) + 1
        pdExtra.searchParams?.put("currentPage", currentPage.toString())
        val checksumArray = ArrayList<PogDataHolder>()
        val profiles = metaData.profiles
        if (profiles != null) {
            // Profiles without a checksum are skipped because a page cannot be fetched without
            // one; a profile with no stype inherits the result-level sType.
            for (profile in profiles) {
                val profilechecksum = profile.profileChecksum
                if (profilechecksum != null) {
                    if (profile.stype.isNullOrEmpty()) profile.stype = metaData.sType
                    val holder = PogDataHolder(profilechecksum, profile.stype)
                    checksumArray.add(holder)
                }
            }
        }
        Logger2.debug("PD_V2: ", "performSearch parseData-> checksumArray.size-> " + checksumArray.size)
        // pogData is created if absent, and the batch is appended after the existing checksums so
        // earlier page indexes keep pointing at the same profiles.
        if (pdExtra.pogData == null) {
            pdExtra.pogData = ArrayList<PogDataHolder>()
        }
        // The view is given the size of this batch, not the running total in pogData.
        attachedView?.setResultCount(checksumArray.size)
        (pdExtra.pogData as MutableList<PogDataHolder>?)?.addAll(checksumArray)
        // pendingPage is reset before onPageChanged so that, if the index is still beyond the
        // list, loadProfileAt can park it again and request another page.
        if (pendingPage != -1) {
            Logger2.debug("PD_V2: ", " performSearch pending-> $pendingPage")
            val page = pendingPage
            pendingPage = -1
            onPageChanged(page)
        } else {
            Logger2.debug("PD_V2: ", " performSearch not pending")
        }
    }

    /**
     * Requests the next batch of checksums unless the last result said no more pages exist or a
     * request is already running.
     */
    private fun fetchNextSearchPage() {
        if (!pdExtra.hasPogs || searchInProgress) {
            Logger2.debug("PD_V2: ", " isNextPageAvailable-> " + pdExtra.hasPogs + " searchProgress-> " + searchInProgress)
            return
        }
        val currentPageStr = pdExtra.searchParams?.get("currentPage")
        // currentPage must be present and numeric, since the !! and parseInt throw otherwise. Here
        // it is only logged; the request sends the searchParams map itself.
        val currentPage = Integer.parseInt(currentPageStr!!)
        Logger2.debug("PD_V2: ", " performSearch-> pageNo: $currentPage")
        // A sourceId above 10 selects the search listing endpoint and anything else the video
        // listing, so 12 goes to fetchSearchListing and 5 to fetchVideoListing; both success paths
        // go to handleSearchResults.
        if (pdExtra.sourceId!!.toInt() > 10) {
            searchInProgress = true
            searchApiManager.fetchSearchListing(pdExtra.searchParams!!, object : SearchResultRemoteSource.ResponseCallback<TemplateCommonMetaData> {
                override fun onSuccess(data: TemplateCommonMetaData?, statusCode: Int, headers: Any?) {
                    Logger2.debug("PD_V2: ", " fetchInboxListingResults performSearch onSuccess")
                    handleSearchResults(data)
                }

                // On error only the flag is cleared: nothing retries, and pendingPage stays set
                // until a later search succeeds.
                override fun onError(error: Throwable?, statusCode: Int, headers: Any?) {
                    searchInProgress = false
                    Logger2.debug("PD_V2: ", " fetchInboxListingResults performSearch failure")
                }
            })
        } else {
            searchInProgress = true
            searchApiManager.fetchVideoListing(pdExtra.searchParams!!, object : SearchResultRemoteSource.ResponseCallback<TemplateCommonMetaData> {
                override fun onSuccess(data: TemplateCommonMetaData?, statusCode: Int, headers: Any?) {
                    Logger2.debug("PD_V2: ", " fetchSearchResults performSearch onSuccess")
                    handleSearchResults(data)
                }

                override fun onError(error: Throwable?, statusCode: Int, headers: Any?) {
                    searchInProgress = false
                    Logger2.debug("PD_V2: ", " fetchSearchResults performSearch onSuccess")
                }
            })
        }
    }

    /**
     * Turns a profile response into a cached ProfileScreenState for the page index. When
     * responseChecker.canAcceptNewTemplate returns true the response is not processed here, and
     * only the first profile in the response is used.
     */
    private fun handleProfileResponse(index: Int, bData: ProfileData?) {
        if (responseChecker.canAcceptNewTemplate(bData)) return
        val pData = bData!!.profile?.get(0) ?: return
        val basicInfo = pData.basicInfo
        val pageInfo = pData.pageInfo
        val astroInfo = pData.astroInfo
        val viewerInfo = bData.viewerInfo
        // A non-zero status or a missing pageInfo or basicInfo shows the server message and caches
        // null, so the page is fetched again later.
        if (!isStatusOk(pData.responseStatusCode) || pageInfo == null || basicInfo == null) {
            showError(index, pData.responseStatusMessage)
            cache.put(index, null)
            return
        }
        // Top-level viewerInfo is copied onto the profile so later readers of the cached
        // ProfileInfo, such as onAstroReportClicked and loadSimilarProfiles, find it there.
        pData.viewerInfo = viewerInfo
        val processor = ResponseProcessor
        val sections = processor.process(pData, preferenceManager.isAstroFeatureEnabled(), userId)
        // Title tag: the preview string for cached launches, otherwise the name if non-empty,
        // falling back to the username.
        val name = if (pdExtra.fromCache) resourceResolver.getString(R.string.preview) else if (basicInfo.name != null && !basicInfo.name!!.isEmpty()) basicInfo.name else basicInfo.userName
        val data = ProfileScreenState()
        data.index = index
        data.sections = sections.toMutableList()
        data.profileInfo = pData
        var showKundaliMembershipTouchPoint: OptionsMenu? = null
        // Astro section flags and the options menu are worked out only when the astro feature is
        // enabled and the profile is not from cache; otherwise optionsMenu stays null.
        if (preferenceManager.isAstroFeatureEnabled()) {
            if (!pdExtra.fromCache) {
                // The section with type 6 is cast to KundliAstroSection; if the page has none, no
                // options menu is built.
                val view: KundliAstroSection? = data.findSectionByType(6) as KundliAstroSection?
                if (view != null) {
                    // Get astro shows for an opposite-gender profile when the viewer's horoscope
                    // status passes isSpecialStatus and astroInfo.noAstro is 0; a null astroInfo
                    // hides it.
                    val toShowGetAstro = !isSameGender(basicInfo.gender) && CommonUtils.isSpecialStatus(preferenceManager.getHoroscopeStatus()) && astroInfo?.noAstro == 0
                    view.showGetAstro = toShowGetAstro
                    // Download horoscope needs an opposite-gender profile whose othersHoroscope is
                    // Y and whose toShowHoroscope is Y or empty; a null toShowHoroscope fails the
                    // empty-string test.
                    val toShowDownLoadHoroScope = !isSameGender(basicInfo.gender) && "Y".equals(astroInfo?.othersHoroscope, true) && ("Y".equals(astroInfo?.toShowHoroscope, true) || "".equals(astroInfo?.toShowHoroscope, true))
                    view.showDownloadHoroscope = toShowDownLoadHoroScope
                    // The three horoscope states start false so that only the matching branch
                    // below turns one on.
                    view.showCreateHoroscope = false
                    view.showRequestHoroscope = false
                    view.showHoroscopeRequested = false
                    val toShowAstroCompatibility = "Y".equals(astroInfo?.viewAstroComp, true)
                    view.showViewAstroCompatibility = toShowAstroCompatibility
                    if (view.kundliMemberShipTouchPoint != null) view.showKundaliMembershipTouchPoint = true
                    // Create horoscope applies only when myHoroscope is explicitly false (null
                    // does not count), the other profile has a horoscope, toShowHoroscope has text
                    // and the viewer status passes isSpecialStatus.
                    if (viewerInfo?.myHoroscope == false && "Y".equals(astroInfo?.othersHoroscope, true) && CommonUtils.hasText(astroInfo?.toShowHoroscope) && CommonUtils.isSpecialStatus(preferenceManager.getHoroscopeStatus())) {
                        view.showCreateHoroscope = true
                        view.showRequestHoroscope = false
                    } else if ("N".equals(astroInfo?.othersHoroscope, true)) {
                        view.showCreateHoroscope = false
                        // When the other profile has no horoscope, a requestedHoroscope of "1"
                        // shows the already-requested state. Otherwise the request button needs
                        // both the viewer status and the profile's religionId to pass
                        // isSpecialStatus, and if either fails all three stay false.
                        if ("1".equals(astroInfo?.requestedHoroscope, true)) {
                            view.showRequestHoroscope = false
                            view.showHoroscopeRequested = true
                        } else if (CommonUtils.isSpecialStatus(preferenceManager.getHoroscopeStatus()) && CommonUtils.isSpecialStatus(basicInfo.religionId)) {
                            view.showRequestHoroscope = true
                            view.showHoroscopeRequested = false
                        }
                    }
                    // The block entry is offered when isIgnored is null or "0"; any other value
                    // hides it.
                    val showReport = pageInfo.isIgnored == null || "0".equals(pageInfo.isIgnored, true)
                    // The only place an options menu is created: share, communication history and
                    // report abuse are switched on, and the astro entries mirror the section flags
                    // just computed.
                    showKundaliMembershipTouchPoint = OptionsMenu.Builder()
                            .share(true)
                            .communicationHistory(true)
                            .downloadHoroscope(view.showDownloadHoroscope)
                            .viewAstroCompatibility(view.showViewAstroCompatibility)
                            .getAstroReport(view.showGetAstro)
                            .reportAbuse(true)
                            .block(showReport)
                            .build()
                }
            }
        }
        data.tag = name
        data.optionsMenu = showKundaliMembershipTouchPoint
        // isLoaded mirrors fromCache; onImageButtonResponse passes it on to the view.
        data.isLoaded = pdExtra.fromCache
        // Sections without content are dropped before caching so the stored state and the
        // displayed page match.
        filterSections(data)
        // The state is cached before it is shown, so getCurrentProfileInfo can return it for any
        // action the view fires afterwards.
        cache.put(data.index, data)
        // The logged duration covers only showProfile and notifyDataChanged, not the network
        // fetch.
        val start = System.currentTimeMillis()
        attachedView?.showProfile(data.index, data)
        attachedView?.notifyDataChanged()
        analyticsManager.logDuration(ScreenNames.screenNames["ProfilePageActivity"], System.currentTimeMillis() - start)
        // Prefetched neighbours are only cached and shown. Extras and the menu are applied here
        // for the selected page, and for other pages when they are selected later through
        // onPageSelected or onPageChanged.
        if (isCurrentProfile(data.index)) {
            loadProfileExtras(data)
            attachedView?.setOptionsMenu(data.index, showKundaliMembershipTouchPoint)
            if (preferenceManager.isAstroFeatureEnabled()) {
                if (!pdExtra.fromCache) {
                    attachedView?.showSecondaryContent()
                }
            }
        }
        // The guna score is requested for every successfully processed page, selected or not.
        fetchGunaScore(index, pageInfo, viewerInfo)
    }

    /**
     * Section types 0, 8, 9 and 10 are always kept; any other section stays only if isNonNull() is
     * true. Sections are collected first and removed afterwards, so the list is not altered while
     * it is being iterated.
     */
    private fun filterSections(data: ProfileScreenState) {
        val hide: MutableList<ProfileDetailsSection> = ArrayList()
        val sections = data.sections!!
        for (section in sections) {
            if (section.sectionType == 0) continue
            if (section.sectionType == 8) continue
            if (section.sectionType == 10) continue
            if (section.sectionType == 9) continue
            if (section.isNonNull()) continue
            hide.add(section)
        }
        data.removeSections(hide)
    }

    /**
     * Rewrites the stype value inside each button's query-style params. For "a=1&stype=XY&b=2",
     * stype starts at 4, the scan passes '=' and stops at '&', the slice is "stype=XY" and the
     * result is "a=1&stype=ACP&b=2"; a trailing stype runs to the end of the string. The search
     * for stype is case-sensitive, and replace changes every copy of that exact slice.
     */
    private fun replaceStypeInButtons(stypeString: String, profile: TemplateProfile) {
        profile.buttonDetails?.buttons?.forEach {
            it.params?.let { param ->
                val startIndex = param.indexOf("stype", 0, false)
                if (startIndex != -1) {
                    var index = startIndex
                    while (index < param.length && param.get(index) != '=') {
                        index++
                    }
                    index++
                    while (index < param.length && param.get(index) != '&') {
                        index++
                    }
                    val partial = param.substring(startIndex, index)
                    it.params = param.replace(partial, "stype=$stypeString")
                }
            }
        }
    }

    /**
     * Only flag 3 starts anything. On API 28 and lower it asks for permission first and the grant
     * path rebuilds params in onAudioPermissionGranted; on newer releases it downloads at once.
     * Other flags only build params.
     */
    private fun handleAstroReport(info: ProfileInfo, flag: Int, showSampleReport: Boolean) {
        val params: MutableMap<String, String?> = buildSendMailParams(info)
        if (showSampleReport) {
            params["sampleReport"] = "1"
        }
        // Null entries are removed before the map is used to build the URL.
        CommonUtils.removeNullValues(params)
        if (flag == 3) {
            astroReportRequested = true
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                permissionHelper.requestPermissions(attachedView, this@ProfileDetailPresenter)
            } else {
                loadPogsAndStore(params, info.basicInfo?.userName)
            }
        }
    }

    /**
     * Saves the profile with the "Y" argument and then marks it seen, both inside the task given
     * to AsyncDBUtils; pageInfo is asserted non-null inside that task.
     */
    private fun saveRecentlyVisited(info: ProfileInfo) {
        AsyncDBUtils.execute(Callable<Unit> {
            recentActivitiesRepository.saveRecentlyVisitedProfile(
                RecentlyVisitedProfileModel.from(info, "Y")
            )
            markViewProfileSeen(info.pageInfo!!.profilechecksum)
        }, null)
    }

    /**
     * track screen with specific actions
     */
    override fun trackScreenAction(action: String) {
        // The event category is the ProfilePageActivityLogedin or ProfilePageActivityLogout screen
        // name depending on whether login info exists; the gender label falls back to the literal
        // "Uregistered".
        val user = preferenceManager.getUserLoginInfo()
        if (user != null) {
            analyticsManager.trackEvent(ScreenNames.screenNames["ProfilePageActivityLogedin"], action, user.gender, null)
        } else {
            analyticsManager.trackEvent(ScreenNames.screenNames["ProfilePageActivityLogout"], action, "Uregistered", null)
        }
    }

    private fun showError(index: Int, result: String?) {
        val view = attachedView
        view?.showErrorMessage(index, result)
    }

    /**
     * Runs each time a page becomes current, for astro-enabled non-cached launches: it requests
     * the profile template by username with ul=1 and records the visit. Revisiting a page repeats
     * both.
     */
    private fun loadProfileExtras(state: ProfileScreenState) {
        if (preferenceManager.isAstroFeatureEnabled()) {
            if (!pdExtra.fromCache) {
                val info = state.profileInfo!!
                if (info.basicInfo != null) {
                    val url = ProfileViewEndpoint.getUrl() + "?username=" + info.basicInfo!!.userName + "&ul=1"
                    pdManager.fetchTemplate(state.index, url, this)
                }
                saveRecentlyVisited(info)
            }
        }
    }

    /**
     * On API 29 and newer nothing is requested here.
     */
    override fun requestStoragePermission() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            permissionHelper.requestPermissions(attachedView, this)
        }
    }

    override fun onStoragePermissionRationale() {
        attachedView?.showStoragePermissionMessage(pdExtra.pageNumber, resourceResolver.getString(R.string.allow_permission_storage_text), ViewAction(R.string.allow))
    }

    /**
     * The flag set by handleAstroReport picks the branch: the astro compatibility download with
     * params rebuilt from the selected page, or otherwise the horoscope download.
     */
    override fun onAudioPermissionGranted() {
        if (astroReportRequested) {
            val info = getCurrentProfileInfo()
            val params = buildSendMailParams(info)
            loadPogsAndStore(params, info?.basicInfo?.userName)
        } else {
            startHoroscopeDownload()
        }
    }

    override fun onAudioRationale() = onStoragePermissionRationale()

    override fun getCurrentChecksum(): String? = getCurrentProfileInfo()?.pageInfo?.profilechecksum

    override fun onAudioPermissionDenied() {
        attachedView?.showAudioPermissionDenied()
    }

    /**
     * Updates the selected page number even when nothing is cached for it, then redisplays and
     * loads extras only for a cached page. Unlike onPageChanged, it does not start a fetch.
     */
    override fun onPageSelected(position: Int) {
        pdExtra.pageNumber = position
        val state = cache[position] ?: return
        val v = attachedView ?: return
        v.setCurrentPage(position)
        v.showProfile(position, state)
        v.setOptionsMenu(position, state.optionsMenu)
        loadProfileExtras(state)
    }

    /**
     * The checksum is sent only when non-empty; the result comes back through this presenter's
     * callbacks, keyed by the selected page.
     */
    override fun onViewProfileRequested() {
        attachedView?.showProgress()
        val info = getCurrentProfileInfo() ?: return
        val params = HashMap<String, String>()
        val checksum = info.pageInfo?.profilechecksum
        if (!checksum.isNullOrEmpty())
            params["profilechecksum"] = checksum
        pdManager.viewProfile(pdExtra.pageNumber, params, this@ProfileDetailPresenter)
    }

    override fun onRequestProfileDetails() {
        val info = getCurrentProfileInfo() ?: return
        attachedView?.showProgress()
        val params = HashMap<String, String>()
        // Both pageInfo and its checksum are asserted non-null.
        params["profilechecksum"] = info.pageInfo!!.profilechecksum!!
        socialServiceApiManager.fetchProfileDetails(pdExtra.pageNumber, params, this)
    }

    /**
     * The view's decline state is updated only when the username argument equals the selected
     * page's checksum and a response is present; a DECLINE action then also moves to the next
     * page.
     */
    override fun onButtonActionClicked(username: String?, action: String?, response: TemplateButtonsActions?) {
        val v = attachedView ?: return
        v.showProgress()
        val info = getCurrentProfileInfo() ?: return
        val profileData = cache[pdExtra.pageNumber]
        if (profileData != null) {
            if (info.pageInfo?.profilechecksum != null) {
                if (info.pageInfo?.profilechecksum == username && response != null) {
                    v.updateDeclineState(pdExtra.pageNumber, profileData)
                    if ("DECLINE".equals(action, ignoreCase = true)) {
                        v.scrollToPage(pdExtra.pageNumber + 1, 500)
                    }
                }
            }
        }
        v.hideProgress()
    }

    override fun onAstroUpgradeClicked() {
        val view = attachedView ?: return
        val info = getCurrentProfileInfo()
        val upgrade: Boolean
        // The astro-details source is used when the first kundli button's name matches
        // MembershipButtons.astroUpgradeName() ignoring case; missing messages, kundli or buttons
        // fall through to the kundli-section source.
        upgrade = if (info?.messages?.kundli != null && info.messages?.kundli?.buttons != null) {
            val actions = info.messages?.kundli?.buttons
            actions != null && actions.isNotEmpty() && actions[0].name.equals(MembershipButtons.astroUpgradeName(), true)
        } else {
            false
        }
        if (upgrade) {
            trackEvent("PD_AstroHideUpgrade", "MembershipTouchPoint")
            view.openUpgrade("PD_AstroDetails_JSAA")
        } else {
            trackEvent("PD_KundliReportUpgrade", "MembershipTouchPoint")
            view.openUpgrade("PD_KundliSection_JSAA")
        }
    }

    /**
     * Shows the contact action dialog; a multi-button layout when there is more than one button.
     */
    override fun showContactActions(buttonType: String?, heading: String?, msg: String?, buttons: Array<Buttons>?) {
        // A null array shows nothing; more than one button gets the multi-action layout, and one
        // or zero buttons the single layout.
        if (buttons == null) {
            return
        }
        if (buttons.size > 1) {
            val view = attachedView
            view?.showMultipleContactActions(buttonType, heading, msg, buttons)
        } else {
            val view = attachedView
            view?.showSingleContactAction(buttonType, heading, msg, buttons)
        }
    }

    /**
     * Open so subclasses can override it. Unlike trackScreenAction, the caller supplies both names
     * and only the gender label is chosen here.
     */
    open fun trackEvent(action: String, screenName: String) {
        val user = preferenceManager.getUserLoginInfo()
        if (user != null) {
            analyticsManager.trackEvent(action, screenName, user.gender, null)
        } else {
            analyticsManager.trackEvent(action, screenName, "Uregistered", null)
        }
    }

    /**
     * On API 28 and lower the download waits for the permission grant, which reaches
     * startHoroscopeDownload through onAudioPermissionGranted unless an astro report was requested
     * earlier.
     */
    override fun onDownloadHoroscopeClicked() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            permissionHelper.requestPermissions(attachedView, this)
        } else {
            startHoroscopeDownload()
        }
    }

    override fun onPhotoIconClicked(profileMediaUrl: String?, index: Int) {
        trackScreenAction("V_P_Icon_PD")
        val pdData = getCurrentProfileInfo() ?: return
        val v = attachedView ?: return
        v.showProgress()
        // pageInfo, basicInfo and pic are asserted non-null; index is passed through as the photo
        // to start from.
        v.setPhotos(pdData.media, index, false, pdData.pageInfo!!.profilechecksum, pdData.basicInfo!!.userName, pdExtra.fromCache, pdData.pic!!.thumbnailPic, pdData.bellyCard)
        v.hideProgress()
    }

    override fun onShowMessages() {
        trackScreenAction("Show messages")
        onChatNow()
    }

    override fun onVerificationResult(code: Int, data: VerificationData?) {
        val v = attachedView
        if (v != null) {
            // Progress is hidden before the template check, so it is hidden even when
            // canAcceptTemplate returns true and the method stops; only a "0" status shows the
            // verification data.
            v.hideProgress()
            if (responseChecker.canAcceptTemplate(data)) return
            if (data != null && "0" == data.responseStatusCode) {
                v.showVerification(data)
            }
        }
    }

    override fun loadSimilarProfiles() {
        // Runs only with the astro feature enabled, counter 101 below 2, a cached selected page
        // and viewerInfo.showVsp true. The section of type 11 supplies the request params, and
        // results arrive in onSimilarProfiles; without that section the loading indicator is
        // hidden again.
        if (preferenceManager.isAstroFeatureEnabled() && instanceManager.getCount(101) < 2) {
            val index = pdExtra.pageNumber
            val data = cache[index] ?: return
            if (data.profileInfo?.viewerInfo?.showVsp == true) {
                val v = attachedView ?: return
                v.showSimilarLoading(index)
                val section = data.findSectionByType(11)
                if (section != null) {
                    val contactSection = section as ContactEngineSection
                    val params = HashMap<String, String>()
                    // The map is cast to accept nullable values for putParams, which fills the
                    // INITIATE params before actionName is added.
                    contactSection.getParamsHelper()!!.putParams(params as MutableMap<String, String?>, "INITIATE")
                    params["actionName"] = "similarprofile"
                    listingApiManager.fetchSimilar(index, params, this)
                } else {
                    v.hideSimilarLoading(index)
                }
            }
        }
    }

    override fun onContactUpgradeClicked() {
        trackEvent("PD_ContactLayer_Upgrade", "MembershipTouchPoint")
        attachedView?.openUpgrade("PD_ContactLayer_JSAA")
    }

    override fun onContactIconClicked(contact: Contact?) {
        trackEvent("PD_ContactLayer_Icon", "MembershipTouchPoint")
        // Shows the icon-click action layer only when the selected profile carries that message;
        // the event is tracked either way.
        val messages = getCurrentProfileInfo()?.messages?.contact?.iconsClickAction
        if (messages != null) {
            showContactActions("MEM_CONTACT", messages.heading, messages.msg, messages.buttons)
        }
    }

    /**
     * Requests the profile's photo, or shows the login prompt
     */
    override fun onPhotoRequest() {
        // The astro feature flag serves as the login check here; when it is false, the login
        // prompt is shown instead.
        val v = attachedView ?: return
        val login = preferenceManager.isAstroFeatureEnabled()
        if (!login) {
            v.showLoginPrompt(true)
            return
        }
        val info = getCurrentProfileInfo() ?: return
        val pictures = info.pic
        if (pictures != null) {
            val action = pictures.action
            if (action != null) {
                // A pic action of Request sends the request, adding the checksum only when
                // non-empty; LOGIN shows the login prompt; any other action or a null pic does
                // nothing.
                if ("Request".equals(action, ignoreCase = true)) {
                    trackScreenAction("Request Photo")
                    v.showProgress()
                    val params: MutableMap<String, String> = HashMap()
                    val checksum: String? = info.pageInfo!!.profilechecksum
                    if (!checksum.isNullOrEmpty())
                         params["profileChecksum"] = checksum
                    socialServiceApiManager.requestPhoto(pdExtra.pageNumber, params, this)
                } else if (action.equals("LOGIN", ignoreCase = true)) {
                    v.showLoginPrompt(true)
                }
            }
        }
    }

    override fun onMetaData(pageNo: Int, data: TemplateCommonMetaData?) {
        val v = attachedView
        if (v != null) {
            // data is asserted non-null; status "0" marks the page's horoscope as requested,
            // otherwise the server message is shown.
            if ("0".equals(data!!.responseStatusCode, ignoreCase = true)) {
                v.showSnackbar(pageNo, resourceResolver.getString(R.string.horoscope_requested), null)
                v.setHoroscopeRequested(pageNo, false, true)
            } else {
                v.showSnackbar(pageNo, data.responseMessage, null)
            }
            v.hideProgress()
        }
    }

    override fun onChatNow() {
        trackScreenAction("Chat Now")
        val pData = getCurrentProfileInfo() ?: return
        // A blank checksum stops here, because both the chat id and the card are derived from it.
        if (CommonUtils.isEmptyText(pData.pageInfo?.profilechecksum)) return
        // The chat card carries the checksum's profile id part (the chat id) and the raw checksum.
        val checksum = ChatContactUtils.parseChecksumPart(pData.pageInfo!!.profilechecksum!!)
        // The event is logged before the basicInfo check, so it is recorded even when no chat
        // opens.
        crashlyticsReporter.logEvent(1, "Profile Details", userId)
        val basicInfo = pData.basicInfo
        if (basicInfo != null) {
            val messageBuilder = VCardMessage.Builder.builder()
            messageBuilder.setProfileId(checksum)
            messageBuilder.setProfileChecksum(pData.pageInfo!!.profilechecksum)
            // The card summary starts with the age as "<age> Years", so 27 gives "27 Years",
            // followed by height, occupation, caste, mtongue, income and mstatus.
            val util = VCardSummary.Companion
            val vCardSummary = util.prepareVCard(ChatContactUtils.parseChecksumPart(pData.pageInfo!!.profilechecksum!!),
                    pData.pic?.thumbnailPic,
                    basicInfo.userName,
                    util.getVcardSummaryText("${basicInfo.age} Years",
                            basicInfo.height,
                            pData.basicInfo!!.occupation,
                            basicInfo.caste,
                            basicInfo.mtongue,
                            basicInfo.income,
                            basicInfo.mstatus))
            messageBuilder.setVCard(vCardSummary)
            messageBuilder.setSourceType(4.toByte())
            messageBuilder.setOnline(basicInfo.isOnline)
            val msg = messageBuilder.build()
            attachedView?.openChat(msg)
        }
    }

    override fun onReportAbuse() {
        val info = getCurrentProfileInfo() ?: return
        val v = attachedView ?: return
        v.openReportAbuse("SCREEN_TYPE_REPORT_ABUSE", info.pageInfo?.profilechecksum, info.pic?.profilePic120, info.basicInfo?.userName)
    }

    override fun onUnblockProfile() {
        val pData = getCurrentProfileInfo() ?: return
        attachedView?.showProgress()
        val params: MutableMap<String, String> = buildBlockParams(pData)
        // Action "0" sent through restoreProfile reverses a block; the result arrives in
        // onRestored.
        params["blockArr[action]"] = "0"
        contactEngineApiManager.restoreProfile(pdExtra.pageNumber, params, this)
    }

    override fun onBlockProfile() {
        val pData = getCurrentProfileInfo() ?: return
        attachedView?.showProgress()
        val params: MutableMap<String, String> = buildBlockParams(pData)
        // Action "1" sent through ignoreProfile blocks the profile; the result arrives in
        // onIgnored.
        params["blockArr[action]"] = "1"
        contactEngineApiManager.ignoreProfile(pdExtra.pageNumber, params, this)
    }

    /**
     * Mirror of onIgnored: the selected page's menu offers block again, but the view stays on the
     * same page.
     */
    override fun onRestored(index: Int, response: TemplateIgnoreProfile?) {
        val data = cache[pdExtra.pageNumber] ?: return
        val menu = data.optionsMenu!!
        menu.block(true)
        val view = attachedView ?: return
        view.setOptionsMenu(index, data.optionsMenu)
        view.hideProgress()
        view.showSnackbar(index, resourceResolver.getString(R.string.profile_unblocked), null)
    }

    override fun onAstroReportClicked() {
        // The action is tracked only once a flag-3 report request has already happened.
        if (astroReportRequested) trackScreenAction("Get Astro Report")
        val v = attachedView
        if (v != null) {
            // A disabled network shows error_type entry 4 and stops before any dialog.
            if (!networkManager.isEnabled()) {
                v.showSnackbar(pdExtra.pageNumber, resourceResolver.getStringArray(R.array.error_type)[4], null)
                return
            }
            val pData = getCurrentProfileInfo()
            if (pData != null) {
                val view = pData.viewerInfo ?: return
                var flag = 1
                var showSampleReport = false
                // Branches on viewerInfo. Paid without compatibilitySubscription and not a renewal
                // gets the sample dialog with flag 1; a subscription of true, not a renewal, gets
                // the report dialog and flag 3, while null gives flag 0; everything else,
                // including every renewal and an unpaid viewer with subscription false, gets the
                // upgrade dialog and flag 2. Only flag 3 leads to a download in handleAstroReport.
                if (view.paid == true && view.compatibilitySubscription == false && !view.isRenewal) {
                    v.showSampleAstroDialog(resourceResolver.getString(R.string.sample_astro_title), resourceResolver.getString(R.string.sample_astro_msg_buy_astro), resourceResolver.getString(R.string.buy_astro_btn), null)
                    showSampleReport = true
                } else if (view.compatibilitySubscription != false && !view.isRenewal) {
                    if (view.compatibilitySubscription == true) {
                        flag = 3
                        v.showAstroReportDialog(resourceResolver.getString(R.string.astro_report_title), resourceResolver.getString(R.string.astro_report_msg), resourceResolver.getString(R.string.ok), null)
                    } else {
                        flag = 0
                    }
                } else {
                    v.showUpgradeAstroDialog(resourceResolver.getString(R.string.sample_astro_title), resourceResolver.getString(R.string.sample_astro_msg_upgrade_memship), resourceResolver.getString(R.string.upgrade_mem_btn), null)
                    flag = 2
                    showSampleReport = true
                }
                handleAstroReport(pData, flag, showSampleReport)
            }
        }
    }

    override fun onShareClicked() {
        val v = attachedView ?: return
        val pData = getCurrentProfileInfo() ?: return
        // Nothing happens without shareText; progress is shown and hidden around the share call.
        val link = pData.pageInfo?.shareText ?: return
        v.showProgress()
        v.shareText(link)
        v.hideProgress()
    }

    override fun onProfileSharePressed() {
        val v = attachedView ?: return
        val pData = getCurrentProfileInfo() ?: return
        val checksum = pData.pageInfo?.profilechecksum ?: return
        v.showProgress()
        v.openProfileShare(checksum)
        v.hideProgress()
    }

    override fun onUpgradeClicked(actionType: String?, templateFeature: String?) {
        val v = attachedView ?: return
        // UPGRADE_NOW opens the upgrade screen only for the MEM_CONTACT or MEM_NAME features, and
        // UPDATE_PRIVACY opens privacy settings; other combinations do nothing.
        if ("UPGRADE_NOW".equals(actionType, ignoreCase = true)) {
            if ("MEM_CONTACT".equals(templateFeature, ignoreCase = true)) {
                trackEvent("PD_ContactLayer_Upgrade", "MembershipTouchPoint")
                v.openUpgrade("PD_ContactLayer_JSAA")
            } else if ("MEM_NAME".equals(templateFeature, ignoreCase = true)) {
                trackEvent("PD_Name_Upgrade", "MembershipTouchPoint")
                v.openUpgrade("PD_Name_JSAA")
            }
        } else if ("UPDATE_PRIVACY".equals(actionType, ignoreCase = true)) {
            v.openPrivacySettings()
        }
    }

    override fun trackNameTouchPoint(messages: Messages?) {
        val name = messages?.name ?: return
        // Codes 103 and 108 have their own events; any other code is tracked as PD_Name_Hidden.
        when (name.code) {
            103 -> trackEvent("PD_Name_SelfHidden", "MembershipTouchPoint")
            108 -> trackEvent("PD_Name_FreeUser", "MembershipTouchPoint")
            else -> trackEvent("PD_Name_Hidden", "MembershipTouchPoint")
        }
    }

    override fun onImageButtonResponse(i: Int, data: TemplateImageButtonResponse?) {
        val state = cache[i] ?: return
        val info = state.profileInfo ?: return
        val v = attachedView ?: return
        // pic, data and basicInfo are asserted non-null, and the cached state's isLoaded is passed
        // along.
        v.setImageButton(i, info.pic!!.thumbnailPic, data!!.imageButtonDetail, state.isLoaded, info.basicInfo!!.isFemale())
        if (data.actionDetails != null) {
            // A label shorter than 80 characters, such as one of 30, shows as a snackbar; an empty
            // label or one of 80 or more goes to showActionResponse with the similar profile at
            // position i, if there is one.
            if (!TextUtils.isEmpty(data.actionDetails?.errMsgLabel) &&
                    data.actionDetails?.errMsgLabel!!.length < 80) {
                v.showSnackbar(i, data.actionDetails?.errMsgLabel, null)
            } else {
                v.showActionResponse(data.actionDetails, state.similarProfiles?.profiles?.get(i))
            }
        }
        v.hideProgress()
    }

    override fun onSimilarProfiles(i: Int, response: SimilarProfilesModel) {
        // stype is forced to ACP, and the model is stored on the page before the empty check, so
        // onSimilarProfilesClicked can read it even when nothing is shown.
        response.stype = "ACP"
        val profileData = cache[i] ?: return
        profileData.similarProfiles = response
        val similarProfiles = response.profiles
        val view = attachedView ?: return
        if (similarProfiles == null || similarProfiles.size <= 0) {
            view.hideSimilarLoading(i)
            return
        }
        // Each profile becomes a section carrying its position, a SimilarParamsHelper and buttons
        // whose stype is rewritten to ACP; the title section is then prepended, so 3 profiles
        // yield 4 sections.
        var sectionData: List<ProfileDetailsSection> = similarProfiles.run {
            mapIndexed { position, it ->
                val similarSection = SimilarProfileSection().apply {
                    profile = it
                    val sP = profile
                    replaceStypeInButtons("ACP", sP!!)
                    similarProfileIndex = position
                    paramsHelper = SimilarParamsHelper(sP)
                }
                similarSection
            }
        }
        sectionData = listOf(SimilarProfileTitleSection()) + sectionData
        view.hideSimilarLoading(i)
        view.showSimilarProfiles(i, sectionData)
    }

    override fun onDownloadComplete(position: Int) {
        val v = attachedView
        if (v != null) {
            // trimIndent drops the blank first and last lines and the shared indentation, leaving
            // the title and message on two lines.
            v.showSnackbar(position, """
                        ${resourceResolver.getString(R.string.down_horoscope_title)}
                        ${resourceResolver.getString(R.string.down_horoscope_msg)}
                        """.trimIndent(),
                NoOpAction(R.string.ok))
            v.hideProgress()
        }
    }

    override fun onPageClosed() {
        val v = attachedView ?: return
        v.closeProfile()
    }

    /**
     * Opens the gallery at the first photo; unlike onPhotoIconClicked, each field is read
     * null-safely, and tracking depends on clicked.
     */
    override fun onPhotoClicked(clicked: Boolean) {
        if (clicked) trackScreenAction("Photo_icon_PD")
        val v = attachedView ?: return
        val info = getCurrentProfileInfo() ?: return
        v.showProgress()
        v.setPhotos(info.media, 0, false, info.pageInfo?.profilechecksum, info.basicInfo?.userName, pdExtra.fromCache, info.pic?.thumbnailPic, info.bellyCard)
        v.hideProgress()
    }

    /**
     * Entry point for showing a page: a cached state is shown with its menu and extras, and a
     * missing one starts loadProfileAt and clears the menu. Unlike onPageSelected, it leaves
     * pdExtra.pageNumber unchanged, and any exception is printed instead of propagating.
     */
    override fun onPageChanged(pos: Int) {
        try {
            val pageData = cache[pos]
            val v = attachedView ?: return
            if (pageData == null) {
                Logger2.debug("PD_V2: ", " onPageSelected profileData is null")
                loadProfileAt(pos)
                v.setOptionsMenu(pos, null)
            } else {
                Logger2.debug("PD_V2: ", " onPageSelected profileData is not null")
                v.setCurrentPage(pos)
                v.showProfile(pos, pageData)
                v.setOptionsMenu(pos, pageData.optionsMenu)
                loadProfileExtras(pageData)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * With firstFailedIndex 3, positions 3 and 5 give true and 2 gives false; while it is -1,
     * every position gives false.
     */
    override fun isAfterFirstFailed(position: Int): Boolean = position >= firstFailedIndex && firstFailedIndex != -1

    override fun onBackPressed() {
        val v = attachedView ?: return
        // Externally launched screens open the home screen before finishing; otherwise the screen
        // just finishes.
        if (pdExtra.isExternalLaunch) {
            v.openHomeScreen()
            v.finishScreen()
        } else {
            v.finishScreen()
        }
    }

    /**
     * Returns plan details only when the first kundli button of the selected profile has type
     * ADDON; every other case returns null and the empty bundle is discarded.
     */
    override fun getAddonBundle(): Bundle? {
        val bundle = Bundle()
        val info = getCurrentProfileInfo()
        if (info != null) {
            val messages = info.messages
            if (messages != null) {
                val kundli: Kundli? = messages.kundli
                if (kundli != null) {
                    val buttons: Array<Buttons>? = kundli.buttons
                    if (buttons != null && buttons.isNotEmpty()) {
                        val button = buttons[0]
                        if (button.type != null && button.type == "ADDON") {
                            bundle.putString("type", button.type)
                            bundle.putString("planId", button.planId)
                            bundle.putString("planDuration", button.planDuration)
                            return bundle
                        }
                    }
                }
            }
        }
        return null
    }

    override fun onScore(pageNo: Int, gunaResponse: String?) {
        var gunaResponse = gunaResponse
        try {
            if (gunaResponse == null || gunaResponse.isEmpty()) {
                return
            }
            var gunaScore: String? = ""
            // Takes up to four characters from digits, '.' and '|' after "Guna:". "Guna:27.5"
            // gives "27.5", "Guna:18.25" is cut to "18.2", and text without a match leaves an
            // empty string that isValidGuna rejects. Exceptions are logged rather than thrown.
            val pattern = Pattern.compile("Guna:([0-9|.]{1,4})")
            val matcher = pattern.matcher(gunaResponse)
            if (matcher.find()) {
                val score = matcher.group(1)
                gunaScore = score?.trim { it <= ' ' }
            }
            gunaResponse = gunaScore
            if (isValidGuna(gunaResponse)) attachedView?.showGunaScore(pageNo, gunaResponse)
        } catch (e: Exception) {
            Logger2.logException(e)
        }
    }

    override fun onError(index: Int, e: Throwable?, flag: Int) {
        val v = attachedView ?: return
        when (flag) {
            // Flags 1, 2 and 7 are ignored. Flags 8 and 20 show a download error for the selected
            // page without hiding progress; any other flag shows an error for the given index and
            // hides progress.
            1, 2, 7 -> return
            8 -> v.showSnackbar(pdExtra.pageNumber, "Error in downloading Horoscope", null)
            20 -> v.showSnackbar(pdExtra.pageNumber, "Error in downloading Astro Report", null)
            else -> {
                // A connectivity failure gets the connection-lost text; otherwise the code from
                // MyJsErrorMapper is used as an index into errorTypes.
                if (e != null && e is NoConnectivityException)
                    v.showSnackbar(index, resourceResolver.getString(R.string.connection_lost), null)
                else
                    v.showSnackbar(index, errorTypes[MyJsErrorMapper.instance.getErrorCode(e)], null)
                v.hideProgress()
            }
        }
    }

    override fun onDialogCancelled() {
        val v = attachedView ?: return
        v.closeDialog()
    }

    override fun onDialogDismissed() {
        val v = attachedView ?: return
        v.closeDialog()
    }

    /**
     * These two callbacks require no action from this presenter.
     */
    override fun onProfileDone(status: Int) {}
    override fun onDownloadSuccess(position: Int) {}

    /**
     * Adapts a similar-profile TemplateProfile to ContactInterface so contact actions can be built
     * from it; getProfileChecksum returns an empty string for a null checksum.
     */
    class SimilarParamsHelper(private val profile: TemplateProfile) : ContactInterface {
        override fun getProfileChecksum(): String {
            return profile.profileChecksum ?: ""
        }

        override fun getProfileObject(): Any {
            return profile
        }

        /**
         * Adds the checksum for INITIATE, SHORTLIST, CONTACTDETAIL, SEND_MESSAGE and
         * PHONEVERIFICATION, ignoring case, and stype ACP for INITIATE only. A null or other TYPE
         * leaves the map unchanged, and the same map is returned.
         */
        override fun putParams(params: MutableMap<String, String?>, TYPE: String?): MutableMap<String, String?> {
            val profileChecksum = profile.profileChecksum!!
            if (TYPE != null && "INITIATE".equals(TYPE, ignoreCase = true)) {
                params["profilechecksum"] = profileChecksum
                params["stype"] = "ACP"
            } else if (TYPE != null && "SHORTLIST".equals(TYPE, ignoreCase = true)) {
                params["profilechecksum"] = profileChecksum
            } else if (TYPE != null && "CONTACTDETAIL".equals(TYPE, ignoreCase = true)) {
                params["profilechecksum"] = profileChecksum
            } else if (TYPE != null && "SEND_MESSAGE".equals(TYPE, ignoreCase = true)) {
                params["profilechecksum"] = profileChecksum
            } else if (TYPE != null && "PHONEVERIFICATION".equals(TYPE, ignoreCase = true)) {
                params["profilechecksum"] = profileChecksum
            }
            return params
        }

        /**
         * No default text, intent extras or view selection are supplied for similar profiles.
         */
        override fun getDefaultText(): String? {
            return null
        }

        override fun putExtras(intent: Intent?, TYPE: String?): Intent? {
            return null
        }

        override fun setSelectedPosAndView(view: View?) {}
    }
}
