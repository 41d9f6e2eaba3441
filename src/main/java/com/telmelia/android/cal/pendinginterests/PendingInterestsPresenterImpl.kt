/*
 * Drives the pending-interests screen. It loads the first page of received interests, sends accept
 * or decline calls with the server's tracking parameters, and keeps a per-checksum record of which
 * shown profiles were acted on. That record decides whether to reload the primary status URL (all
 * or some acted on) or fall back to the secondary one. Every async callback first checks
 * isViewAttached before touching the view. The view-facing methods use view!! directly, so they
 * expect a view to be attached when called.
 */
package com.telmelia.android.cal.pendinginterests

import com.telmelia.android.cal.ProfileVerificationListener
import com.telmelia.android.config.ScreenNames
import com.telmelia.android.config.SectionConfig
import com.telmelia.android.config.UrlConfigHolder
import com.telmelia.android.api.EventTracker
import com.telmelia.android.api.TemplateValidator
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.di.model.ContactActions
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.models.TemplateProfile
import com.telmelia.android.models.TemplateSearchResult
import com.telmelia.android.models.contactbtnmanager.TemplateButtonsActions
import com.telmelia.android.myjs.MyJsErrorMapper
import com.telmelia.android.searchresult.api.SearchResultRemoteSource
import com.telmelia.android.searchresult.api.SearchResultService

/**
 * threeMonthEoi switches the load filter, the analytics labels and whether viewAll opens the full
 * list. urlSuffix and eoiUrlSuffix are appended to the configured base URL for the primary and
 * secondary fetches.
 */
class PendingInterestsPresenterImpl(
      private val searchResultApiManager: SearchResultService,
      private val contactEngineApiManager: ContactActions,
      private val calApiManager: ProfileVerificationListener,
      private val preferenceManager: UserSessionStore,
      private val analyticsManager: EventTracker,
      private val responseChecker: TemplateValidator,
      private val errorTypes: Array<String>,
      private val urlSuffix: String?,
      private val eoiUrlSuffix: String?,
      private val threeMonthEoi: Boolean) : PendingInterestsPresenter() {
    /**
     * Holds the acted-on map and the tracking string for the current load. Both are replaced on
     * each successful load.
     */
    private val checksumTracker: ChecksumTracker
    /**
     * Read once in init, so later profile-ID changes in the session store are not seen by
     * analytics.
     */
    private val memberId: String?

    class ChecksumTracker {
        // Null until trackProfiles runs. Keys are checksums, and each value turns true once that
        // profile is accepted or declined.
        private var pendingMap: MutableMap<String?, Boolean>? = null // Checksum, whether action has been performed on it. True if performed
        // Leading '&' characters are stripped when CommonUtils.hasText accepts the value. For
        // example, "&&src=cal" is stored as "src=cal", while "&&" is stored as null.
        var tracking: String? = ""
            set(tracking) {
                var value = tracking
                if (CommonUtils.hasText(value)) {
                    // Strip leading '&' characters; nothing left means no tracking
                    var srcIndex = 0
                    val length = value!!.length
                    while (srcIndex < length && value[srcIndex] == '&') {
                        srcIndex++
                    }
                    value = if (srcIndex < length) value.substring(srcIndex) else null
                }
                field = value
            }

        // Builds a new map, which discards any state from an earlier load. Profiles with the same
        // checksum share one entry.
        fun trackProfiles(profiles: List<TemplateProfile>) {
            pendingMap = HashMap(profiles.size)
            for (profile in profiles) {
                (pendingMap as HashMap<String?, Boolean>)[profile.profileChecksum] = false
            }
        }

        // False before any load, so an untracked screen never counts as finished.
        fun allActed(): Boolean {
            if (pendingMap == null) return false
            for (processed in pendingMap!!.values) if (!processed) return false
            return true
        }

        // Throws if trackProfiles has not run. A checksum that is not already tracked is added as
        // acted, which can change allActed.
        fun markActed(checksum: String?) {
            pendingMap!![checksum] = true
        }

        // True as soon as any one tracked profile is acted on. closeCal uses this to choose which
        // fetch to run.
        val isPartiallyActed: Boolean
            get() {
                if (pendingMap == null) return false
                for (processed in pendingMap!!.values) if (processed) return true
                return false
            }
    }

    /**
     * The mark must happen before the allActed check, or the last action would not trigger the
     * reload. Acting on 2 of 3 profiles calls retryAfter(400) each time, and the third calls
     * fetchPrimary.
     */
    private fun markProfileDone(profileChecksum: String?) {
        // mark the profile as acted on
        checksumTracker.markActed(profileChecksum)
        if (checksumTracker.allActed()) {
            // We've been through all profiles. Fetch data again
            fetchPrimary()
        } else {
            // Else update the display
            view!!.retryAfter(400)
        }
    }

    /**
     * Both listener outcomes hide the loader and call showLoadError, so the view treats them the
     * same way.
     */
    private fun fetchSecondary() {
        view!!.showLoading()
        val url: String = (UrlConfigHolder.getUrlConfig().baseUrl + eoiUrlSuffix)
        calApiManager.fetchStatus(url, object : ProfileVerificationListener.ScreenActionListener {
            override fun onVerified() {
                if (isViewAttached()) {
                    view!!.hideLoading()
                    view!!.showLoadError()
                }
            }

            override fun onDismissed() {
                if (isViewAttached()) {
                    view!!.hideLoading()
                    view!!.showLoadError()
                }
            }
        })
    }

    /**
     * Same flow as fetchSecondary, but uses urlSuffix. It runs once every profile is acted on, or
     * on close after a partial pass.
     */
    private fun fetchPrimary() {
        view!!.showLoading()
        val url: String = (UrlConfigHolder.getUrlConfig().baseUrl + urlSuffix)
        calApiManager.fetchStatus(url, object : ProfileVerificationListener.ScreenActionListener {
            override fun onVerified() {
                if (isViewAttached()) {
                    view!!.hideLoading()
                    view!!.showLoadError()
                }
            }

            override fun onDismissed() {
                if (isViewAttached()) {
                    view!!.hideLoading()
                    view!!.showLoadError()
                }
            }
        })
    }

    /**
     * Only the first two "=" parts are used: "src=cal" adds src→cal, "a=b=c" adds a→b, and a value
     * with no "=" adds nothing.
     */
    private fun addTrackingParams(params: MutableMap<String, String>) {
        if (checksumTracker.tracking != null) {
            val tracking = checksumTracker.tracking!!.split("=").toTypedArray()
            if (tracking.size > 1) params[tracking[0]] = tracking[1]
        }
    }

    /**
     * The fourth argument is always null, and the member ID comes from construction time.
     */
    private fun trackEvent(label: String?, action: String?) {
        analyticsManager.trackEvent(label,
                action, memberId, null)
    }

    /**
     * Always asks for page 1 with the myjsCal flag, choosing the interest type from threeMonthEoi.
     */
    override fun loadPendingInterests() {
        view!!.showLoading()
        val params: MutableMap<String, String?> = HashMap()
        if (threeMonthEoi) {
            params["infoTypeId"] = SectionConfig.InterestType.GT_THREE_MONTH_EOI.value
        } else {
            params["infoTypeId"] = SectionConfig.InterestType.INTEREST_RECIEVED.value
        }
        params["pageNo"] = "1"
        params["myjsCal"] = "1"
        searchResultApiManager.fetchSearchResult(params, object : SearchResultRemoteSource.ResponseCallback<TemplateSearchResult> {
            override fun onSuccess(response: TemplateSearchResult?, pos: Int, obj: Any?) {
                if (isViewAttached()) {
                    view!!.hideLoading()
                    // Tracking is stored before the profile check, so an empty result still
                    // replaces it. A null response throws here.
                    checksumTracker.tracking = response!!.tracking
                    if (!CommonUtils.isEmptyList(response.profiles)) {
                        // Prefers the server total and falls back to the list size when it is
                        // missing or not numeric. Example: "25" gives 25 and shows the prompt;
                        // "abc" with 4 profiles gives 4.
                        var nResults: Int = try {
                            response.noOfResults?.toInt() ?: response.profiles!!.size
                        } catch (e: NumberFormatException) {
                            response.profiles!!.size
                        }
                        view!!.showResultCount(nResults)
                        if (nResults > 10)
                            view!!.showViewAllPrompt()
                        // Resets the acted-on map to exactly this page's profiles before they are
                        // shown.
                        checksumTracker.trackProfiles(response.profiles!!)
                        view!!.showProfiles(response.profiles)
                    } else {
                        // No profiles: load the secondary CAL instead
                        fetchSecondary()
                    }
                }
            }

            override fun onError(throwable: Throwable?, pos: Int, obj: Any?) {
                if (isViewAttached()) {
                    view!!.hideLoading()
                    view!!.showLoadError()
                }
            }
        })
    }

    /**
     * Throws if the profile or its checksum is null. The request carries the checksum plus any
     * tracking pair from the last load.
     */
    override fun acceptInterest(profile: TemplateProfile?) {
        view!!.showLoading()
        val label: String?
        val action: String
        if (threeMonthEoi) {
            label = "3MNEOICAL"
            action = "ACCEPT"
        } else {
            label = ScreenNames.screenNames.get("PendingInterestsCalActivity")
            action = "Accept"
        }
        trackEvent(label, action)
        val params: MutableMap<String, String> = HashMap()
        params["profilechecksum"] = profile!!.profileChecksum!!
        addTrackingParams(params)
        contactEngineApiManager.accept(1000, params, profile.profileChecksum, object : ContactActions.ContactAcceptCallback {
            override fun onSuccess(o: Any?, contactActionResponse: TemplateButtonsActions?, profileChecksum: String?) {
                if (isViewAttached()) {
                    view!!.hideLoading()
                    // When the validator accepts the response, the method stops with only the
                    // loader hidden.
                    if (responseChecker.canAcceptTemplate(contactActionResponse)) return
                    // Any status other than "0" is dropped silently. A "0" status with a non-empty
                    // errMsgLabel shows a toast, and the profile stays un-acted.
                    if (contactActionResponse != null && "0" == contactActionResponse.responseStatusCode) {
                        if (contactActionResponse.actionDetails != null && contactActionResponse.actionDetails!!.errMsgLabel != null && CommonUtils.hasLength(contactActionResponse.actionDetails!!.errMsgLabel)) {
                            view!!.showToast(contactActionResponse.actionDetails!!.errMsgLabel!!)
                            return
                        }
                        // Session state is updated before the row changes and the acted-on map is
                        // updated.
                        preferenceManager.onInterestAccepted()
                        view!!.updateAcceptedButtons(profileChecksum, contactActionResponse.buttonDetails)
                        markProfileDone(profileChecksum)
                    }
                }
            }

            override fun onFailure(o: Any?, profileChecksum: String?, throwable: Throwable?) {
                if (isViewAttached()) {
                    view!!.hideLoading()
                    // The mapped error code is used as an index into errorTypes, so it must fall
                    // inside that array's bounds.
                    view!!.showToast(errorTypes[MyJsErrorMapper.instance.getErrorCode(throwable)])
                }
            }
        })
    }

    override fun closeCal() {
        if (threeMonthEoi) trackEvent("3MNEOICAL", "CLOSE")
        // "Partially" here means at least one profile was acted on, including the case where all
        // were.
        if (checksumTracker.isPartiallyActed) {
            // The array is modified. Load again
            fetchPrimary()
        } else {
            // Load backup CAL
            fetchSecondary()
        }
    }

    /**
     * Mirrors acceptInterest, except that errors go to showDeclineError and the session store is
     * not told.
     */
    override fun declineInterest(profile: TemplateProfile?) {
        view!!.showLoading()
        if (threeMonthEoi) trackEvent("3MNEOICAL", "DECLINE") else trackEvent(ScreenNames.screenNames.get("PendingInterestsCalActivity"),
                "Decline")
        val params: MutableMap<String, String> = HashMap()
        params["profilechecksum"] = profile!!.profileChecksum!!
        addTrackingParams(params)
        contactEngineApiManager.decline(1000, params, profile.profileChecksum, object : ContactActions.ContactDeclineCallback {
            override fun onSuccess(o: Any?, contactActionResponse: TemplateButtonsActions?, profileChecksum: String?) {
                if (isViewAttached()) {
                    view!!.hideLoading()
                    if (responseChecker.canAcceptTemplate(contactActionResponse)) return
                    if (contactActionResponse != null && "0" == contactActionResponse.responseStatusCode) {
                        if (contactActionResponse.actionDetails != null && contactActionResponse.actionDetails!!.errMsgLabel != null && CommonUtils.hasLength(contactActionResponse.actionDetails!!.errMsgLabel)) {
                            view!!.showDeclineError(contactActionResponse.actionDetails!!.errMsgLabel!!)
                            return
                        }
                        view!!.updateDeclinedButtons(profileChecksum, contactActionResponse.buttonDetails)
                        markProfileDone(profileChecksum)
                    }
                }
            }

            override fun onFailure(o: Any?, profileChecksum: String?, throwable: Throwable?) {
                if (isViewAttached()) {
                    view!!.hideLoading()
                    view!!.showDeclineError(errorTypes[MyJsErrorMapper.instance.getErrorCode(throwable)])
                }
            }
        })
    }

    /**
     * Only the three-month mode opens the full list. Otherwise the view shows its empty state.
     */
    override fun viewAll() {
        if (threeMonthEoi) {
            trackEvent("3MNEOICAL", "VIEW ALL")
            view!!.openViewAll()
        } else {
            view!!.showEmptyState()
        }
    }

    override fun previewProfile(profile: TemplateProfile) {
        // open up the profile detail page for this profile
        val checksum = profile.profileChecksum
        // A null or empty checksum ignores the tap, with no event tracked.
        if (checksum == null || checksum.isEmpty()) return
        if (threeMonthEoi) trackEvent("3MNEOICAL", "PD")
        // Passes the tracking string from the most recent load, which may be null once its setter
        // strips it.
        view!!.openProfileDetail(checksum, profile.stype, checksumTracker.tracking)
    }

    /**
     * No cleanup is needed here because every callback checks isViewAttached itself.
     */
    override fun onDetached() {
    }

    override fun trackShown() {
        // Always uses the three-month label, whatever the value of threeMonthEoi.
        trackEvent("3MNEOICAL", "SHOW")
    }

    /**
     * Assigns the two vals declared without initializers, so the tracker exists before any method
     * can use it.
     */
    init {
        checksumTracker = ChecksumTracker()
        memberId = preferenceManager.getProfileID()
    }
}
