/*
 * Drives a search-results listing screen: it builds request parameters, asks the remote source for
 * pages, and turns each response into calls on the attached view. Responses come back through
 * onSuccess and onError, keyed by an integer tag. The tag 100 and 900 paths store the page in
 * searchResult and render it through renderSearchResult, which appends profiles to profileList.
 * srpBundles is lateinit and must be set through setSearchBundles before any method that reads it.
 * pendingSearchResult holds profiles that carry a filter reason until showFilteredProfiles puts
 * them back, and visible profiles flow through publishSubject into batched impression uploads.
 */
package com.telmelia.android.searchresult

import android.text.TextUtils
import com.telmelia.android.R
import com.telmelia.android.FreeTextSearch.ui.search.suggestion.SuggestionTagCache
import com.telmelia.android.FreeTextSearch.ui.searchfragment.tag.SearchTagModel
import com.telmelia.android.buttonaction.ContactParams
import com.telmelia.android.mvp.BasePresenter
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import com.telmelia.android.activities.JS
import com.telmelia.android.chat.db.model.OnlinePresenceData
import com.telmelia.android.config.AppSettingKeys.ProfileUrls
import com.telmelia.android.buttonaction.ContactInterface
import com.telmelia.android.contract.TrackingLogger
import com.telmelia.android.api.CrashReporter
import com.telmelia.android.api.EventTracker
import com.telmelia.android.api.RecentHistoryStore
import com.telmelia.android.api.SpinnerFieldProvider
import com.telmelia.android.api.StringResolver
import com.telmelia.android.api.TokenProvider
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.cache.PageData
import com.telmelia.android.cache.Store
import com.telmelia.android.di.model.GunaScoreFetcher
import com.telmelia.android.edit.editprofile.EditProfileActivity
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.factory.managers.impl.TemplateAcceptChecker
import com.telmelia.android.impressiontracking.models.ProfileInfo
import com.telmelia.android.impressiontracking.models.PublishInfoMessage
import com.telmelia.android.impressiontracking.models.TrackingInfo
import com.telmelia.android.impressiontracking.models.UserImpressionInfo
import com.telmelia.android.models.DetailedProfileParamsBySearch
import com.telmelia.android.models.PhotoVideoAlbum
import com.telmelia.android.models.RcbNoButtonResponse
import com.telmelia.android.models.RecentSearchesModel
import com.telmelia.android.models.SearchSummary
import com.telmelia.android.models.TemplateCommonMetaData
import com.telmelia.android.models.TemplateErrorBody
import com.telmelia.android.models.TemplateImageButtonResponse
import com.telmelia.android.models.TemplateMemberShipTouchPointModel
import com.telmelia.android.models.TemplateProfile
import com.telmelia.android.models.TemplateSearchResult
import com.telmelia.android.models.VerificationData
import com.telmelia.android.models.contactbtnmanager.TemplateButtonsActions
import com.telmelia.android.myjs.MyJsErrorMapper
import com.telmelia.android.myjs.model.HamburgerDetails
import com.telmelia.android.network.JsCall
import com.telmelia.android.searchresult.api.SearchResultRemoteSource
import com.telmelia.android.searchresult.api.SearchResultService
import com.telmelia.android.searchresult.events.FlagEvent
import com.telmelia.android.searchresult.events.ShowEvent
import com.telmelia.android.utils.AppLogger
import com.telmelia.android.utils.AppUtils2
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
import java.util.Random
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

/**
 * Acts as both the response callback and the membership callback of the remote source, so every
 * request it starts passes this instance back and comes back through onSuccess, onError or
 * onResult. Constructor parameters that are not declared as properties are copied into private
 * fields below.
 */
class SearchResultPresenter2(
    mResponseChecker: TemplateAcceptChecker,
    mNetworkManager: TokenProvider,
    reportSender: CrashReporter,
    userSession: UserSessionStore?,
    eventTracker: EventTracker?,
    retrofitSearchApiManager: SearchResultRemoteSource,
    recentSearchStore: RecentHistoryStore?,
    resourceResolver: StringResolver,
    appUtils: SpinnerFieldProvider,
    private var hamburgerDetails: HamburgerDetails?,
    private val gunaScoreManager: GunaScoreFetcher,
    private val gunaScoreCache: Store<String?, String?>,
    private val crashlyticsReporter: TrackingLogger
) : SearchResultPresenter(),
    SearchResultRemoteSource.ResponseCallback<TemplateCommonMetaData>,
    SearchResultRemoteSource.MembershipCallback<TemplateCommonMetaData> {
    /**
     * Guards onVerifiedIconClick so only one verification request is in flight; it is cleared
     * again when a tag 200 response arrives through onSuccess or onError.
     */
    private var verificationCalled: Boolean = false
    /**
     * Once true, showOutstandingPitch returns false for the rest of the search; buildRequestParams
     * and a changed search id in onSearchResultUpdated set it back to false.
     */
    private var membershipPitchShown: Boolean = false
    /**
     * Query parameters parsed from a saved search summary by parseSearchQuery; while null,
     * getExtraParams hands out an empty map instead.
     */
    private var searchExtraParams: HashMap<String, String>? = null
    /**
     * Set by loadPage only on its default path: true for page 1, false for later pages;
     * renderOrFetch reads it to decide whether to fetch a template before rendering.
     */
    private var isFreshLoad: Boolean = false
    /**
     * Turned on in onResume when a result is already present; from then on loadPage overwrites
     * searchBasedParam with quickSearchBandParam, after any free-text value.
     */
    private var quickSearchBandActive: Boolean = false
    /**
     * Blocks a second onContactRequest while one is pending; any onSuccess or onError that reaches
     * the view clears it, whatever its tag.
     */
    private var contactRequestInProgress: Boolean = false
    private var trackingSubscription: Disposable? = null
    /**
     * Set only by disableFiltering; once true, filterProfiles leaves every page intact for the
     * lifetime of this presenter.
     */
    private var filteringDisabled: Boolean = false
    /**
     * True once loadPage has issued a request and false after a tag 100 success;
     * buildPhotoClickInfo reports currentPage when true and currentPage + 1 when false.
     */
    private var pageIndexCheck: Boolean = false
    private var searchResult: TemplateSearchResult? = null
    private lateinit var srpBundles: SrpBundles
    private var requestParams: HashMap<String, String>? = null
    /**
     * Filled only when onError sees a search-id-expiry exception; onScrollEnd compares its status
     * code with "10" to stop paging, and every onSuccess or onError call resets it to null.
     */
    private var errorBody: TemplateErrorBody? = null
    /**
     * Holds the profiles that filterProfiles moved out of the visible page. hasFilteredProfiles
     * reads it to stop pagination, and showFilteredProfiles moves its profiles back into
     * searchResult.
     */
    private var pendingSearchResult: TemplateSearchResult? = null
    private lateinit var customParams: Map<String, String>
    private val responseChecker: TemplateAcceptChecker = mResponseChecker
    private val networkManager: TokenProvider = mNetworkManager
    /**
     * Last page number passed to loadPage, starting at 1; only buildPhotoClickInfo reads it.
     */
    private var currentPage: Int = 1
    /**
     * Collects the profiles of every rendered page. Its size, exposed as profileCount, decides
     * between an empty state and an error over an existing list in both renderSearchResult and
     * onError.
     */
    private val profileList: MutableList<TemplateProfile> = ArrayList()
    /**
     * Attached to every ProfileInfo sent by sendImpressions. It starts empty and is replaced by
     * the response's value, by "fts" or by "QuickSearchBand".
     */
    private var searchBasedParam: String? = ""
    private var quickSearchBandParam: String = "QuickSearchBand"
    private var ftsParam: String = "fts"
    /**
     * Receives a message from onPublishInfo for each visible profile; subscribeToImpressions
     * batches these messages into impression uploads.
     */
    private val publishSubject: PublishSubject<PublishInfoMessage> = PublishSubject.create()
    /**
     * Defaults to the search-results key; loadPage sets it to null, or to one of two list-specific
     * keys, when the match type is above 10 and not 10000.
     */
    private var coachmarkKey: String? = "COACHMARK_KEY_SRP"
    /**
     * Last coachmark key found unshown by getCoachmarksToShow; onSaveCoachmark clears it after
     * marking that key shown.
     */
    private var pendingCoachmarkKey: String? = ""
    private val searchApi: SearchResultService = retrofitSearchApiManager
    private val reporter: CrashReporter = reportSender
    private val eventTracker: EventTracker? = eventTracker
    private val recentSearchStore: RecentHistoryStore? = recentSearchStore
    private val appUtils: SpinnerFieldProvider = appUtils
    private val resourceResolver: StringResolver = resourceResolver
    /**
     * Starts as an empty list. renderSearchResult sets it to null when a page has regular profiles
     * or has no featured ones, and updateSubTitle fills it only while it is still that empty list,
     * so adjustPosition subtracts one only in that case.
     */
    private var featuredList: MutableList<TemplateProfile>? = ArrayList()
    private val userSession: UserSessionStore? = userSession
    /**
     * Starts at 0, so onNetworkConnected reloads only after onNetworkDisconnected has stored
     * NET_DISCONNECTED.
     */
    private var networkState: Int = 0
    /**
     * User names already passed to fetchByTag; a duplicate name is skipped, so each name triggers
     * at most one request per presenter.
     */
    private val newProfileNames: HashSet<String> = HashSet()

    /**
     * Maps the match type to the sort type passed to the view: 12 gives 3, 11 gives 0, and every
     * other type gives -1.
     */
    private fun getSortTypeForSource(): Int {
        if (srpBundles.getMatchType() == 12) {
            return 3
        }
        return if (srpBundles.getMatchType() == 11) 0 else -1
    }

    /**
     * Builds the paging context for the profile page. With noOfResults "120" and position 5 it
     * gives totalRecord 120 and actualOffset 5; match type 7 always reports totalRecord 1. A
     * non-numeric count throws from Integer.valueOf. With no result or no count, the exception is
     * only logged and the empty params are returned.
     */
    private fun buildProfileParamsBySearch(position: Int): DetailedProfileParamsBySearch {
        val profileParams = DetailedProfileParamsBySearch()
        if (searchResult != null && searchResult!!.noOfResults != null) {
            if (srpBundles.getMatchType() == 7) {
                profileParams.totalRecord = 1
            } else {
                profileParams.totalRecord = Integer.valueOf(searchResult!!.noOfResults)
            }
            profileParams.actualOffset = position
            profileParams.searchId = searchResult!!.searchId
            profileParams.sort = searchResult!!.sorting
            profileParams.searchType = searchResult!!.sType
            return profileParams
        }
        reporter.logException(Exception((if (searchResult == null) "result object is null" else "result.noOfResults is null")
            + "Thus couldnot open ProfilePageActivity."))
        return profileParams
    }

    /**
     * Fills a random entry of the rcb_messages array with a count. With acceptedCount 0 and
     * noOfResults "8", every "%s" becomes "8"; with acceptedCount 3 it becomes "3". userSession
     * and searchResult must be non-null, and noOfResults too when the accepted count is 0.
     */
    private fun buildRcbMessage(): String {
        val acceptedCount = userSession!!.getAcceptedCount()
        var count = searchResult!!.noOfResults
        if (acceptedCount != 0) {
            count = acceptedCount.toString()
        }
        val messages = JS.getInstance().factory.stringResolver.getStringArray(R.array.rcb_messages)
        val message = messages[Random().nextInt(messages.size)]
        return message.replace("%s", count!!, false)
    }

    /**
     * searchSummary must be non-null. Besides building the model, this replaces searchExtraParams
     * through parseSearchQuery whenever the query is valid; with an invalid query the model keeps
     * its default fields.
     */
    private fun buildRecentSearch(searchSummary: SearchSummary?): RecentSearchesModel {
        val model = RecentSearchesModel()
        if (CommonUtils.isValid(searchSummary!!.searchQuery)) {
            model.searchID = searchSummary.searchQuery
            model.searchString = searchSummary.searchSummary
            parseSearchQuery(searchSummary.searchQuery)
        }
        return model
    }

    private val profileCount: Int get() = profileList.size

    private fun getExtraParams(): HashMap<String, String> {
        return searchExtraParams ?: HashMap()
    }

    /**
     * Boolean.valueOf is true only for "true" in any case, so values such as "1" or "yes" end
     * pagination just like a missing flag.
     */
    private fun hasNextPage(): Boolean {
        if (searchResult != null && !isNullOrEmpty(searchResult!!.isNextpageAvail)) {
            return java.lang.Boolean.valueOf(searchResult!!.isNextpageAvail)
        }
        return false
    }

    // Visible profiles are collected and sent as impression batches
    private fun subscribeToImpressions() {
        // Disposing first keeps repeated onResume calls from stacking subscriptions. Each new
        // subscription also starts with a fresh distinct filter, so identifiers sent earlier can
        // be sent again.
        trackingSubscription?.dispose()
        // Messages without an identifier are dropped and each identifier passes once per
        // subscription. The buffer closes every 20 seconds or at 4 items, whichever comes first;
        // timed closes can emit empty lists, which the check below skips.
        trackingSubscription = publishSubject
            .observeOn(Schedulers.io())
            .map { message -> message.trackingInfo }
            .filter { info -> info.identifier != null }
            .distinct { info -> info.identifier }
            .buffer(20L, TimeUnit.SECONDS, 4)
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe { list ->
                if (list.isNotEmpty()) {
                    sendImpressions(list.filterNotNull())
                }
            }
    }

    /**
     * Stores the page and applies page-level settings. result must be non-null. The response's
     * screen name fills in only when the bundle has none. For match type 2 the title is replaced,
     * so noOfResults "42" shows "Just Joined (42)".
     */
    private fun applySearchResult(result: TemplateSearchResult?) {
        this.searchResult = result
        result!!.relaxationText1
        result.relaxationText2
        result.relaxationTextParams
        val screenName: CharSequence? = srpBundles.getSourceType()
        if (screenName == null || screenName.length == 0) {
            val gaTrackingScreenName: CharSequence? = result.gaTrackingScreenName
            if (!(gaTrackingScreenName == null || gaTrackingScreenName.length == 0)) {
                srpBundles.setSourceType(result.gaTrackingScreenName)
                view!!.setScreenName(srpBundles.getSourceType())
            }
        }
        if (!isNullOrEmpty(result.title)) {
            view!!.updatePageTitle(result.title)
        }
        if (srpBundles.getMatchType() == 2) {
            val title = "Just Joined " + (if (!isNullOrEmpty(result.noOfResults)) "(" + result.noOfResults + ")" else "")
            view!!.updatePageTitle(title)
        }
        // A recent search is saved only when a filter is applied, the summary has both text and an
        // id, and the member is logged in.
        if (srpBundles.isFilterApplied()) {
            if (searchResult != null) {
                val searchSummary = searchResult!!.searchSummary
                if (!isNullOrEmpty(searchSummary?.searchSummary)) {
                    val searchSummary1 = searchResult!!.searchSummary
                    if (!isNullOrEmpty(searchSummary1?.searchID)) {
                        if (userSession!!.isLoggedIn()) {
                            saveRecentSearch(searchResult!!.searchSummary)
                        }
                    }
                }
            }
        }
    }

    /**
     * An empty query leaves any earlier searchExtraParams in place; otherwise the map is replaced
     * and filled by SearchParamMapper.
     */
    private fun parseSearchQuery(searchQuery: String?) {
        if (isNullOrEmpty(searchQuery)) {
            return
        }
        searchExtraParams = HashMap()
        SearchParamMapper.addQueryParams(searchQuery, searchExtraParams!!)
    }

    private fun isNullOrEmpty(value: CharSequence?): Boolean {
        return value == null || value.length == 0
    }

    /**
     * True only for a male user whose held-back list is non-empty; onScrollEnd stops paging while
     * it holds.
     */
    private fun hasFilteredProfiles(): Boolean {
        if (AppUtils2.isMaleUser()) {
            if (pendingSearchResult != null && pendingSearchResult!!.profiles != null) {
                if (pendingSearchResult!!.profiles!!.size > 0) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * "true" in any case gives true; "1", "Y" or null give false.
     */
    private fun isFlagSet(value: String?): Boolean {
        return !isNullOrEmpty(value) && java.lang.Boolean.parseBoolean(value)
    }

    /**
     * Turns the current searchResult into view calls; searchResult must be non-null. Status "0"
     * renders profiles or an empty state, "10" shows a connection error, and any other code shows
     * an error or empty layout. Free-text search and chicklet setup then run for all three
     * branches, except on the early returns.
     */
    private fun renderSearchResult() {
        // Responses can arrive after the view has gone; without this guard the many view!! calls
        // below would throw.
        if (!isViewAttached()) {
            return
        }
        view!!.hideBlockingLoader()
        view!!.showInitialError(null)
        // Page-level setup, tracking and the recommendation-count clear run only for page 1; a
        // null pageIndex skips them.
        if (searchResult!!.pageIndex != null) {
            if (Integer.parseInt(searchResult!!.pageIndex!!) == 1) {
                applySearchResult(searchResult)
                applyInfoTypeToSubscreen()
                onSearchIdRequested()
            }
        }
        updateTabText()
        // The auth checksum of every page is written back to the session, not only that of page 1.
        userSession!!.setAuthChecksum(searchResult!!.authChecksum)
        val listingType = srpBundles.getMatchType()
        if ("0".equals(searchResult!!.responseStatusCode, ignoreCase = true)) {
            if (searchResult != null) {
                // A page with regular profiles nulls featuredList so adjustPosition stops
                // offsetting positions. A page with only featured profiles appends them instead.
                if (searchResult!!.profiles != null && searchResult!!.profiles!!.size != 0) {
                    featuredList = null
                } else if (searchResult!!.featuredProfiles != null && !searchResult!!.featuredProfiles!!.isEmpty()) {
                    view!!.appendFeaturedProfile(searchResult!!.featuredProfiles)
                } else {
                    featuredList = null
                }
            } else {
                featuredList = null
            }
            if (searchResult != null && searchResult!!.profiles != null) {
                if (hasMembershipTouchPoint()) {
                    view!!.showMembershipTouchPoint(srpBundles.getMembershipTouchPoint())
                    tracking("Memtouchpoint_Show")
                } else {
                    tracking("Memtouchpoint_Not_Show")
                }
                if (shouldShowVideoCard()) {
                    val videoBellyCard = searchResult!!.videoBellyCard!!
                    view!!.setFilterOptions(videoBellyCard.position, searchResult!!.selfVideoTags,
                        searchResult!!.videoBellyCard!!.photoUrl)
                }
                clearBadgeCount(listingType)
                // Match type 6 can show a relax-preferences prompt. A dailyMatchAlertCount of "1"
                // yields "1 match", "5" yields "5 matches", and an invalid count uses the
                // no-matches text.
                if (listingType == 6 && "Y".equals(searchResult!!.showRelaxPreferencesPrompt, ignoreCase = true)
                    && userSession!!.isRelaxDppEnabled()) {
                    val message: String
                    if (!CommonUtils.isValid(searchResult!!.dailyMatchAlertCount)) {
                        message = resourceResolver.getString(R.string.relax_dpp_message_no_matches)
                    } else {
                        val matchCount = searchResult!!.dailyMatchAlertCount +
                            (if ("1" == searchResult!!.dailyMatchAlertCount) " match" else " matches")
                        message = resourceResolver.formatString(R.string.relax_dpp_message, matchCount)
                    }
                    view!!.showRelaxPreferencesLayer(message, resourceResolver.getString(R.string.relax_dpp))
                } else if (listingType == 2 || listingType == 1 || listingType == 6) {
                    view!!.showChangeDppLayer(resourceResolver.getString(R.string.change_dpp_tuple_text),
                        resourceResolver.getString(R.string.change_dpp_tuple_positive_button_text),
                        resourceResolver.getString(R.string.change_dpp_tuple_negative_button_text),
                        resourceResolver.getString(R.string.change_desired_partner_text))
                } else if (listingType == 22) {
                    view!!.showChangeDppLayer(resourceResolver.getString(R.string.filteredInterestTabText),
                        resourceResolver.getString(R.string.edit_filter_tuple_positive_button_text),
                        null, null)
                }
                if (!TextUtils.isEmpty(searchResult!!.searchBasedParam)) {
                    searchBasedParam = searchResult!!.searchBasedParam
                }
                // Nulls are removed in place, and the cast means the response's profile list must
                // be mutable.
                val profiles = searchResult!!.profiles!!
                (profiles as MutableList<TemplateProfile?>).removeAll(setOf(null))
                if (searchResult!!.refineClusters != null) {
                    if (searchResult!!.refineClusters!!.refineLabelArrays != null) {
                        if (searchResult!!.refineClusters!!.refineLabelArrays!!.size > 0) {
                            view!!.showToolbarActions()
                        }
                    }
                }
                view!!.showList()
                // Profiles are added before filterProfiles runs, so held-back profiles still count
                // in profileCount.
                profileList.addAll(profiles)
                if (searchResult!!.featuredProfiles != null && !searchResult!!.featuredProfiles!!.isEmpty()) {
                    view!!.appendFeaturedProfile(searchResult!!.featuredProfiles)
                }
                notifyEmptyStateChanged(profileCount > 0)
                // findFirstFilteredIndex sets the privileged-search flag on its first hit. Later
                // pages therefore get -1 and filterProfiles leaves them intact until the flag is
                // reset.
                val filterIndex = findFirstFilteredIndex(searchResult!!.profiles)
                filterProfiles(filterIndex, searchResult)
                showVerificationTuple(searchResult)
                val result = searchResult
                val showRating = shouldShowRating()
                // The pitch check sees the page after filtering, so held-back profiles do not
                // count toward its three-profile minimum.
                applyProfileResults(result, filterIndex, showRating, showOutstandingPitch(searchResult!!.profiles),
                    getSortTypeForSource())
                showRcbLayer()
            } else {
                searchResult!!.relaxationText1
                searchResult!!.relaxationText2
                searchResult!!.relaxationTextParams
                // Reached when the response has no profile list. With no next page and nothing
                // accumulated, type 5 shows its verification tuple; otherwise the list is hidden
                // and the empty state shown unless featured profiles exist.
                if (!hasNextPage() && profileCount == 0) {
                    if (profileCount == 0 && searchResult!!.profileVerificationTupleInfo != null && listingType == 5) {
                        showVerificationTuple(searchResult)
                        view!!.hideLoadMore()
                        view!!.refreshToolbar()
                    } else {
                        if (profileCount == 0 && (searchResult!!.featuredProfiles == null
                                || searchResult!!.featuredProfiles!!.isEmpty())) {
                            view!!.hideList()
                            showEmptyState()
                            view!!.refreshToolbar()
                            notifyEmptyStateChanged(false)
                            return
                        }
                        view!!.showInitialError(null)
                        notifyEmptyStateChanged(true)
                    }
                } else if (hasNextPage() && listingType == 7) {
                    // pageIndex must be numeric and non-null; "2" requests page 3.
                    val nextPage = Integer.parseInt(searchResult!!.pageIndex!!) + 1
                    if (networkManager.isEnabled()) {
                        view!!.showPaginationError(null)
                        loadPage(nextPage)
                    } else {
                        view!!.showError(7)
                    }
                    return
                }
            }
            view!!.setSearchType(searchResult)
            view!!.hideErrorLayout()
            view!!.hideProgress()
            view!!.setBlankMessageLayoutClickable(false)
            // Page-1 title: type 2 with noOfResults "15" shows "Just Joined (15)", type 60 uses
            // its own prefix, and any other type takes the response title.
            if (Integer.parseInt(searchResult!!.pageIndex!!) == 1) {
                var headerCount = ""
                when (listingType) {
                    2 -> {
                        if (!isNullOrEmpty(searchResult!!.noOfResults)) {
                            headerCount = "(" + searchResult!!.noOfResults + ")"
                        }
                        view!!.updatePageTitle("Just Joined " + headerCount)
                    }
                    60 -> {
                        if (!isNullOrEmpty(searchResult!!.noOfResults)) {
                            headerCount = "(" + searchResult!!.noOfResults + ")"
                        }
                        view!!.updatePageTitle("New Recomm... " + headerCount)
                    }
                    else -> view!!.updatePageTitle(searchResult!!.title)
                }
            }
            updateSubTitle()
        } else if ("10".equals(searchResult!!.responseStatusCode, ignoreCase = true)) {
            view!!.showConnectionError(searchResult!!.responseMessage)
        } else {
            view!!.showInitialError(null)
            if (profileCount == 0 && listingType == 5 && searchResult!!.profileVerificationTupleInfo != null) {
                showVerificationTuple(searchResult)
                view!!.hideLoadMore()
            } else if (profileCount == 0) {
                view!!.hideList()
                view!!.showErrorLayout(-1)
                view!!.refreshToolbar()
                showEmptyState()
                notifyEmptyStateChanged(false)
            } else if (!isNullOrEmpty(searchResult!!.noresultsmessage)) {
                view!!.setErrorMessage(searchResult!!.noresultsmessage)
                notifyEmptyStateChanged(true)
            }
            if (!isNullOrEmpty(searchResult!!.pageIndex)) {
                val pageNumber = Integer.parseInt(searchResult!!.pageIndex!!)
                if (!isNullOrEmpty(searchResult!!.title) && pageNumber == 1) {
                    view!!.updatePageTitle(searchResult!!.title)
                }
            }
            if ("1".equals(searchResult!!.uploadHoroscope, ignoreCase = true)) {
                view!!.showCreateHoroscope()
            }
        }
        if (isFreeTextSearchActive()) {
            view!!.setupFreeTextSearch(searchResult)
        }
        // Match type 7 is the one type that never gets chicklets from this method.
        if (listingType != 7) {
            view!!.setupChicklets(searchResult, getExtraParams())
        }
    }

    /**
     * Builds the data for opening a profile from the list. currentPage is written only when
     * loadPage has built requestParams: with currentPage 3 it is "3" if pageIndexCheck is true and
     * "4" otherwise. hasPogs follows isNextpageAvail.
     */
    private fun buildPhotoClickInfo(profileParams: DetailedProfileParamsBySearch?, list: ArrayList<TemplateProfile>?): PageData {
        val pageData = PageData()
        pageData.count = profileParams?.actualOffset ?: 0
        val result = searchResult
        pageData.contactId = result?.contactId
        pageData.pogData = ProfilePogMapper.toPogDataHolders(list, result?.sType)
        val tagMap = SearchParamMapper.buildSrpParams(srpBundles)
        if (requestParams != null) {
            if (pageIndexCheck) {
                tagMap!!["currentPage"] = currentPage.toString()
            } else {
                tagMap!!["currentPage"] = (currentPage + 1).toString()
            }
        }
        pageData.extraParams = tagMap
        pageData.sourceId = srpBundles.getMatchType()
        pageData.hasPogs = ProfilePogMapper.parseBoolean(searchResult?.isNextpageAvail)
        return pageData
    }

    /**
     * Trims characters with codes up to 32 from both ends, then turns each remaining space into an
     * underscore. "  Daily Matches " becomes "Daily_Matches", and an invalid value gives "".
     */
    private fun sanitizeForUrl(value: String?): String {
        if (CommonUtils.isValid(value)) {
            val pattern = Pattern.compile(" ")
            val text: String = value!!
            var i = 0
            var j = text.length - 1
            var flag = false
            // While flag is false the loop moves i past leading blanks; after the first non-blank
            // it moves j back past trailing blanks and stops at the first non-blank from the end.
            while (i <= j) {
                val flag2 = text[if (!flag) i else j].code <= 32
                if (!flag) {
                    if (flag2) {
                        i += 1
                        continue
                    } else
                        flag = true
                } else if (flag2)
                    j -= 1
                else
                    break
            }
            val mtch = pattern.matcher(text.subSequence(i, j + 1).toString())
            return mtch.replaceAll("_")
        }
        return ""
    }

    /**
     * Match type 26 clears the session's recommendation count each time page 1 renders.
     */
    private fun onSearchIdRequested() {
        if (srpBundles.getMatchType() == 26) {
            userSession!!.clearRecommendationCount()
        }
    }

    /**
     * Picks the empty-state layout and message by match type. searchResult must be non-null. For
     * type 21 the upgrade button is hidden only when subsState is "1". The title falls back to the
     * no-result string when the response has none.
     */
    private fun showEmptyState() {
        val type = srpBundles.getMatchType()
        if (type == 21) {
            if (!isNullOrEmpty(searchResult!!.backgroundImageUrl)) {
                view!!.showPhoneBookUpgradeLayer()
            }
            if (searchResult!!.subsState.equals("1", ignoreCase = true)) {
                view!!.hideUpgradeMembershipLayout()
            } else {
                view!!.showUpgradeMembershipButton()
            }
            if (!isNullOrEmpty(searchResult!!.noresultsmessage)) {
                view!!.showPhoneBookError(searchResult!!.noresultsmessage)
            }
        } else {
            view!!.showErrorLayout(0)
        }
        // Type 11 shows the response message when aboutMeIncomplete is "1", and otherwise a fixed
        // blank-interest text plus the archive link.
        if (type == 11) {
            if ("1".equals(searchResult!!.aboutMeIncomplete, ignoreCase = true)) {
                view!!.setErrorMessage(searchResult!!.noresultsmessage)
            } else {
                view!!.setErrorMessage(resourceResolver.getString(R.string.blank_interest_received_text))
                view!!.showArchiveInterestLink()
            }
        } else if (type == 22) {
            view!!.setErrorMessage(searchResult!!.noresultsmessage)
            view!!.showOtherInterestLink()
        } else if (type == 2) {
            view!!.setErrorMessage(resourceResolver.getString(R.string.just_joined_blank_msg))
            view!!.showEditDppLink()
        } else if (type == 1) {
            view!!.setErrorMessage(resourceResolver.getString(R.string.desired_partner_blank_msg))
            view!!.showEditDppLink()
        } else if (type == 5) {
            if (1 == searchResult!!.unverifiedProfile) {
                view!!.setErrorMessage(searchResult!!.noresultsmessage)
                view!!.showVerifyAadharLink()
            } else {
                view!!.setErrorMessage(searchResult!!.noresultsmessage)
                view!!.hideVerifyAadharLink()
            }
        } else if (!isNullOrEmpty(searchResult!!.noresultsmessage)) {
            view!!.setErrorMessage(searchResult!!.noresultsmessage)
        } else {
            view!!.setErrorMessage(resourceResolver.getString(R.string.no_result_found))
        }
        if (!isNullOrEmpty(searchResult!!.title)) {
            view!!.updatePageTitle(searchResult!!.title)
        } else {
            view!!.updatePageTitle(resourceResolver.getString(R.string.no_result_found))
        }
    }

    // Profiles with a filter reason are held back until the user asks for them
    private fun filterProfiles(filterIndex: Int, result: TemplateSearchResult?) {
        // Runs only for male users with a filter index of 0 or more, unless filtering was
        // disabled. It replaces any earlier pendingSearchResult and splits the page in order:
        // profiles with a filterReason move to pendingSearchResult, and the rest are written back
        // into the same result.profiles list. The copy is taken first because that list is
        // cleared.
        if (AppUtils2.isMaleUser() && filterIndex >= 0 && result != null && result.profiles != null && !filteringDisabled) {
            val originalProfiles = ArrayList(result.profiles!!)
            pendingSearchResult = TemplateSearchResult()
            pendingSearchResult!!.profiles = ArrayList()
            (result.profiles as MutableList<TemplateProfile>).clear()
            (pendingSearchResult!!.profiles as MutableList<TemplateProfile>).clear()
            for (profile in originalProfiles) {
                if (!TextUtils.isEmpty(profile.filterReason)) {
                    (pendingSearchResult!!.profiles as MutableList<TemplateProfile>).add(profile)
                } else {
                    (result.profiles as MutableList<TemplateProfile>).add(profile)
                }
            }
        }
    }

    /**
     * Screen tracking order: type 15 with an infotype uses it; otherwise a bundle source type
     * wins; without one, types 26 and 29 fall back to the infotype.
     */
    private fun applyInfoTypeToSubscreen() {
        val subscreen = JS.getInstance().factory.eventTracker
        val listingType = srpBundles.getMatchType()
        if (listingType == 15) {
            if (!isNullOrEmpty(searchResult!!.infotype)) {
                subscreen.trackScreen(searchResult!!.infotype)
                return
            }
        }
        if (srpBundles.getSourceType() != null) {
            subscreen.trackScreen(srpBundles.getSourceType()!!)
        } else {
            if (listingType == 26) {
                if (!isNullOrEmpty(searchResult!!.infotype)) {
                    subscreen.trackScreen(searchResult!!.infotype)
                    return
                }
            }
            if (listingType == 29) {
                if (!isNullOrEmpty(searchResult!!.infotype)) {
                    subscreen.trackScreen(searchResult!!.infotype)
                }
            }
        }
    }

    /**
     * Runs only for page 1 and needs a numeric pageIndex. A subtitle "Matches" with noOfResults
     * "12" shows "Matches (12)"; without a subtitle, the count alone goes to the tab badge.
     */
    private fun updateSubTitle() {
        if (Integer.parseInt(searchResult!!.pageIndex!!) == 1) {
            if (!isNullOrEmpty(searchResult!!.subTitle)) {
                view!!.setToolbarSubtitle(searchResult!!.subTitle + " (" + searchResult!!.noOfResults + ")")
            } else if (!isNullOrEmpty(searchResult!!.noOfResults)) {
                view!!.updateTabBadge(" (" + searchResult!!.noOfResults + ")")
            }
            if (searchResult!!.featuredProfiles != null) {
                // Featured profiles are copied only while featuredList is still the initial empty
                // list; once it is null, or already filled, nothing is added.
                if (featuredList != null && featuredList!!.isEmpty()) {
                    featuredList!!.addAll(searchResult!!.featuredProfiles!!)
                }
            }
        }
    }

    /**
     * On a fresh page-1 load for a logged-in member who is not paid, rendering waits for the
     * template fetch. That response comes back through onResult, which then calls
     * renderSearchResult.
     */
    private fun renderOrFetch() {
        if (isFreshLoad) {
            if (userSession!!.isLoggedIn() && !userSession!!.isPaidMember()) {
                searchApi.fetchTemplate(this)
                return
            }
        }
        renderSearchResult()
    }

    /**
     * A null old id with a new id counts as a change; a null new id never does. Otherwise the ids
     * are compared, so "a" to "a" is no change.
     */
    private fun isSearchIdChanged(oldId: String?, newId: String?): Boolean {
        if (oldId == null) return newId != null
        if (newId == null) return false
        return oldId != newId
    }

    /**
     * Returns true at most once per search: the member must be unpaid, the displayMembershipPitch
     * flag must be "true", the type must be 12 or 11, and the list must hold at least 3 profiles.
     * Two profiles give false and leave the flag unset, so a later page can still show the pitch.
     */
    private fun showOutstandingPitch(list: List<TemplateProfile>?): Boolean {
        if (!membershipPitchShown) {
            if (!userSession!!.isPaidMember()) {
                if (searchResult != null) {
                    if (isFlagSet(searchResult!!.displayMembershipPitch)) {
                        if (srpBundles.getMatchType() != 12 && srpBundles.getMatchType() != 11) {
                            return false
                        }
                        if (list != null && list.size >= 3) {
                            tracking("ShowwidgetSent" + searchResult!!.displayMembershipPitch)
                            membershipPitchShown = true
                            return true
                        }
                    }
                }
            }
        }
        return false
    }

    /**
     * Only match type 6 with a positive new-alert count qualifies; applyProfileResults then shows
     * that count on the badge and sets it back to 0.
     */
    private fun hasPendingAlerts(): Boolean {
        return srpBundles.getMatchType() == 6 && userSession!!.getNewMatchAlertsCount() > 0
    }

    /**
     * Needs both a touch point in the bundle and a non-null profile list inside it.
     */
    private fun hasMembershipTouchPoint(): Boolean {
        if (srpBundles.getMembershipTouchPoint() != null) {
            if (srpBundles.getMembershipTouchPoint()!!.profiles != null) {
                return true
            }
        }
        return false
    }

    private fun showConnectionError() {
        view!!.showRetryError("Check your connection and Tap to load more profiles")
    }

    /**
     * Types 6 and 60 show the rating card when the response flag is "Y" in any case and the last
     * rating was more than 3 days ago.
     */
    private fun shouldShowRating(): Boolean {
        val listingType = srpBundles.getMatchType()
        if (listingType == 6) {
            if ("Y".equals(searchResult!!.showRecommendationRating, ignoreCase = true)) {
                if (isRatingDue(userSession!!.getLastRatingTime())) {
                    return true
                }
            }
        }
        if (srpBundles.getMatchType() == 60) {
            if ("Y".equals(searchResult!!.showRecommendationRating, ignoreCase = true)) {
                if (isRatingDue(userSession!!.getLastRatingTime())) {
                    return true
                }
            }
        }
        return false
    }

    private fun shouldShowVideoCard(): Boolean {
        if (searchResult != null && searchResult!!.videoBellyCard != null) {
            if (searchResult!!.videoBellyCard!!.showVideoCard) {
                return true
            }
        }
        return false
    }

    /**
     * Sends nothing without a source type or tracker. The label goes out with the member's gender,
     * or with the literal "Uregistered" when logged out.
     */
    private fun tracking(label: String) {
        val screenName = srpBundles.getSourceType()
        if (screenName != null && eventTracker != null) {
            if (userSession!!.isLoggedIn()) {
                val loginInfo = userSession.getUserLoginInfo()
                eventTracker.trackEvent(screenName, label, loginInfo!!.gender, null)
            } else {
                eventTracker.trackEvent(screenName, label, "Uregistered", null)
            }
        }
    }

    /**
     * Reads the new-items count for the list type, clears that field in hamburgerDetails and
     * subtracts it from the bell total. Types without their own field fall back to
     * justJoinedNewCount, or "0" when that is empty. A field that is already null passes null to
     * deductFromTotalBellCount.
     */
    private fun clearBadgeCount(listingType: Int) {
        if (hamburgerDetails == null) return
        val count: String? = when (listingType) {
            2 -> {
                val v = hamburgerDetails!!.justJoinedNewCount
                hamburgerDetails!!.justJoinedNewCount = null
                v
            }
            11 -> {
                val v = hamburgerDetails!!.awaitingResNew
                hamburgerDetails!!.awaitingResNew = null
                v
            }
            22 -> {
                val v = hamburgerDetails!!.filteredNewCount
                hamburgerDetails!!.filteredNewCount = null
                v
            }
            13 -> {
                val v = hamburgerDetails!!.AccMeNew
                hamburgerDetails!!.AccMeNew = null
                v
            }
            17 -> {
                val v = hamburgerDetails!!.countDeclined
                hamburgerDetails!!.countDeclined = null
                v
            }
            else -> {
                if (!TextUtils.isEmpty(hamburgerDetails!!.justJoinedNewCount)) {
                    val v = hamburgerDetails!!.justJoinedNewCount
                    hamburgerDetails!!.justJoinedNewCount = null
                    v
                } else {
                    "0"
                }
            }
        }
        hamburgerDetails!!.deductFromTotalBellCount(count)
    }

    /**
     * Shows a page of profiles with its extras, then starts an asynchronous guna score fetch when
     * the response gives a valid URL. result and its profile list must be non-null.
     */
    private fun applyProfileResults(result: TemplateSearchResult?, filterIndex: Int, showRating: Boolean,
                                    showMembershipPitch: Boolean, sortType: Int) {
        // Adapter updates resume once per search: setNewSearch(true) stops a second resume until a
        // new search resets it.
        if (showRating) {
            if (!srpBundles.isNewSearch()) {
                view!!.resumeAdapterUpdates()
                srpBundles.setNewSearch(true)
            }
        }
        if (hasMembershipTouchPoint()) {
            view!!.showMembershipTouchPoint(srpBundles.getMembershipTouchPoint())
        }
        if (hasPendingAlerts()) {
            view!!.updateTabBadge(userSession!!.getNewMatchAlertsCount().toString())
            userSession.setNewMatchAlertsCount(0)
        }
        showVerificationTuple(searchResult)
        // The tag list goes into the shared SuggestionTagCache, replacing what an earlier response
        // put there; the cast expects that exact map shape.
        if (result!!.tagList != null) {
            @Suppress("UNCHECKED_CAST")
            SuggestionTagCache.tagsResult = result.tagList as LinkedHashMap<String, MutableList<SearchTagModel>>?
        }
        view!!.showProfiles(result.profiles!!, result.searchId, filterIndex, showMembershipPitch, sortType)
        if (CommonUtils.isValid(result.gunaScoreUrl)) {
            gunaScoreManager.fetchScores(null, result.gunaScoreUrl, object : GunaScoreFetcher.ScoreMultiCallback {
                override fun onSuccess(tag: Any?, response: String?) {
                    try {
                        // Response text starts with a header ending in <br/>, followed by comma separated entries
                        val header = response!!.substring(0, response.indexOf("<br/>") + 5)
                        // After the header is cut off, the remainder is split on commas, and only
                        // entries that mention Guna or guna are parsed.
                        val entries = response.replace(header, "").split(",").toTypedArray()
                        for (entry in entries) {
                            if (entry.contains("Guna") || entry.contains("guna")) {
                                // An entry "P123: Guna score:24" splits into "P123:", "Guna" and
                                // "score:24", giving key "P123" and value "24". The value is
                                // passed through getFieldDefault before caching, and an entry with
                                // too few words throws into the catch below.
                                val words = entry.split(Regex("\\s+")).toTypedArray()
                                val key = words[0].split(":").toTypedArray()[0].trim { it <= ' ' }
                                val value = words[2].split(":").toTypedArray()[1].trim { it <= ' ' }
                                val score = appUtils.getFieldDefault(value).toString()
                                gunaScoreCache.put(key, score)
                            }
                        }
                        // The list is refreshed only after every entry parsed; any exception skips
                        // the refresh and is only logged.
                        view!!.refreshList()
                    } catch (e: Exception) {
                        crashlyticsReporter.logException(e)
                    }
                }

                // A failed score fetch has no effect on the screen.
                override fun onFailure(tag: Any?, error: Throwable?) {}
            })
        }
    }

    /**
     * Types 12 and 24 show a send-reminder text only when the current page has profiles; every
     * other case hides it.
     */
    private fun updateTabText() {
        val listingType = srpBundles.getMatchType()
        if (listingType == 12 || listingType == 24) {
            if (searchResult != null && searchResult!!.profiles != null && searchResult!!.profiles!!.size > 0) {
                val tabTextRes = if (listingType == 12) {
                    R.string.interestSentTabText
                } else {
                    R.string.expiringInterestTabText
                }
                val tabText = resourceResolver.getString(tabTextRes)
                view!!.showSendReminderText(tabText)
                return
            }
        }
        view!!.hideSendReminderText()
    }

    /**
     * Used after the verification tuple is dismissed: with no profiles on the page it switches to
     * the error and empty-state layout, reading the message from searchResult.
     */
    private fun showEmptyIfNoProfiles() {
        val profiles = searchResult?.profiles
        if (profiles == null || profiles.isEmpty()) {
            view!!.hideList()
            view!!.showErrorLayout(-1)
            view!!.setErrorMessage(searchResult!!.noresultsmessage)
            view!!.refreshToolbar()
            showEmptyState()
        }
    }

    /**
     * Only types 13 and 14 qualify, and both layers need at least one profile. The RCB plan layer
     * wins when showRcbLayer is "true"; otherwise a "true" membership pitch flag shows the
     * membership layer.
     */
    private fun showRcbLayer() {
        if (srpBundles.getMatchType() != 14 && srpBundles.getMatchType() != 13) {
            return
        }
        if (isFlagSet(searchResult!!.showRcbLayer) && searchResult!!.profiles!!.size >= 1) {
            tracking("ShowwidgetAccepted3")
            view!!.showRcbPlanLayer(buildRcbMessage(), resourceResolver.getString(R.string.rcb_positive_button_text))
            return
        }
        if (isFlagSet(searchResult!!.displayMembershipPitch) && searchResult!!.profiles!!.size >= 1) {
            view!!.showRcbMembershipLayer(searchResult!!.membershipPitchTitle, searchResult!!.membershipButtonTittle)
        }
    }

    /**
     * For match type 5, the tuple is shown only when both its info and its position are present;
     * result must be non-null.
     */
    private fun showVerificationTuple(result: TemplateSearchResult?) {
        if (srpBundles.getMatchType() == 5) {
            if (result!!.profileVerificationTupleInfo != null && result.verifiedTuplePosition != null) {
                view!!.updateVerificationInfo(result.profileVerificationTupleInfo, result.verifiedTuplePosition)
            }
        }
    }

    // The featured profiles row takes the first position in the list
    private fun adjustPosition(position: Int): Int {
        // With featured profiles present, list position 4 maps to profile offset 3.
        return if (featuredList != null && featuredList!!.size > 0) position - 1 else position
    }

    /**
     * Returns the index of the first profile with a filter reason and sets the privileged-search
     * flag. Until buildRequestParams or a changed search id resets that flag, every later call
     * returns -1.
     */
    private fun findFirstFilteredIndex(list: List<TemplateProfile>?): Int {
        if (!srpBundles.isPrivilegedSearch() && list != null) {
            for (i in 0 until list.size) {
                if (!TextUtils.isEmpty(list[i].filterReason)) {
                    srpBundles.setPrivilegedSearch(true)
                    return i
                }
            }
        }
        return -1
    }

    /**
     * Types 1, 2, 6 and 22 post a ShowEvent. Types 13 and 14 request the accepted-members callback
     * list when the network is enabled, and every other case shows the connection error.
     */
    override fun onViewAcceptedMembers() {
        val type = srpBundles.getMatchType()
        if (type != 2 && type != 1 && type != 22 && type != 6) {
            if (networkManager.isEnabled() && (type == 13 || type == 14)) {
                view!!.showBlockingLoader()
                val params: MutableMap<String, String> = HashMap()
                params["rcbResponse"] = "N"
                params["device"] = "Android_app"
                params["channel"] = "JSAA"
                params["callbackSource"] = "Accepted_Members_List"
                searchApi.fetchProfilesByParams(params, this)
            } else {
                showConnectionError()
            }
            return
        }
        JS.getInstance().factory.modelStore.postEvent(ShowEvent())
    }

    /**
     * Offline, only the connection error is shown. Online, types 1, 2, 6 and 22 mark a
     * partner-preference change and open the profile screen, 13 and 14 open the callback request,
     * and other types do nothing.
     */
    override fun onAcceptMember() {
        val type = srpBundles.getMatchType()
        if (networkManager.isEnabled()) {
            if (type == 2 || type == 1 || type == 22 || type == 6) {
                userSession!!.setDppChangeRequested(type, true)
                view!!.openMyProfile(21, 1)
            } else if (type == 14 || type == 13) {
                tracking("RCBAccepted" + searchResult!!.rcbVariant)
                view!!.openRequestCallback(type, "JSAMemAccept1")
            }
        } else {
            showConnectionError()
        }
    }

    /**
     * Builds one impression event for a batch and sends it. trackingInfoList must be non-null.
     * Each profile is tagged with the bundle's stored search id, not the searchResult field's, or
     * "0" when that id is empty.
     */
    override fun sendImpressions(trackingInfoList: List<TrackingInfo>?) {
        // The send time uses an English, GMT-based day, date and time pattern, so it does not
        // depend on the device locale or time zone.
        val dateFormat = SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss 'GMT'", Locale.ENGLISH)
        dateFormat.timeZone = TimeZone.getTimeZone("GMT")
        val impressionInfo = UserImpressionInfo.Builder()
        impressionInfo.withAppId(103)
        impressionInfo.withDeviceType("APP")
        impressionInfo.withEventName("js_impressions")
        impressionInfo.withEventId("028dc326-c506-26ba-8896-5ea2953465ce-1543556681065")
        impressionInfo.withTenantId("11")
        impressionInfo.withProfileIdPg(userSession!!.getProfileID())
        impressionInfo.withAuthChecksum("0")
        impressionInfo.withDeviceId(userSession!!.getDeviceId())
        impressionInfo.withTimestamp(System.currentTimeMillis())
        impressionInfo.withSendTime(dateFormat.format(System.currentTimeMillis()))
        impressionInfo.withScreenResolution(srpBundles.getSearchSource().orEmpty())
        impressionInfo.withPageName("search listing")
        impressionInfo.withRefEventName("js_impressions")
        impressionInfo.withUrl("https%3A%2F%2Fwww.matrimony.example%2Fsearch%2FjustJoinedMatches%3Fham%3D1")
        impressionInfo.withReferrer("http%3A%2F%2Fmain.matrimony.example%3A8090%2Fsearch%2FAdvancedSearch")
        impressionInfo.withRefEventId(AppUtils2.generateRandomId())
        val profileInfoList = ArrayList<ProfileInfo>()
        for (trackingInfo in trackingInfoList!!) {
            val bundleResult = srpBundles.getSearchResult()
            val searchId: CharSequence? = bundleResult?.searchId
            val resolvedSearchId: String? = if (!(searchId == null || searchId.length == 0)) {
                srpBundles.getSearchResult()?.searchId
            } else {
                "0"
            }
            profileInfoList.add(ProfileInfo.forTrackingInfo(trackingInfo, resolvedSearchId,
                if (!isNullOrEmpty(searchBasedParam)) searchBasedParam else ""))
        }
        impressionInfo.withProfileList(profileInfoList)
        searchApi.sendImpression(impressionInfo.build())
    }

    /**
     * Called at the end of the list. With no result it loads page 1. A "10" status in the result
     * or in errorBody, held-back profiles, or a missing next-page flag stop it. A "true" flag
     * loads the next page or shows a retry; otherwise a footer matching the match type is shown.
     */
    override fun onScrollEnd() {
        if (searchResult == null) {
            loadPage(1)
            return
        }
        if ("10".equals(searchResult!!.responseStatusCode, ignoreCase = true)) return
        if (errorBody != null && "10".equals(errorBody!!.responseStatusCode, ignoreCase = true)) return
        if (hasFilteredProfiles()) return
        if (isNullOrEmpty(searchResult!!.isNextpageAvail)) return
        if (java.lang.Boolean.valueOf(searchResult!!.isNextpageAvail)) {
            // pageIndex "3" requests page 4; pageIndex must be numeric here.
            val nextPage = Integer.parseInt(searchResult!!.pageIndex!!) + 1
            if (networkManager.isEnabled()) {
                view!!.showPaginationError(null)
                loadPage(nextPage)
                return
            }
            view!!.showRetryError("Check your connection and Tap to load more profiles")
            return
        }
        when (srpBundles.getMatchType()) {
            2 -> view!!.showFooterInfo("Go To My Matches")
            6 -> view!!.showFooterInfo("See All Your Matches")
            11 -> view!!.showEndOfListMessage("Archived Interests")
            // Type 22 shows its footer only when the response allows other interests.
            22 -> if (searchResult!!.showOtherInterest) {
                view!!.showFooterNotice("Other Interests")
            }
        }
    }

    override fun onRefreshRequested() {
        view!!.refreshList()
    }

    /**
     * Reloads page 1 only when nothing has loaded, the last state was a disconnect and free-text
     * search is off; every call then records the reconnect.
     */
    override fun onNetworkConnected() {
        if (searchResult == null && networkState == NET_DISCONNECTED && !isFreeTextSearchActive()) {
            view!!.showBlockingLoader()
            loadPage(1)
            AppLogger.debug("onNetworkConnected :: fetch Profile")
        }
        networkState = NET_RECONNECTED
        AppLogger.debug("onNetworkConnected :: NET_RECONNECTED")
    }

    override fun onNetworkDisconnected() {
        networkState = NET_DISCONNECTED
        AppLogger.debug("onNetworkDisConnected :: NET_DISCONNECTED")
    }

    /**
     * The source is suffixed with the sanitized screen name, so spaces in it become underscores.
     */
    override fun onMembershipPitchShown() {
        tracking("New Membership Pitch")
        view!!.openMembershipWelcomeWithSource("MembershipPitchAcceptance_JSAA_" + sanitizeForUrl(srpBundles.getSourceType()))
    }

    /**
     * While a contact request is pending, further calls are ignored until onSuccess or onError
     * clears the flag. The cast requires contactInterface to be a ContactParams, or a
     * ClassCastException is thrown.
     */
    override fun onContactRequest(profileChecksum: String?, contactInterface: ContactInterface) {
        if (!contactRequestInProgress) {
            contactRequestInProgress = true
            view!!.showBlockingLoader()
            searchApi.fetchProfilesForFilter(profileChecksum, contactInterface as ContactParams, this)
        }
    }

    /**
     * Unlike onPhotoProfileOpen this checks neither login nor network, and tracks only after
     * opening the details.
     */
    override fun onPhotoClick(checksum: String?, position: Int, list: ArrayList<TemplateProfile>?) {
        val photoClickInfo = buildPhotoClickInfo(buildProfileParamsBySearch(adjustPosition(position)), list)
        view!!.openSingleProfileDetails(photoClickInfo)
        tracking("Photo leading to profile page")
    }

    /**
     * Logged-out members get the login screen with the source; logged in but offline, only the
     * connection error is shown.
     */
    override fun onPhotoProfileOpen(checksum: String?, source: String?, position: Int, list: ArrayList<TemplateProfile>?) {
        if (userSession!!.isLoggedIn()) {
            if (networkManager.isEnabled()) {
                tracking("Photo leading to profile page")
                val photoClickInfo = buildPhotoClickInfo(buildProfileParamsBySearch(adjustPosition(position)), list)
                view!!.openProfileDetails(photoClickInfo)
            } else {
                showConnectionError()
            }
        } else {
            view!!.openLoginWithMessage(source)
        }
    }

    override fun onPhotoProfileOpenAlt(checksum: String?, source: String?, position: Int, list: ArrayList<TemplateProfile>?) {
        if (userSession!!.isLoggedIn()) {
            if (networkManager.isEnabled()) {
                tracking("Photo leading to profile page")
                val photoClickInfo = buildPhotoClickInfo(buildProfileParamsBySearch(adjustPosition(position)), list)
                view!!.openProfileDetails(photoClickInfo)
            } else {
                showConnectionError()
            }
        } else {
            view!!.openLoginWithMessage(source)
        }
    }

    /**
     * The network is checked first and tracking happens before the login check. A status of
     * "Request" starts the touch-point fetch, "LOGIN" opens login, and anything else, null
     * included, shows error 7.
     */
    override fun onRequestPhoto(checksum: String?, status: String?) {
        if (networkManager.isEnabled()) {
            tracking("Request Photo")
            if (!userSession!!.isLoggedIn()) {
                view!!.openLogin()
                return
            }
            if (status.equals("Request", ignoreCase = true)) {
                view!!.showBlockingLoader()
                searchApi.fetchByTouchPoint(checksum, status, this)
            } else if (status.equals("LOGIN", ignoreCase = true)) {
                view!!.openLogin()
            } else {
                view!!.showError(7)
            }
        } else {
            showConnectionError()
        }
    }

    /**
     * Retrying reuses the end-of-list logic, so it loads page 1 or the next page depending on what
     * is already stored.
     */
    override fun onRetryLoad() {
        if (networkManager.isEnabled()) {
            onScrollEnd()
            view!!.hideErrorLayout()
        } else {
            view!!.showError(4)
        }
    }

    /**
     * Nothing happens before a result exists; the session decides between saving the search and
     * opening the saved-search list.
     */
    override fun onSaveSearchClick() {
        if (searchResult == null) {
            return
        }
        if (userSession!!.canSaveSearch()) {
            view!!.openSaveSearch(searchResult!!.searchId)
        } else {
            view!!.openSavedSearchListing(searchResult!!.searchId)
        }
    }

    /**
     * Ignores results without a search id or without a view. Only when a result is already stored
     * and the id differs does it reset the listing, held profiles and per-search flags, then
     * re-apply the page. With no stored result, searchResult stays null and only the search type
     * and chicklets are updated.
     */
    override fun onSearchResultUpdated(result: TemplateSearchResult?) {
        if (result?.searchId == null) return
        if (!isViewAttached()) return
        if (this.searchResult != null) {
            if (isSearchIdChanged(this.searchResult!!.searchId, result.searchId)) {
                view!!.resetListing()
                (pendingSearchResult?.profiles as MutableList<TemplateProfile>?)?.clear()
                srpBundles.setPrivilegedSearch(false)
                membershipPitchShown = false
                srpBundles.setNewSearch(false)
                applySearchResult(result)
                if (result.featuredProfiles != null) {
                    view!!.appendFeaturedProfile(result.featuredProfiles)
                } else {
                    featuredList = null
                }
                if (result.profiles != null) {
                    val filterIndex = findFirstFilteredIndex(result.profiles)
                    filterProfiles(filterIndex, result)
                    applyProfileResults(result, filterIndex, shouldShowRating(), showOutstandingPitch(result.profiles),
                        getSortTypeForSource())
                }
            }
        }
        srpBundles.setStype(result.sType)
        view!!.setSearchType(result)
        view!!.setupChicklets(result, getExtraParams())
    }

    override fun onPageSelected(position: Int) {
        updateTabText()
    }

    override fun onScrollToTop() {
        view!!.scrollToTop()
    }

    /**
     * Builds the model twice, and each build re-parses the query into searchExtraParams.
     */
    fun saveRecentSearch(searchSummary: SearchSummary?) {
        if (recentSearchStore != null && !isNullOrEmpty(buildRecentSearch(searchSummary).searchID)) {
            recentSearchStore.saveRecentSearches(buildRecentSearch(searchSummary))
        }
    }

    /**
     * Offline, only the connection error is shown. Online, a second tap while a verification
     * request is pending is ignored.
     */
    override fun onVerifiedIconClick(profileChecksum: String?, username: String?) {
        if (networkManager.isEnabled()) {
            if (!verificationCalled) {
                verificationCalled = true
                val params: MutableMap<String, String?> = HashMap()
                params["profilechecksum"] = profileChecksum
                searchApi.fetchWithSource(params, this, username)
                tracking("Verified Icon click")
            }
        } else {
            showConnectionError()
        }
    }

    override fun onNameRequested() {
        view!!.openAadhaarVerification(if (searchResult != null) searchResult!!.nameOfUser else "")
    }

    fun setPendingCoachmarkKey(key: String?) {
        pendingCoachmarkKey = key
    }

    override fun onFilterClick() {
        view!!.openFilter()
    }

    override fun onMembershipPitchTap(screenReferral: String?) {
        tracking("New Membership Pitch")
        view!!.openMembershipWelcomeWithSource(screenReferral + "_" + sanitizeForUrl(srpBundles.getSourceType()))
    }

    override fun onEmptyClick() {
        view!!.openUpgradeFromListing()
    }

    /**
     * A message is published only while the session reports impression tracking enabled; that
     * nullable flag is unwrapped with !!.
     */
    override fun onPublishInfo(trackingInfo: TrackingInfo?) {
        val isOnlineTrackingEnabled = userSession!!.isImpressionTrackingEnabled()
        if (isOnlineTrackingEnabled!!) {
            publishSubject.onNext(PublishInfoMessage.from(trackingInfo, Int.MIN_VALUE, true))
        }
    }

    /**
     * Only match type 5 drops the tuple from the stored result, so showEmptyIfNoProfiles no longer
     * treats it as content.
     */
    override fun onVerificationDismissed() {
        if (srpBundles.getMatchType() == 5) {
            searchResult!!.profileVerificationTupleInfo = null
            view!!.removeMembershipTouchPoint()
            showEmptyIfNoProfiles()
        }
    }

    /**
     * Starts a new search: clears the stored result, accumulated profiles, listing and per-search
     * flags, builds parameters by match type and calls fetchVideoListing. The previous result is
     * captured first so types 1 and 2 can carry values from it. Types without a case send empty
     * parameters.
     */
    override fun buildRequestParams() {
        val previousResult = searchResult
        searchResult = null
        profileList.clear()
        view!!.resetListing()
        srpBundles.setPrivilegedSearch(false)
        membershipPitchShown = false
        val params: MutableMap<String, String> = HashMap()
        val retainSearchType = srpBundles.getRetainSearchType()
        when (srpBundles.getMatchType()) {
            60 -> {
                ContactParams.addParams("matchalerts=1", params)
                params["isNewCount"] = "1"
                if (!isNullOrEmpty(retainSearchType)) {
                    params["retainSearchType"] = retainSearchType!!
                }
            }
            10000 -> params.putAll(customParams)
            0 -> {
                appUtils.addSearchFormDataToParams(userSession!!, params)
                ContactParams.addParams("searchBasedParam=quicksearchband", params)
            }
            1 -> {
                ContactParams.addParams("partnermatches=1", params)
                // For type 1 a bundle retainSearchType overrides stype: previous sType "A" with
                // retain "B" sends stype "B" and retainSearchType "A".
                if (previousResult != null && !isNullOrEmpty(previousResult.sType)) {
                    params["stype"] = previousResult.sType ?: ""
                    params["retainSearchType"] = previousResult.sType ?: ""
                }
                if (!isNullOrEmpty(retainSearchType)) {
                    params["stype"] = retainSearchType!!
                }
                val notificationKey: CharSequence? = srpBundles.getNotificationKey()
                if (!(notificationKey == null || notificationKey.length == 0)) {
                    params["notificationKey"] = srpBundles.getNotificationKey()!!
                }
                val messageId: CharSequence? = srpBundles.getMessageId()
                if (!(messageId == null || messageId.length == 0)) {
                    params["messageId"] = srpBundles.getMessageId()!!
                }
            }
            2 -> {
                ContactParams.addParams("justJoinedMatches=1", params)
                if (previousResult != null && !isNullOrEmpty(previousResult.newTagJustJoinDate)) {
                    params["newTagJustJoinDate"] = previousResult.newTagJustJoinDate!!
                }
                if (!isNullOrEmpty(retainSearchType)) {
                    params["retainSearchType"] = retainSearchType!!
                }
            }
            3 -> ContactParams.addParams("twowaymatch=1", params)
            4 -> ContactParams.addParams("reverseDpp=1", params)
            5 -> {
                ContactParams.addParams("verifiedMatches=1", params)
                ContactParams.addParams("checkIsUserVerifed = 1", params)
            }
            6 -> {
                ContactParams.addParams("matchalerts=1", params)
                if (!isNullOrEmpty(retainSearchType)) {
                    params["retainSearchType"] = retainSearchType!!
                }
            }
            7 -> {
                params["searchBasedParam"] = "kundlialerts"
                params["kundlialerts"] = "1"
            }
            else -> {}
        }
        searchApi.fetchVideoListing(params, this)
    }

    /**
     * Replaces the page's profiles with the held-back ones and clears pendingSearchResult, so
     * hasFilteredProfiles turns false and paging resumes. The privileged flag is already set at
     * this point, so the filter index normally comes back as -1.
     */
    override fun showFilteredProfiles() {
        val profiles = searchResult!!.profiles!! as MutableList<TemplateProfile>
        profiles.clear()
        profiles.addAll(pendingSearchResult!!.profiles!!)
        pendingSearchResult = null
        val filterIndex = findFirstFilteredIndex(profiles)
        applyProfileResults(searchResult, filterIndex, shouldShowRating(), showOutstandingPitch(profiles), getSortTypeForSource())
    }

    /**
     * Only profiles whose newOrNot is "N" in any case are reported, and each user name only once.
     */
    override fun onProfileViewed(profile: TemplateProfile?) {
        if (profile?.newOrNot != null && profile.newOrNot.equals("N", ignoreCase = true)) {
            val userName = profile.userName
            if (!newProfileNames.contains(userName)) {
                newProfileNames.add(userName!!)
                searchApi.fetchByTag(profile.profileChecksum!!)
            }
        }
    }

    /**
     * Dispatches a response by the tag the remote source passes back. Nothing runs without a view;
     * otherwise the contact guard and errorBody are reset for every tag before the branch runs.
     */
    override fun onSuccess(responseData: TemplateCommonMetaData?, tag: Int, extra: Any?) {
        if (!isViewAttached()) {
            return
        }
        contactRequestInProgress = false
        errorBody = null
        when (tag) {
            // Tag 100 stores the page as a search result. When the checker returns true,
            // processing stops there. A failing cast or render is routed to onError with the same
            // tag.
            100 -> {
                try {
                    val result = responseData as TemplateSearchResult
                    this.searchResult = result
                    if (responseChecker.canAcceptTemplate(result)) {
                        return
                    }
                    pageIndexCheck = false
                    renderOrFetch()
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    onError(ex, tag, extra)
                }
            }
            // The verification guard is released first. Status "0" shows the badge, and any
            // positive integer status shows error 7.
            200 -> {
                verificationCalled = false
                val verificationData = responseData as VerificationData
                if (responseChecker.canAcceptTemplate(verificationData)) {
                    return
                }
                val responseStatusCode = verificationData.responseStatusCode
                if (responseStatusCode != null && responseStatusCode == "0") {
                    view!!.showVerificationBadge(verificationData)
                    return
                }
                if (verificationData.responseStatusCodeInt > 0) {
                    view!!.showError(7)
                }
            }
            300 -> {
                val onlinePresenceData = responseData as OnlinePresenceData?
                if (onlinePresenceData?.onLineListData != null) {
                    val onLineListData = onlinePresenceData.onLineListData!!
                    val hasOnlineUsers = !onLineListData.isEmpty()
                }
            }
            // Without extra, error 7 is shown. A missing or non-zero status shows error 7 and
            // returns. Otherwise the image button is updated for the "profileChecksum" in extra.
            // An error label under 80 characters goes to a snackbar, and longer labels or missing
            // labels open the details dialog.
            400 -> {
                if (extra != null) {
                    val responseStatusCode = responseData?.responseStatusCode
                    if (responseData == null || responseStatusCode == null || Integer.parseInt(responseStatusCode) != 0) {
                        view!!.hideBlockingLoader()
                        view!!.showError(7)
                        return
                    }
                    val photoResponse = responseData as TemplateImageButtonResponse
                    val checksum = (extra as HashMap<*, *>)["profileChecksum"] as String?
                    view!!.updateImageButton(photoResponse, checksum)
                    if (photoResponse.actionDetails != null) {
                        if (!isNullOrEmpty(photoResponse.actionDetails!!.errMsgLabel)) {
                            if (photoResponse.actionDetails!!.errMsgLabel!!.length < 80) {
                                view!!.showSnackbar(photoResponse.actionDetails!!.errMsgLabel, 0)
                            } else {
                                view!!.showActionDetailsDialog(photoResponse.actionDetails)
                            }
                        } else {
                            view!!.showActionDetailsDialog(photoResponse.actionDetails)
                        }
                    }
                } else {
                    view!!.showError(7)
                }
                view!!.hideBlockingLoader()
            }
            // extra must be the parameter map; the cast is unchecked.
            500 -> {
                view!!.hideBlockingLoader()
                if (extra != null) {
                    @Suppress("UNCHECKED_CAST")
                    val paramsMap = extra as HashMap<String, String>
                    view!!.openFilterSettings(paramsMap)
                }
            }
            // A non-zero status shows the response message in a snackbar. Without action details
            // the contact layer is hidden; with contact sections the full actions are shown,
            // otherwise the simpler contact layer. The status must be numeric and non-null.
            600 -> {
                view!!.hideBlockingLoader()
                val buttonsActions = responseData as TemplateButtonsActions
                if (responseChecker.canAcceptTemplate(buttonsActions)) {
                    return
                }
                if (Integer.parseInt(buttonsActions.responseStatusCode!!) != 0) {
                    view!!.showSnackbar(buttonsActions.responseMessage, 0)
                    return
                }
                val paramsHelper = extra as ContactInterface
                val actionDetails = buttonsActions.actionDetails
                if (actionDetails == null) {
                    view!!.hideContactLayer()
                } else if (actionDetails.contactSections != null) {
                    view!!.showContactActions(buttonsActions, paramsHelper)
                } else {
                    view!!.showContactLayer(paramsHelper, buttonsActions.actionDetails)
                }
            }
            // The snackbar and header removal need status "0" and a status equal to the success
            // string; any other status shows the response message.
            700 -> {
                view!!.hideBlockingLoader()
                if ("0" == responseData?.responseStatusCode) {
                    val response = responseData as RcbNoButtonResponse
                    if (resourceResolver.getString(R.string.success).equals(response.status, ignoreCase = true)) {
                        view!!.showSnackbar(response.successMsg, 0)
                        view!!.removeHeaders()
                    }
                } else {
                    view!!.showSnackbar(responseData?.responseMessage, 0)
                }
            }
            // An error object is shown as is; otherwise the listing refresh uses the lowercase
            // "profilechecksum" key of extra, unlike tag 400.
            800 -> {
                view!!.hideBlockingLoader()
                val buttonsActions = responseData as TemplateButtonsActions
                val errorObject = buttonsActions.actionDetails?.errorObject
                if (errorObject != null) {
                    view!!.showErrorObject(errorObject)
                } else {
                    view!!.postListingRefresh((extra as Map<*, *>?)?.get("profilechecksum") as String?)
                }
            }
            // Unlike tag 100, this path skips the checker and the template fetch and renders at
            // once.
            900 -> {
                try {
                    this.searchResult = responseData as TemplateSearchResult
                    renderSearchResult()
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    onError(ex, tag, extra)
                }
            }
        }
    }

    override fun cancelPendingRequests() {
        searchApi.clearCache()
    }

    override fun onSaveFilter(filter: String?) {
        userSession!!.setSelectedFilter(filter)
    }

    override fun isInitiateAction(action: String?): Boolean {
        return "INITIATE".equals(action, ignoreCase = true)
    }

    /**
     * Must run before any method that reads srpBundles, since reading the lateinit field earlier
     * throws. It also adopts the bundle's stored result as the current one.
     */
    override fun setSearchBundles(bundles: SrpBundles) {
        srpBundles = bundles
        searchResult = bundles.getSearchResult()
    }

    /**
     * Called when the template fetch from renderOrFetch returns. A model with profiles is kept as
     * the touch point, and rendering proceeds either way.
     */
    override fun onResult(model: TemplateMemberShipTouchPointModel?) {
        if (model?.profiles != null) {
            srpBundles.setMembershipTouchPoint(model)
        }
        renderSearchResult()
    }

    override fun onSaveSearchPrompt(promptShown: Boolean, accepted: Boolean) {
        userSession!!.setSaveSearchPromptShown(promptShown)
        logTrackingEvent("Save Search Prompt", if (accepted) "Yes, sure" else "No, thanks")
    }

    /**
     * Irreversible for this presenter; later pages keep their filtered profiles in view.
     */
    override fun disableFiltering() {
        filteringDisabled = true
    }

    override fun requestOnlinePresence() {
        view!!.showBlockingLoader()
        searchApi.fetchDefaultListing(this)
    }

    /**
     * The callback is local, so tag-based handling in onSuccess and onError is not involved;
     * failures are mapped to an error type for the view.
     */
    override fun onRateProfile(profileChecksum: String?, filter: String?, source: String?) {
        view!!.showBlockingLoader()
        searchApi.fetchPagedListing(profileChecksum, filter, source, "M", object : SearchResultRemoteSource.ActionCallback<TemplateCommonMetaData> {
            override fun onComplete() {
                view!!.hideBlockingLoader()
                view!!.removeRatingCard()
                view!!.showSnackbar(resourceResolver.getString(R.string.your_rating_saved), 0)
            }

            override fun onFailure(error: Throwable?) {
                view!!.hideBlockingLoader()
                val errorType = MyJsErrorMapper.instance.getErrorCode(error)
                view!!.showError(errorType)
            }
        })
    }

    /**
     * Handles a failed request by tag. Without a view nothing runs; otherwise the contact guard,
     * loader and errorBody are reset. Tags 200, 400, 600 and 800 end inside the switch, and
     * unknown tags return silently.
     */
    override fun onError(throwable: Throwable?, tag: Int, extra: Any?) {
        if (!isViewAttached()) {
            return
        }
        contactRequestInProgress = false
        view!!.hideBlockingLoader()
        errorBody = null
        when (tag) {
            // Tags 100 and 900 fall through to the shared search-error handling after the switch.
            100, 900 -> {
            }
            200 -> {
                verificationCalled = false
                val errorType = MyJsErrorMapper.instance.getErrorCode(throwable)
                view!!.showError(errorType)
                return
            }
            400 -> {
                if (extra != null) {
                    val checksum = (extra as HashMap<*, *>)["profileChecksum"] as String?
                    view!!.postProfileChecksum(checksum)
                    return
                }
                view!!.showError(7)
                return
            }
            600, 800 -> {
                val errorType = MyJsErrorMapper.instance.getErrorCode(throwable)
                view!!.showError(errorType)
                view!!.showInitialError(null)
                return
            }
            else -> return
        }
        val errorType = MyJsErrorMapper.instance.getErrorCode(throwable)
        // A search-id expiry records errorBody so onScrollEnd stops paging. With profiles already
        // shown, the list stays and only an error is raised. Otherwise the list is hidden and the
        // error_type message for the mapped code is shown, so that code must index inside the
        // array.
        if (throwable is JsCall.RequestUnsuccesfulIDExpireException) {
            errorBody = TemplateErrorBody()
            errorBody!!.responseMessage = throwable.responseMessage
            errorBody!!.responseStatusCode = JsCall.RESPONSE_CODE_SEARCH_ID_EXPIRED_RESPONSE_STATUS_CODE
            view!!.showConnectionError(throwable.responseMessage)
        } else if (profileCount > 0) {
            view!!.showError(errorType)
            view!!.showInitialError(null)
            notifyEmptyStateChanged(true)
        } else {
            view!!.hideList()
            view!!.showErrorLayout(0)
            view!!.showInitialError(null)
            val message = resourceResolver.getStringArray(R.array.error_type)
            view!!.setErrorMessage(message[errorType])
            notifyEmptyStateChanged(false)
        }
    }

    /**
     * Requests one page along one of three paths. Type 70 uses a key-based fetch, types above 10
     * other than 10000 use the search listing, and all others use fetchVideoListing with the
     * fresh-load flag. The quick-search value is applied after the free-text one, so it wins when
     * both are active.
     */
    override fun loadPage(page: Int) {
        this.currentPage = page
        requestParams = SearchParamMapper.buildSrpParams(srpBundles, page)
        if (isFreeTextSearchActive()) {
            searchBasedParam = ftsParam
        }
        if (quickSearchBandActive) {
            searchBasedParam = quickSearchBandParam
        }
        if (srpBundles.getMatchType() == 70) {
            val params = requestParams
            if (params != null) {
                pageIndexCheck = true
                searchApi.fetchProfilesForKey(srpBundles.getSource(), params, this)
            }
            // For type 70 the loader is shown after the request is issued and only for page 1, and
            // isFreshLoad is left unchanged.
            if (page == 1) {
                view!!.showBlockingLoader()
            }
            return
        }
        if (srpBundles.getMatchType() > 10 && srpBundles.getMatchType() != 10000) {
            // Type 12 selects the interest-sent coachmark and 13 the accepted-me one; every other
            // type on this path clears the key, so getCoachmarksToShow returns null.
            coachmarkKey = null
            when (srpBundles.getMatchType()) {
                12 -> coachmarkKey = "COACHMARK_KEY_INTEREST_SENT"
                13 -> coachmarkKey = "COACHMARK_KEY_ACCEPTED_ME"
            }
            pageIndexCheck = true
            searchApi.fetchSearchListing(requestParams, this)
            return
        }
        // Only this default path shows the blocking loader for page 1 and marks the load as fresh
        // for renderOrFetch.
        if (page == 1) {
            isFreshLoad = true
            view!!.showBlockingLoader()
        } else {
            isFreshLoad = false
        }
        val params = requestParams
        if (params != null) {
            pageIndexCheck = true
            searchApi.fetchVideoListing(params, this)
        }
    }

    /**
     * Same sender as tracking, but with caller-given action and label and no source-type
     * requirement.
     */
    override fun logTrackingEvent(action: String?, label: String?) {
        if (eventTracker != null) {
            if (userSession!!.isLoggedIn()) {
                val loginInfo = userSession.getUserLoginInfo()
                eventTracker.trackEvent(action, label, loginInfo!!.gender, null)
            } else {
                eventTracker.trackEvent(action, label, "Uregistered", null)
            }
        }
    }

    /**
     * Returns null when coachmarkKey is empty. Otherwise it stores the key as pending only if the
     * session says it was not yet shown, and it returns the pending key, which may still be "" or
     * one set earlier. Without login info the pending key comes back unchanged.
     */
    override fun getCoachmarksToShow(): String? {
        if (TextUtils.isEmpty(coachmarkKey)) return null
        if (userSession!!.getUserLoginInfo() != null) {
            val isCoachMarkShown = userSession.isCoachMarkShown("COACHMARK_KEY_SRP")
            val isCoachMarkJustJoinedShown = userSession.isCoachMarkShown("COACHMARK_KEY_INTEREST_SENT")
            val isCoachmarkAcceptedTab = userSession.isCoachMarkShown("COACHMARK_KEY_ACCEPTED_ME")
            coachmarkKey?.let {
                when (it) {
                    "COACHMARK_KEY_SRP" -> if (!isCoachMarkShown) pendingCoachmarkKey = "COACHMARK_KEY_SRP"
                    "COACHMARK_KEY_INTEREST_SENT" -> if (!isCoachMarkJustJoinedShown) pendingCoachmarkKey = "COACHMARK_KEY_INTEREST_SENT"
                    "COACHMARK_KEY_ACCEPTED_ME" -> if (!isCoachmarkAcceptedTab) pendingCoachmarkKey = "COACHMARK_KEY_ACCEPTED_ME"
                }
            }
        }
        return pendingCoachmarkKey
    }

    /**
     * Builds the album address from the profile URL and user name and cancels the request for it;
     * nothing happens without a user name.
     */
    override fun openAlbumUrl(userName: String?, token: String?) {
        if (userName != null) {
            searchApi.cancelRequest(ProfileUrls.url + "?username=" + userName + "&ul=1&page=album")
        }
    }

    override fun requiresProfileAccess(): Boolean {
        return userSession!!.isProfileAccessRequired()
    }

    /**
     * Stores the current device time in milliseconds as the last visit.
     */
    override fun recordLastVisit() {
        val session = userSession!!
        val calendar = Calendar.getInstance()
        session.setLastVisitTime(calendar.timeInMillis)
    }

    override fun getLastVisitedSearch(): String? {
        return userSession!!.getLastVisitedSearch()
    }

    /**
     * Re-renders a stored result, first removing its profiles from profileList so the append in
     * renderSearchResult does not duplicate them. It then marks the quick-search band active and
     * restarts the impression subscription.
     */
    override fun onResume() {
        if (srpBundles.isVerifiedUser()) {
            if (userSession!!.getUserLoginInfo() != null) {
                view!!.showSaveFilterDialog()
            }
        }
        view!!.refreshToolbar()
        if (searchResult != null) {
            quickSearchBandActive = true
            searchBasedParam = quickSearchBandParam
            profileList.removeAll(searchResult!!.profiles.orEmpty())
            renderSearchResult()
        }
        notifyEmptyStateChanged(false)
        subscribeToImpressions()
    }

    /**
     * Position 1 and position 0 get different tracking labels, and other positions open the
     * preview without tracking.
     */
    override fun onAlbumClick(album: PhotoVideoAlbum?, position: Int, profileChecksum: String?, gender: String?, profileName: String?) {
        if (networkManager.isEnabled()) {
            if (position == 1) {
                tracking("V_P_Icon_Listing")
            } else if (position == 0) {
                tracking("Album")
            }
            view!!.openAlbumPreview(album, position, profileChecksum, gender, profileName)
        } else {
            showConnectionError()
        }
    }

    override fun onSortClick() {
        view!!.openFilter()
    }

    override fun onProfileClick(basicProfileInfo: TemplateProfile?) {
        if (networkManager.isEnabled()) {
            view!!.openChat(basicProfileInfo)
        } else {
            showConnectionError()
        }
    }

    /**
     * getCoachmarksToShow runs twice; with no change in between, both calls return the same
     * pending key, which is marked shown and then cleared.
     */
    override fun onSaveCoachmark() {
        if (!TextUtils.isEmpty(getCoachmarksToShow())) {
            val session = userSession
            if (session != null) {
                session.markCoachMarkShown(getCoachmarksToShow()!!)
                setPendingCoachmarkKey(null)
            }
        }
    }

    /**
     * Both the free-text flag and a logged-in session are required.
     */
    override fun isFreeTextSearchActive(): Boolean {
        return userSession!!.isFreeTextSearch() && userSession.isLoggedIn()
    }

    /**
     * Dropping hamburgerDetails makes clearBadgeCount a no-op until it is set again.
     */
    override fun detachView(isPausing: Boolean) {
        hamburgerDetails = null
        super.detachView(isPausing)
    }

    override fun onShowBanner() {
        view!!.openMyProfile(8, 0)
    }

    /**
     * Only match type 11 posts the event carrying whether profiles are shown.
     */
    fun notifyEmptyStateChanged(hasProfiles: Boolean) {
        if (srpBundles.getMatchType() == 11) {
            JS.getInstance().factory.modelStore.postEvent(FlagEvent(hasProfiles))
        }
    }

    /**
     * Completes the subject, so it accepts no further items, and disposes the impression
     * subscription.
     */
    override fun onDestroyView() {
        publishSubject.onComplete()
        trackingSubscription?.dispose()
    }

    override fun onShowHeader() {
        view!!.openMyProfile(21, 1)
    }

    override fun onEditProfileRequested() {
        if (srpBundles.getMatchType() == 7) {
            view!!.openActivity(EditProfileActivity::class.java, 8)
        }
    }

    /**
     * Unlike the photo paths, the position is used without adjustPosition, so featured profiles do
     * not shift it.
     */
    override fun onProfileOpen(checksum: String?, source: String?, position: Int, list: ArrayList<TemplateProfile>?) {
        if (userSession!!.isLoggedIn()) {
            if (networkManager.isEnabled()) {
                val photoClickInfo = buildPhotoClickInfo(buildProfileParamsBySearch(position), list)
                view!!.openProfileDetails(photoClickInfo)
            } else {
                showConnectionError()
            }
        } else {
            view!!.openLoginWithMessage(source)
        }
    }

    override fun onActionClick(profileChecksum: String?, action: String?, position: Int) {
        if (networkManager.isEnabled()) {
            if (!userSession!!.isLoggedIn()) {
                view!!.openLogin()
            } else {
                view!!.showBlockingLoader()
                searchApi.fetchProfilesByQuery(profileChecksum, action, this)
            }
        } else {
            showConnectionError()
        }
    }

    /**
     * More than 3 days must have passed; exactly 3 days returns false.
     */
    fun isRatingDue(lastRatingTime: Long): Boolean {
        return AppUtils2.daysSince(lastRatingTime) > 3
    }

    /**
     * Passes the stored result, extra query parameters and free-text state to the filter screen;
     * offline, only the connection error is shown.
     */
    override fun onRefineClick(screenType: Int, gaScreenName: String?) {
        if (networkManager.isEnabled()) {
            tracking("Tap on refine icon")
            view!!.openSearchFilter(screenType, gaScreenName, searchResult, getExtraParams(), isFreeTextSearchActive())
        } else {
            showConnectionError()
        }
    }

    override fun onProfileLongPress(basicProfileInfo: TemplateProfile?) {
        if (networkManager.isEnabled()) {
            view!!.openChat(basicProfileInfo)
        } else {
            showConnectionError()
        }
    }

    override fun onRefreshTrigger() {}

    /** The archived-interests link or footer of an interest list. */
    override fun onArchiveInterestClicked() {
        tracking("Archived Interests")
        view!!.openShortlisted()
    }

    /** The other (filtered) interests link or footer of an interest list. */
    override fun onOtherInterestClicked() {
        tracking("Other Interests")
        view!!.openAcceptances()
    }

    /** The "my matches" footer: the partner matches of the member. */
    override fun openMyMatches() {
        tracking("Go To My Matches")
        view!!.openActivity(SearchResultActivity::class.java, 1)
    }

    /**
     * Values for networkState; its initial 0 matches neither, so a connect without a prior
     * disconnect never reloads.
     */
    companion object {
        private const val NET_DISCONNECTED = 1
        private const val NET_RECONNECTED = 2
    }
}
