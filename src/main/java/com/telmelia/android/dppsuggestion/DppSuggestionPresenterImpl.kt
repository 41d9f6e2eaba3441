/*
 * Presents DPP suggestions. handleDppResponse renders an initial response and keeps its two button
 * URLs and match count, loadDppGroups sends a rating map and redraws the groups with a new count,
 * and the request methods call the status or template endpoints. The stored URLs are appended to
 * the configured base URL, so handleDppResponse must run before sendDppRequest or a successful
 * submitDppRequest fires. Every view call goes through view?, so on a detached view those calls do
 * nothing.
 */
package com.telmelia.android.dppsuggestion

import com.telmelia.android.cal.ProfileVerificationListener
import com.telmelia.android.config.UrlConfigHolder
import com.telmelia.android.api.EventTracker
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.editprofile.dpp.api.DppApi
import com.telmelia.android.models.CalResponseVO
import com.telmelia.android.models.TemplateCommonMetaData
import com.telmelia.android.myjs.MyJsErrorMapper

class DppSuggestionPresenterImpl(
    private val calApiManager: ProfileVerificationListener,
    private val ratingApiManager: DppApi,
    private val analyticsManager: EventTracker,
    private val preferencesManager: UserSessionStore,
    errorTypes: Array<String?>
) : DppSuggestionPresenter() {
    /**
     * Empty until handleDppResponse runs; while empty, the status calls go to the bare base URL.
     */
    private var secondStageButton1URL: String? = ""
    private var secondStageButton2URL: String? = ""

    /**
     * currentMatchCount keeps the count from handleDppResponse, while matchCount also takes each
     * later loadDppGroups count, so the two can differ after a reload.
     */
    private var currentMatchCount: String? = ""
    private var matchCount: String? = ""

    private fun submitRating(
        ratingObject: MutableMap<String, String>,
        callback: DppApi.DppResultCallback?,
        tag: String?
    ) {
        ratingApiManager.fetchDppSuggestions(ratingObject, callback, tag)
    }

    override fun refreshMatchCount() {
        view?.showCurrentMatchCount(currentMatchCount)
    }

    override fun sendDppRequest() {
        // Fires the second button's status call with no listener, and the empty state shows at
        // once without waiting for it.
        calApiManager.fetchStatus(
            UrlConfigHolder.getUrlConfig().baseUrl + secondStageButton2URL,
            null
        )
        view?.showEmptyState()
    }

    override fun handleDppResponse(calResponseVO: CalResponseVO?, tag: String?) {
        if (!CalResponseVO.Companion.isDppSuggestionsPresent(calResponseVO)) {
            view?.showEmptyState()
            return
        }

        // The !! assumes that a response passing the presence check is non-null; a null group
        // array is shown as empty.
        secondStageButton1URL = calResponseVO!!.button1URL
        secondStageButton2URL = calResponseVO.button2URL
        view?.showDppGroups(calResponseVO.dppGroups ?: emptyArray())
        view?.setDppCount(calResponseVO.matchCountDpp)
        view?.setMatchCount(calResponseVO.matchCountDpp)
        matchCount = calResponseVO.matchCountDpp
        // Both counts start equal here, for example "12"; a later reload returning "8" leaves
        // currentMatchCount at "12".
        currentMatchCount = matchCount
    }

    override fun loadDppGroups(ratingObject: MutableMap<String, String>, tag: String) {
        view?.showProgress()
        submitRating(ratingObject, object : DppApi.DppResultCallback {
            override fun onError(th: Throwable) {
                // The attachment check keeps a late failure from reaching a detached view; the
                // throwable is mapped to an int code for display.
                if (this@DppSuggestionPresenterImpl.isViewAttached()) {
                    view?.hideProgress()
                    view?.showErrorCode(
                        MyJsErrorMapper
                            .instance.getErrorCode(th)
                    )
                }
            }


            override fun onSuccess(calResponseVO: CalResponseVO?) {
                // A null response is ignored, and only matchCount is updated, never
                // currentMatchCount.
                if (this@DppSuggestionPresenterImpl.isViewAttached() && calResponseVO != null) {
                    view?.refreshDppGroups(calResponseVO.dppGroups ?: emptyArray())
                    view?.hideProgress()
                    view?.setMatchCount(calResponseVO.matchCountDpp)
                    view?.setSearchId(calResponseVO.searchId)
                    matchCount = calResponseVO.matchCountDpp
                }
            }
        }, tag)
    }

    override fun submitDppRequest(url: String?) {
        view?.showProgress()
        calApiManager.fetchTemplate(url, object : ProfileVerificationListener.TemplateResponseListener {
            override fun onError(throwable: Throwable) {
                view?.hideProgress()
                view?.showErrorCode(
                    MyJsErrorMapper
                        .instance.getErrorCode(throwable)
                )
            }


            override fun onSuccess(commonMetaData: TemplateCommonMetaData?) {
                view?.hideProgress()
                if (commonMetaData == null) {
                    view?.showEmptyState()
                    return
                } else if ("0" == commonMetaData.responseStatusCode) {
                    calApiManager.fetchStatus(
                        UrlConfigHolder.getUrlConfig().baseUrl
                                + secondStageButton1URL, null
                    )
                    view?.showRequestSuccess()
                } else {
                    view?.showMessage(commonMetaData.responseMessage)
                }
            }
        })
    }

    override fun trackRecommendationRating(ratingId: String?, rating: String?) {
        // The rating value itself is not sent; the event label is the user's gender, or a fixed
        // fallback when no login info is stored.
        if (rating == null) return
        val userLoginInfo = preferencesManager.getUserLoginInfo()
        if (userLoginInfo != null) analyticsManager.trackEvent(
            "Recommendation Rating",
            ratingId,
            userLoginInfo.gender,
            null
        )
        else analyticsManager.trackEvent(
            "Recommendation Rating",
            ratingId,
            "Uregistered",
            null
        )
    }

    /**
     * True shows the count kept from the initial response, false the latest stored one.
     */
    override fun showMatchCount(currentMatch: Boolean) {
        if (currentMatch) {
            view?.showCurrentMatchCount(currentMatchCount)
        } else {
            view?.showPreviousMatchCount(matchCount)
        }
    }
}
