/*
 * Drives a screen that lists only profiles with a video: it asks the search service for pages of
 * results, keeps the video profiles, and tells the attached view what to show. The presenter is
 * its own response callback. loadPage and reperformSearch send requests, and onSuccess or onError
 * get the answers by callback code. Page results pass through handleSearchResponse, which keeps
 * the latest page in searchResult (used for paging) and adds its video profiles to the running
 * profiles list. Profile impressions flow from trackProfileView through publishSubject into
 * batches, and trackImpressions sends each batch on an IO coroutine. initialize must run first to
 * start that stream, and release ends it.
 */
package com.telmelia.android.searchresult.videoprofilelisting

import android.text.TextUtils
import com.telmelia.android.FreeTextSearch.ui.search.suggestion.SuggestionTagCache
import com.telmelia.android.FreeTextSearch.ui.searchfragment.tag.SearchTagModel
import com.telmelia.android.R
import com.telmelia.android.cache.PageData
import com.telmelia.android.buttonaction.ContactParams
import com.telmelia.android.contract.TrackingLogger
import com.telmelia.android.api.CrashReporter
import com.telmelia.android.api.EventTracker
import com.telmelia.android.api.RecentHistoryStore
import com.telmelia.android.api.SpinnerFieldProvider
import com.telmelia.android.api.StringResolver
import com.telmelia.android.api.TokenProvider
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.factory.managers.impl.TemplateAcceptChecker
import com.telmelia.android.impressiontracking.models.ProfileInfo
import com.telmelia.android.impressiontracking.models.PublishInfoMessage
import com.telmelia.android.impressiontracking.models.PublishInfoMessageVPL
import com.telmelia.android.impressiontracking.models.TrackingInfo
import com.telmelia.android.impressiontracking.models.UserImpressionInfo
import com.telmelia.android.models.DetailedProfileParamsBySearch
import com.telmelia.android.models.TemplateCommonMetaData
import com.telmelia.android.models.TemplateErrorBody
import com.telmelia.android.models.TemplateProfile
import com.telmelia.android.models.TemplateSearchResult
import com.telmelia.android.models.UserLoginInfo
import com.telmelia.android.models.contactbtnmanager.TemplateButtonsActions
import com.telmelia.android.myjs.MyJsErrorMapper
import com.telmelia.android.myjs.model.HamburgerDetails
import com.telmelia.android.network.JsCall
import com.telmelia.android.profiledetail.model.PogDataHolder
import com.telmelia.android.searchresult.ProfilePogMapper
import com.telmelia.android.searchresult.SearchParamMapper
import com.telmelia.android.searchresult.api.SearchResultRemoteSource.ResponseCallback
import com.telmelia.android.searchresult.api.SearchResultService
import com.telmelia.android.searchresult.api.SearchResultService as SearchResultApi
import com.telmelia.android.utils.AppUtils2
import com.telmelia.android.utils.Logger2
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import io.reactivex.subjects.PublishSubject
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Every service call passes this presenter as the callback, so all network answers come back
 * through onSuccess or onError with a numeric callback code that picks the branch.
 */
class VideoListingPresenter(mResponseChecker: TemplateAcceptChecker,
                            mNetworkManager: TokenProvider, reportSender: CrashReporter,
                            userManager: UserSessionStore?, analyticsTracker: EventTracker?, retrofitSearchApiManager: SearchResultService,
                            sessionHelper: RecentHistoryStore?,
                            resourceResolver: StringResolver,
                            appUtils: SpinnerFieldProvider,
                            details: HamburgerDetails?,
                            crashlyticsReporter: TrackingLogger,
                            screenResolution: String)
    : VideoProfilePresenter(), ResponseCallback<TemplateCommonMetaData> {
    /**
     * Set only by performContactAction. onSuccess and onError clear it at their start for any
     * callback code.
     */
    private var inflight: Boolean = false
    /**
     * Non-null once subscribed. subscribeToImpressions uses it to subscribe only once per
     * presenter, and it stays non-null after release.
     */
    private var disposable: Disposable? = null
    /**
     * Every loadPage sets this to true, and a processed code 100 response sets it back to false.
     * buildProfileClickData uses it to choose currentPage or currentPage + 1 for the "currentPage"
     * parameter.
     */
    private var isNextPageRequest: Boolean = false
    /**
     * Holds the parameters of the last loadPage call. Only whether it is null is read, in
     * buildProfileClickData.
     */
    private var requestParams: HashMap<String, String>? = null
    /**
     * Holds the latest page response. While it is null, hasNextPage returns true, loadNextPage
     * loads page 1, and a reconnect after a disconnect reloads page 1.
     */
    private var searchResult: TemplateSearchResult? = null
    /**
     * Reset to null on every response. It is filled only for an expired search id, and
     * loadNextPage stops when its status code is "10".
     */
    private var errorBody: TemplateErrorBody? = null
    private var pendingResult: TemplateSearchResult? = null
    /**
     * Filled by setParams and merged into each page's parameters without replacing keys the mapper
     * already set.
     */
    private var extraParams: Map<String, String>? = null
    /**
     * Set from cameFrom. A value of 0 makes reperformSearch use the saved search form, and 7
     * changes how buildProfileDetails and buildProfileClickData fill their results.
     */
    private var listingType: Int = 0
    private val responseChecker: TemplateAcceptChecker = mResponseChecker
    private val tokenProvider: TokenProvider = mNetworkManager
    private val analyticsTracker: EventTracker? = analyticsTracker
    private val screenResolution: String = screenResolution
    /**
     * The 1-based page number last passed to loadPage.
     */
    private var currentPage: Int = 1
    /**
     * Impression sends are launched here, so they run off the main thread.
     */
    private val scope2: CoroutineScope = CoroutineScope(Dispatchers.IO)
    /**
     * Collects the video profiles of every handled page. Its size decides between an error
     * snackbar and a full error layout, and between showing the list and the empty view.
     */
    private val profiles: MutableList<TemplateProfile> = ArrayList()
    private var gaTrackingScreenName: String? = ""
    private var headerText: String? = ""
    private var searchSource: String? = ""
    private var searchQuery: String? = ""
    private var ageFilter: String? = ""
    private var heightFilter: String? = ""
    private var casteFilter: String? = ""
    private var religionFilter: String? = ""
    private var incomeFilter: String? = ""
    /**
     * Sent with each impressed profile. onViewReady sets it to the quickSearchBand value, and a
     * successful response with a non-empty searchBasedParam replaces it.
     */
    private var searchBasedParam: String? = ""
    private var quickSearchBand: String = "QuickSearchBand"
    /**
     * Always created here despite the nullable type. trackProfileView feeds it, and once
     * stopTracking completes it, later onNext calls have no effect.
     */
    private val publishSubject: PublishSubject<PublishInfoMessage>? = PublishSubject.create()
    private var myjsCall: Boolean = false
    /**
     * Used only for page 1 in loadPage.
     */
    private var customLandingUrl: String? = null
    /**
     * Starts from the preload argument, is overwritten on each successful response, and is handed
     * to setProfileVisible.
     */
    private var uploadVideoFlag: Boolean? = false
    private val searchApi: SearchResultApi = retrofitSearchApiManager
    private val reportSender: CrashReporter = reportSender
    private val sessionHelper: RecentHistoryStore? = sessionHelper
    private val appUtils: SpinnerFieldProvider = appUtils
    private val resourceResolver: StringResolver = resourceResolver
    private val userManager: UserSessionStore? = userManager
    /**
     * 0 at start, 1 after a disconnect, 2 after a connect. Only the value 1 lets
     * onNetworkConnected reload.
     */
    private var networkStatus: Int? = 0
    /**
     * User names already sent to fetchByTag, so each new profile triggers at most one such call
     * per presenter.
     */
    private val newProfileUserNames: HashSet<String> = HashSet()
    private val crashlyticsReporter: TrackingLogger = crashlyticsReporter


    /**
     * The arguments are stored in a crossed order: whereName becomes ageFilter, searchString
     * becomes heightFilter, ageMessage becomes religionFilter, activityName becomes casteFilter
     * and heightMsg becomes incomeFilter. These fields then go in this order into
     * SearchParamMapper.buildVideoSearchParams. Calling this again is harmless for tracking,
     * because subscribeToImpressions subscribes only once.
     */
    override fun initialize(isRefreshing: Boolean, isCacheEnabled: Boolean, pageName: String?, cameFrom: Int, searchConstants: String?,
                                   url: String?, result: TemplateSearchResult?, sType: String?, whereName: String?,
                                   searchString: String?, activityName: String?, ageMessage: String?,
                                   heightMsg: String?, headerText: String?, preload: Boolean?, parentPlayList: ArrayList<String>?, startingPosition: Int) {
        this.headerText = headerText
        gaTrackingScreenName = pageName
        listingType = cameFrom
        searchSource = sType
        searchQuery = searchConstants
        searchResult = result
        ageFilter = whereName
        heightFilter = searchString
        religionFilter = ageMessage
        casteFilter = activityName
        incomeFilter = heightMsg
        uploadVideoFlag = preload
        subscribeToImpressions()
    }

    override fun setMyjsCall(myjsCall: Boolean) {
        this.myjsCall = myjsCall
    }

    override fun setCustomLandingUrl(url: String?) {
        customLandingUrl = url
    }

    // Visible profiles go out in batches of 4, or every 20 seconds, each profile once.
    private fun subscribeToImpressions() {
        // After release, disposable is still non-null, so tracking is not started again on this
        // presenter.
        if (disposable != null || publishSubject == null) return
        // For example, four new identifiers within 20 seconds go out at once as one list of four.
        // Two identifiers go out as a list of two when the timer fires. Windows with nothing in
        // them are dropped by the isNotEmpty check. An error is passed to
        // reportSender.logException and ends the stream.
        disposable = publishSubject
            .observeOn(Schedulers.io())
            .filter { message -> message.trackingInfo?.identifier != null }
            .map { message -> message.trackingInfo!! }
            .distinct { info -> info.identifier!! }
            .buffer(20L, TimeUnit.SECONDS, 4)
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe({ list -> if (list.isNotEmpty()) trackImpressions(list) }, { e -> reportSender.logException(e) })
    }

    /**
     * startingPosition is the page number to fetch. Only page 1 shows the full loader, and
     * loadNextPage shows the load-more indicator for later pages.
     */
    override fun loadPage(startingPosition: Int) {
        this.currentPage = startingPosition

        if(startingPosition == 1)
            attachedView?.showLoader()

        val params = SearchParamMapper.buildVideoSearchParams(
                searchQuery,
                searchResult,
                searchSource,
                ageFilter,
                heightFilter,
                casteFilter,
                religionFilter,
                incomeFilter,
                startingPosition
        )
        // Extra parameters of a MyJs "view all" link go with every page.
        extraParams?.forEach { (key, value) -> if (!params.containsKey(key)) params[key] = value }
        requestParams = params
        this.isNextPageRequest = true
        // Copied to a local value so the null check can smart-cast it.
        val landingUrl = customLandingUrl
        // With a landing URL set, loadPage(1) goes to fetchProfilesForKey and loadPage(2) goes to
        // fetchVideoListing. The map is copied because that call takes nullable values.
        if (startingPosition == 1 && !landingUrl.isNullOrEmpty())
            searchApi.fetchProfilesForKey(landingUrl, HashMap<String, String?>(params), this)
        else
            searchApi.fetchVideoListing(params, this)
    }

    /**
     * A result passed to initialize is rendered here with no network call, and its impressions are
     * tagged with the quickSearchBand value.
     */
    override fun onViewReady() {
        if (searchResult != null) {
            searchBasedParam = quickSearchBand
            handleSearchResponse()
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
        Logger2.i("onNetworkDisConnected :: NET_DISCONNECTED")
    }

    /**
     * Reloads only when no result is held and the last event was a disconnect. A first connect
     * event, with status 0, only sets the status to 2.
     */
    override fun onNetworkConnected() {
        val nothingLoaded: Boolean
        nothingLoaded = searchResult == null;
        if(nothingLoaded && (networkStatus == 1)) {
            attachedView?.showLoader()
            loadPage(1)
            Logger2.i("onNetworkConnected :: fetch Profile")
        }
        networkStatus = 2
        Logger2.i("onNetworkConnected :: NET_RECONNECTED")
    }

    /**
     * Read by trackVideoImpression, and by trackImpressions when headerText is null.
     */
    fun getScreenResolution(): String {
        return screenResolution
    }

    /** Cancels this screen's requests and stops impression tracking. */
    override fun release() {
        searchApi.clearCache()
        stopTracking()
    }

    override fun onSuccess(data: TemplateCommonMetaData?, callbackCode: Int, buttonAction: Any?) {
        // inflight is cleared first, so a response that arrives while the view is detached is
        // dropped without blocking later contact actions.
        inflight = false
        if(!isViewAttached()) {
            return;
        }
        attachedView?.hideProgress()
        errorBody = null

        // Codes 100 and 900 carry a TemplateSearchResult and code 600 carries
        // TemplateButtonsActions. Code 500 only hides progress, and any other code does nothing
        // more.
        when(callbackCode){
            600 -> {
                attachedView?.hideProgress()
                val buttonActions = data as TemplateButtonsActions
                // When responseChecker accepts the template, nothing more is done here.
                if (responseChecker.canAcceptTemplate(buttonActions))
                    return
                val responseStatusCode = buttonActions.responseStatusCode
                // Any status that does not parse to 0, including null or non-numeric text, shows
                // the response message as a toast. For example, "0" goes on, while "1" or null
                // stops here.
                if(responseStatusCode?.toIntOrNull() != 0){
                    attachedView?.showToast(buttonActions.responseMessage, 0)
                    return
                }
                // Throws ClassCastException if buttonAction is not the ContactParams sent.
                buttonAction as ContactParams


                val actionDetails = buttonActions.actionDetails
                // With no action details the loader is just hidden. Contact sections go to
                // handleButtonActions, and otherwise an action dialog opens.
                if (actionDetails == null) {
                    attachedView?.hideLoader()
                } else {
                    if (actionDetails.contactSections != null)
                        attachedView?.handleButtonActions(buttonActions,buttonAction)
                    else
                        attachedView?.showActionDialog(buttonAction, buttonActions.actionDetails)
                }


            }
            // Unlike code 100, this branch neither asks responseChecker nor clears
            // isNextPageRequest. A payload of the wrong type is caught and routed to onError under
            // code 900.
            900 ->
            {
                try{
                    searchResult = data as TemplateSearchResult
                    handleSearchResponse()
                }
                catch (e: Exception){
                    e.printStackTrace()
                    onError(e, callbackCode, buttonAction)
                }
            }
            500 ->
            {
                attachedView?.hideProgress()
            }
            // The result is stored before the responseChecker check, so an accepted template still
            // updates the page data that paging reads.
            100 ->{
                try{
                    val result = data as TemplateSearchResult
                    searchResult = result
                    if (responseChecker.canAcceptTemplate(result))
                        return
                    isNextPageRequest = false
                    handleSearchResponse()
                }
                catch (e: Exception){
                    e.printStackTrace()
                    onError(e, callbackCode, buttonAction)
                }
            }
        }
    }

    override fun onError(e: Throwable?, callbackCode: Int, buttonAction: Any?) {
        inflight = false
        if(!isViewAttached())
            return;
        attachedView?.hideProgress()
        errorBody = null

        // Search failures have three cases. An expired search id keeps an errorBody with the
        // expired status code and shows that message. If profiles are already listed, a snackbar
        // appears and the list stays. Otherwise the empty and error layouts replace the list.
        when (callbackCode) {
            100, 900 -> {
                val errorCode = MyJsErrorMapper.instance.getErrorCode(e)

                if (e is JsCall.RequestUnsuccesfulIDExpireException) {
                    errorBody = TemplateErrorBody()
                    errorBody?.responseMessage = e.responseMessage ?: ""
                    errorBody?.responseStatusCode = JsCall.RESPONSE_CODE_SEARCH_ID_EXPIRED_RESPONSE_STATUS_CODE
                    attachedView?.showSearchIdExpired(e.responseMessage)
                } else if (profileCount() > 0) {
                    attachedView?.showErrorSnackbar(errorCode)
                    attachedView?.setFooterState(null)
                } else {
                    attachedView?.showEmptyView()
                    attachedView?.showErrorLayout(0)
                    attachedView?.setFooterState(null)
                    // The error text is chosen by errorCode. An index out of range, negative or
                    // too large, falls back to the last entry. For example, with three entries,
                    // code 5 shows the third.
                    val errors = resourceResolver.getStringArray(R.array.error_type)
                    attachedView?.showErrorMessage(errors.getOrElse(errorCode) { errors.last() })
                }
            }
            // Contact-side codes leave the list as it is and only show a snackbar and reset the
            // footer.
            600, 800 -> {
                val errorCode = MyJsErrorMapper.instance.getErrorCode(e)
                attachedView?.showErrorSnackbar(errorCode)
                attachedView?.setFooterState(null)
            }
        }
    }

    /**
     * Completes the subject so later trackProfileView calls are ignored, then disposes the
     * subscription.
     */
    private fun stopTracking() {
        if(publishSubject!=null){
            publishSubject.onComplete()
        }
        if(disposable!=null)
            disposable!!.dispose()
    }

    /**
     * Builds one impression payload per batch, using fixed event fields and the logged-in profile
     * id, or "" when there is no user manager. The send time is formatted in GMT with English day
     * and month names.
     */
    override fun trackImpressions(trackingInfoList: List<TrackingInfo>?) {
        scope2.launch {
            // A new formatter is made on each call because SimpleDateFormat is not thread-safe and
            // these jobs run on IO threads.
            val sdf = SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss 'GMT'", Locale.ENGLISH)
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"))
            val builder = UserImpressionInfo.Builder()
            builder.withAppId(103)
            builder.withDeviceType("APP")
            builder.withEventName("js_impressions")
            builder.withEventId("028dc326-c506-26ba-8896-5ea2953465ce-1543556681065")
            builder.withTenantId("11")
            builder.withProfileIdPg(userManager?.getProfileID() ?: "")
            builder.withAuthChecksum("0")
            builder.withDeviceId(AppUtils2.generateRandomId())
            builder.withTimestamp(System.currentTimeMillis())
            val formattedDate = sdf.format(System.currentTimeMillis())
            builder.withSendTime(formattedDate)
            // A non-null headerText, even an empty one, is used. The screen resolution is used
            // only when headerText is null.
            builder.withScreenResolution(headerText ?: getScreenResolution())
            builder.withPageName("search listing")
            builder.withRefEventName("js_impressions")
            builder.withUrl("https%3A%2F%2Fwww.matrimony.example%2Fsearch%2FjustJoinedMatches%3Fham%3D1")
            builder.withReferrer("http%3A%2F%2Fmain.matrimony.example%3A8090%2Fsearch%2FAdvancedSearch")
            builder.withRefEventId(AppUtils2.generateRandomId())
            val profileList = ArrayList<ProfileInfo>()
            // searchResult is read when the job runs, so every profile in the batch gets the
            // latest page's search id, or "0" when that id is null or empty.
            for (trackingInfo in trackingInfoList!!) {
                val searchID = if (isNullOrEmpty(searchResult?.searchId)) "0" else searchResult?.searchId
                profileList.add(ProfileInfo.forTrackingInfo(trackingInfo,searchID,(if(!isNullOrEmpty(searchBasedParam)) searchBasedParam else "")))
            }
            builder.withProfileList(profileList)
            searchApi.sendImpression(builder.build())
        }
    }

    /**
     * Sends a single click event for one profile, and sends nothing when info or its trackingInfo
     * is null. Unlike the batch impressions, it uses its own event name, tenant, a random event id
     * and an empty url and referrer. A null ProfileInfo gives an empty profile list.
     */
    override fun trackVideoImpression(info: PublishInfoMessageVPL?) {
        scope2.launch {
            if(info?.trackingInfo!=null) {
                val sdf = SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss 'GMT'", Locale.ENGLISH)
                sdf.setTimeZone(TimeZone.getTimeZone("GMT"))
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
                val formattedDate = sdf.format(System.currentTimeMillis())
                builder.withSendTime(formattedDate)
                builder.withScreenResolution(getScreenResolution())
                builder.withPageName("video preview")
                builder.withRefEventName("js_clicks")
                builder.withUrl("")
                builder.withReferrer("")
                builder.withRefEventId(AppUtils2.generateRandomId())
                val profileList = ArrayList<ProfileInfo>()

                val profileInfo = ProfileInfo.forTrackingInfo(info.trackingInfo)
                if(profileInfo!=null)
                    profileList.add(profileInfo)
                builder.withProfileList(profileList)
                searchApi.sendImpressionVideoListing(builder.build())
            }
        }
    }

    /**
     * True before any result, so the pager asks for the first page. After that it follows
     * isNextpageAvail.
     */
    override fun hasNextPage(): Boolean = searchResult == null || hasNextPageAvailable()

    override fun retry() {
        loadNextPage()
    }

    /**
     * Stops on status "10" in the result or in errorBody, and when hasCachedProfiles is true.
     * Otherwise "true" in isNextpageAvail, in any case, asks for pageIndex + 1. For example,
     * pageIndex "2" leads to loadPage(3). When offline, or when pageIndex is not numeric, a
     * snackbar appears instead.
     */
    override fun loadNextPage() {
        if(searchResult != null){

            if("10".equals(searchResult!!.responseStatusCode,true))
                return
            if(errorBody!=null && "10".equals(errorBody!!.responseStatusCode, true))
                return

            if (hasCachedProfiles())
                return
            val isNextpageAvail = if (!isNullOrEmpty(searchResult!!.isNextpageAvail))
                searchResult!!.isNextpageAvail!!.toBoolean() else false
            if (isNextpageAvail) {
                val page = searchResult!!.pageIndex.toIntOrNull()?.plus(1)
                if (tokenProvider.isEnabled() && page != null) {
                    attachedView?.showLoadingMore(null)
                    loadPage(page)
                } else {
                    attachedView?.showSnackbar("Check your connection and Tap to load more profiles")
                }
            }
        }else{
            loadPage(1)
        }
    }
    /**
     * Stores tagList in the shared SuggestionTagCache with an unchecked cast, then appends only
     * the video profiles for the given page.
     */
    private fun showSearchResults(searchResult: TemplateSearchResult?, currentPage: Int) {
        @Suppress("UNCHECKED_CAST")
        if (searchResult?.tagList != null) SuggestionTagCache.tagsResult =
            searchResult.tagList as LinkedHashMap<String, MutableList<SearchTagModel>>?
        attachedView?.appendProfiles(filterVideoProfiles(searchResult?.profiles), searchResult?.searchId, currentPage)
    }

    /**
     * For listing type 7 totalRecord is 1. Otherwise it is noOfResults parsed as an integer, with
     * 0 for non-numeric text. Without a result or noOfResults, an exception is logged and empty
     * parameters are returned.
     */
    private fun buildProfileDetails(pageIndex: Int): DetailedProfileParamsBySearch {
        val searchParams: DetailedProfileParamsBySearch = DetailedProfileParamsBySearch()

        if (searchResult != null && searchResult!!.noOfResults != null) {
            if (listingType == 7)
                searchParams.totalRecord = 1
            else
                searchParams.totalRecord = searchResult!!.noOfResults.toIntOrNull() ?: 0

            searchParams.actualOffset = pageIndex
            searchParams.searchId = searchResult?.searchId
            searchParams.sort = searchResult?.sorting
            searchParams.searchType = searchResult?.sType
        } else {
            val errorMessage = StringBuilder()
            errorMessage.append(if (searchResult == null) "result object is null" else "result.noOfResults is null")
            errorMessage.append("Thus couldnot open ProfilePageActivity.")
            reportSender.logException(Exception(errorMessage.toString()))
        }

        return searchParams
    }

    /**
     * The request goes to fetchProfilesForFilter with this presenter as the callback. A tap made
     * while a request is in flight is dropped without any message.
     */
    override fun performContactAction(username: String?, contactInterface: ContactParams) {
        // Only one filter fetch at a time. inflight is cleared in onResponse or onError.
        if(!inflight) {
            inflight = true
            attachedView?.showLoader()
            searchApi.fetchProfilesForFilter(username, contactInterface, this)
        }
    }

    /**
     * Unlike the description and photo handlers, this one checks neither login nor connection. It
     * passes the result's sType and initialTag as the tag. buildProfileClickData can return null,
     * and that null is passed to the view.
     */
    override fun onContactDetailClicked(
        initialTag: String?,
        cameFrom: Int,
        profileList: ArrayList<TemplateProfile>?
    ) {
        val pageNumber = buildProfileParams(cameFrom)
        val result = buildProfileClickData(pageNumber, searchResult?.sType, initialTag, profileList)

        attachedView?.openProfilePageForContact(result)

        trackSearchEvent("Photo leading to profile page")
    }

    /**
     * Returns pageNumber as given.
     */
    private fun buildProfileParams(pageNumber: Int): Int {
        return pageNumber
    }

    /**
     * When logged in and online, the profile page opens. When offline, a snackbar appears. When
     * logged out, a dialog shows searchTag. initialTag takes the sType position of
     * buildProfileClickData.
     */
    override fun onProfileDescriptionClicked(initialTag: String?, searchTag: String?, cameFrom: Int, data: ArrayList<TemplateProfile>?) {
        if(userManager != null && userManager.isLoggedIn()){
            if(tokenProvider.isEnabled()) {
                trackEvent("VPL_PD_Click", "Video_Profile")
                buildProfileParams(cameFrom)

                val result = buildProfileClickData(cameFrom, initialTag, searchTag, data)

                if(result != null)
                    attachedView?.openProfilePage(result)
            } else {
                showConnectionError()
            }
        } else {
            attachedView?.showDialog(searchTag)
        }
    }

    private fun showConnectionError() {
        attachedView?.showSnackbar("Check your connection and Tap to load more profiles")
    }

    /**
     * Uses the same login and connection gates as the description click. buildProfileDetails runs
     * here, which logs an exception when the result has no noOfResults.
     */
    override fun onProfilePicClicked(
        initialTag: String?,
        searchTag: String?,
        cameFrom: Int,
        data: ArrayList<TemplateProfile>?
    ) {
        if(userManager != null && userManager.isLoggedIn()) {
            if(tokenProvider.isEnabled()) {
                trackSearchEvent("Photo leading to profile page")
                buildProfileParams(cameFrom)
                buildProfileDetails(cameFrom)
                buildProfileParams(cameFrom)
                val result = buildProfileClickData(cameFrom, initialTag, searchTag, data)

                if(result != null)
                    attachedView?.openProfilePage(result)
            } else {
                showConnectionError()
            }
        } else {
            attachedView?.showDialog(searchTag)
        }
    }

    /**
     * Only delegates. The impression stream keeps running until release.
     */
    override fun detachView(retainInstance: Boolean) {
        super.detachView(retainInstance)
    }

    /**
     * Runs only when tracking is enabled. Messages without an identifier are dropped later by the
     * stream filter.
     */
    override fun trackProfileView(info: TrackingInfo?) {
        if(userManager?.isTrackingEnabled() == true) {

            publishSubject?.onNext(PublishInfoMessage.from(info, Int.MIN_VALUE, true))
        }
    }

    /**
     * Clearing searchResult makes hasNextPage true again. Listing type 0 builds its parameters
     * from the saved search form plus searchBasedParam=quicksearchband, and other types send an
     * empty map. The profiles list is not cleared, so new results are added to it.
     */
    override fun reperformSearch() {
        searchResult = null
        attachedView?.showEmptyView()
        val params = HashMap<String, String>()

        if(listingType == 0 ){
            appUtils.addSearchFormDataToParams(userManager!!, params)
            SearchParamMapper.addQueryParams("searchBasedParam=quicksearchband", params)
        }
        searchApi.fetchVideoListing(params, this)
    }

    /**
     * "N" is matched in any case. Only the first view of each user name calls fetchByTag with that
     * profile's checksum.
     */
    override fun onProfileViewed(profile: TemplateProfile?) {
        if (profile?.newOrNot != null && profile.newOrNot.equals("N", ignoreCase = true)
                && !newProfileUserNames.contains(profile.userName)) {
            newProfileUserNames.add(profile.userName!!)
            searchApi.fetchByTag(profile.profileChecksum!!)
        }
    }

    /**
     * Needs both a screen name and a tracker. The label is the logged-in user's gender, or the
     * literal "Uregistered" otherwise.
     */
    private fun trackSearchEvent(source: String) {
        val screenName = gaTrackingScreenName
        if (screenName != null && analyticsTracker != null){
            if(userManager != null && userManager.isLoggedIn()){
                val info = userManager.getUserLoginInfo()
                analyticsTracker.trackEvent(screenName, source, info!!.gender, null)
            } else {
                analyticsTracker.trackEvent(screenName, source, "Uregistered", null)
            }

        }
    }

    /**
     * Same labelling as trackSearchEvent, but it takes an explicit category and needs no screen
     * name.
     */
    override fun trackEvent(category: String, action: String) {
        if(analyticsTracker!=null){
            if (userManager != null && userManager.isLoggedIn()) {
                var info:UserLoginInfo = userManager.getUserLoginInfo()!!
                analyticsTracker.trackEvent(category, action, info.gender,null);
            }
            else{
                analyticsTracker.trackEvent(category, action, "Uregistered",null);
            }
        }

    }

    /**
     * Takes effect on the next loadPage.
     */
    override fun setParams(params: Map<String, String>?) {
        extraParams = params
    }

    private fun isNullOrEmpty(value: CharSequence?): Boolean = value.isNullOrEmpty()

    /**
     * For example, a male user whose pendingResult has 3 profiles gives false == false, which is
     * true. With 0 profiles or a null pendingResult it gives false.
     */
    private fun hasCachedProfiles(): Boolean {
        return AppUtils2.isMaleUser() && pendingResult?.profiles?.size?.let { it <= 0 } == false
    }

    /**
     * Renders the current searchResult. Page 1 also applies the result's screen name, and the auth
     * checksum is stored on every call. Status "0" adds this page's video profiles and shows them,
     * "10" shows the server message, and any other status shows the empty or no-results state.
     */
    private fun handleSearchResponse() {
        if(isViewAttached()) {
            val view = attachedView
            view?.hideProgress()
            view?.setFooterState(null)

            // Runs only for pageIndex "1". Non-numeric or later pages skip it.
            if (searchResult?.pageIndex?.toIntOrNull() == 1) {
                applySearchResult(searchResult)
                refreshUserSession()
            }

            userManager?.setAuthChecksum(searchResult?.authChecksum)

            if (searchResult != null && "0".equals(searchResult?.responseStatusCode, ignoreCase = true)) {
                uploadVideoFlag = if (searchResult?.uploadVideoFlag != null) searchResult!!.uploadVideoFlag else false
                val selfVideoTags = searchResult!!.selfVideoTags ?: ArrayList<String>()
                if (searchResult?.profiles != null) {
                    if (!TextUtils.isEmpty(searchResult?.searchBasedParam)) {
                        searchBasedParam = searchResult?.searchBasedParam
                    }


                    val videoAlbumList = filterVideoProfiles(searchResult?.profiles)

                    // The card position is clamped to this page's video count, before that count
                    // is added to profiles.
                    if (hasVideoBellyCard()) {
                        val profileCount = videoAlbumList?.size
                        clampVideoPosition(profileCount, searchResult!!.videoBellyCard?.position)
                        attachedView?.showVideoBellyCard(searchResult!!.videoBellyCard?.position, searchResult!!.selfVideoTags, searchResult!!.videoBellyCard?.photoUrl)
                    }

                    profiles.addAll(videoAlbumList!!)

                    // Checks the running total. For example, a page 2 with no video profiles still
                    // shows the list when page 1 added 5.
                    if (profiles.size == 0) {
                        showEmptyResults()
                        return
                    }
                    showUploadVideoFlag()

                    // Passes 0 as the page to appendProfiles.
                    showSearchResults(searchResult, 0)
                } else if (!hasNextPageAvailable() && profileCount() == 0) {
                    if (profileCount() == 0 && (searchResult?.featuredProfiles?.size ?: 0) == 0) {
                        attachedView?.showEmptyView()
                        showNoResults()
                        return
                    }
                    attachedView?.setFooterState(null)
                }

                attachedView?.showSearchResult(searchResult)
                attachedView?.refreshView()
                attachedView?.hideNoInternet()
                attachedView?.setSwipeEnabled(false)
                return
            } else if ("10".equals(searchResult?.responseStatusCode, ignoreCase = true)) {
                attachedView?.showTextMessage(searchResult?.responseMessage)
            } else {
                attachedView?.setFooterState(null)
                if (profileCount() == 0) {
                    showEmptyResults()
                } else if (!isNullOrEmpty(searchResult?.noresultsmessage)) {
                    attachedView?.showErrorMessage(searchResult?.noresultsmessage)
                }
            }
        }
    }

    /**
     * Fills the page data the profile screen opens with. Listing type 7 gets a single holder built
     * from searchTag and sType, and other types map every profile in data. The "currentPage" value
     * depends on isNextPageRequest. After loadPage(3) with its code 100 response handled it is
     * "4", and with no response handled yet it is "3". With no loadPage call there is no such key.
     * A missing result or noOfResults logs an exception and returns null.
     */
    private fun buildProfileClickData(pageNumber: Int, sType: String?, searchTag: String?, data: ArrayList<TemplateProfile>?): PageData? {
        if (searchResult != null && searchResult?.noOfResults != null) {
            val result = PageData()
            if(listingType == 7)
            {
                val pogDataList = listOf<PogDataHolder>(PogDataHolder(searchTag, sType))
                result.pogData = pogDataList
            }
            else {
                result.pogData = ProfilePogMapper.toPogDataHolders(data, searchResult?.sType)
            }


            result.count = pageNumber
            result.contactId = searchResult?.contactId
            val params = SearchParamMapper.buildVideoSearchParams(
                    searchQuery,
                    searchResult,
                    searchSource,
                    ageFilter,
                    heightFilter,
                    casteFilter,
                    religionFilter,
                    incomeFilter
            )
            if(requestParams != null) {
                if(isNextPageRequest)
                    params.put("currentPage", currentPage.toString())
                else
                    params.put("currentPage", (currentPage + 1).toString())
            }

            result.extraParams = params
            result.sourceId = listingType
            result.hasPogs = ProfilePogMapper.parseBoolean(searchResult?.isNextpageAvail)

            return result
        } else {
            var errorMessage: StringBuilder = StringBuilder()
            errorMessage.append(if (searchResult == null) "result object is null" else "result.noOfResults is null")
            errorMessage.append("Thus couldnot open ProfilePageActivity.")
            reportSender.logException(Exception(errorMessage.toString()))
            return null
        }
    }

    /**
     * "true" in any case gives true, while null, empty or any other text gives false.
     */
    private fun hasNextPageAvailable(): Boolean {
        var returnValue = false
        searchResult?.let {
            if (!isNullOrEmpty(it.isNextpageAvail))
                returnValue = it.isNextpageAvail.toBoolean()
        }
        return returnValue
    }

    private fun profileCount(): Int = profiles.size

    /**
     * Prefers the server's no-results message and falls back to the no_result_found string.
     */
    private fun showNoResults() {
        attachedView?.showErrorLayout(0)
        if (!isNullOrEmpty(searchResult?.noresultsmessage)) {
            attachedView?.showErrorMessage(searchResult?.noresultsmessage)
        } else {
            attachedView?.showErrorMessage(resourceResolver.getString(R.string.no_result_found))
        }
    }

    private fun refreshUserSession() {
        // The session is refreshed by storing the result's auth checksum (handleSearchResponse).
    }

    /**
     * Takes the screen name from the result only while the stored name is null, and tells the view
     * when it does.
     */
    private fun applySearchResult(result: TemplateSearchResult?) {
        this.searchResult = result
        if (gaTrackingScreenName == null && !isNullOrEmpty(result?.gaTrackingScreenName)) {
            gaTrackingScreenName = result?.gaTrackingScreenName
            attachedView?.setScreenName(gaTrackingScreenName)
        }
    }

    // Keeps the add-video card position within the number of loaded profiles.
    private fun clampVideoPosition(profileCount: Int?, addVideoTouchPointPos: ArrayList<String>?) {
        val index = addVideoTouchPointPos!![0].toInt()
        if (profileCount == null) {
            return
        }
        if (profileCount > 0) {
            addVideoTouchPointPos.clear()
            if (profileCount < index) {
                addVideoTouchPointPos.add(profileCount.toString())
            } else {
                addVideoTouchPointPos.add(index.toString())
            }
        }
    }

    private fun showUploadVideoFlag() {
        attachedView?.setProfileVisible(uploadVideoFlag)
    }


    /**
     * Shows the empty view, an empty video card using the belly card photo, and the no-results
     * message.
     */
    private fun showEmptyResults() {
        attachedView?.showEmptyView()
        attachedView?.showEmptyVideoCard(searchResult?.videoBellyCard?.photoUrl)
        showNoResults()
    }


    /**
     * Requires showVideoCard and a non-null position list. The list's contents are not checked.
     */
    private fun hasVideoBellyCard(): Boolean {
        if (searchResult != null && searchResult!!.videoBellyCard != null) {
            return searchResult!!.videoBellyCard!!.showVideoCard && searchResult!!.videoBellyCard!!.position != null
        } else {
            return false
        }
    }

    // Keeps only profiles whose album holds at least one video.
    private fun filterVideoProfiles(list: List<TemplateProfile?>?): MutableList<TemplateProfile>? {
        // A null input list gives null; null entries are dropped.
        return list?.filterNotNull()?.filter { it.album?.videoAlbum?.item?.isNotEmpty() == true }?.toMutableList()
    }

    companion object

}
