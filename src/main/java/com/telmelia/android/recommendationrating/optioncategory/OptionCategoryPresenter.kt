/*
 * Presenter for a recommendation-rating screen. It loads rating options from a bundled JSON asset,
 * tracks which options are selected plus an optional free-text remark, and submits the chosen
 * option and remark through the search-result service. loadSuggestions chains two calls: it sends
 * an empty map to fetchMatchCount, and only a non-zero match count leads to fetchRatingConfig,
 * whose response is passed to the view. Every network callback checks isViewAttached before it
 * touches the view. getCount and bindRow serve the options to a list adapter and need loadOptions
 * to have succeeded first.
 */
package com.telmelia.android.recommendationrating.optioncategory

import android.text.TextUtils
import com.telmelia.android.R
import com.telmelia.android.api.AppHelper
import com.telmelia.android.api.EventTracker
import com.telmelia.android.api.StringResolver
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.editprofile.dpp.api.DppApi
import com.telmelia.android.editprofile.dpp.holder.ImproveRecommendationViewHolder
import com.telmelia.android.models.CalResponseVO
import com.telmelia.android.models.TemplateCommonMetaData
import com.telmelia.android.myjs.MyJsErrorMapper
import com.telmelia.android.network.JsCallback
import com.telmelia.android.searchresult.api.SearchResultRemoteSource
import com.telmelia.android.searchresult.api.SearchResultService
import retrofit2.Call
import retrofit2.Response
import java.io.IOException
import java.util.HashMap

class OptionCategoryPresenter(
        private val mAndroidUtils: AppHelper,
        private val mSearchResultApiManager: SearchResultService,
        private val mRecommendationRatingAPIManager: DppApi,
        private val mResourseResolver: StringResolver,
        private val mAnalyticsManager: EventTracker,
        private val mPrefereneManager: UserSessionStore,
        private val arMode: Boolean,
) : RecommendationRatingPresenter() {
    /**
     * Stays null until loadOptions succeeds; getCount and bindRow dereference it with !!, so
     * calling them earlier throws.
     */
    private var options: List<OptionItem>? = null
    /**
     * Set by setOtherText, cleared by logFlowEvent and sent as-is by submitRating.
     */
    private var remark: String? = null

    override fun logFlowEvent() {
        // After this, submitting option "4" shows the reason-required message until setOtherText
        // supplies new text.
        remark = null
    }

    override fun loadSuggestions() {
        // Passing null makes saveRatings fall back to an empty map.
        saveRatings(null)
    }

    override fun loadOptions() {
        try {
            // On IOException the old options value is kept and showOptions is not called.
            options = mAndroidUtils.loadJsonFromAssets<OptionItemList>(
                "improverecommendationcategory.json", OptionItemList::class.java)
            view?.showOptions(options!!)
        } catch (e1: IOException) {
            e1.printStackTrace()
        }
    }

    override fun trackEvent(eventName: String) {
        val loginInfo = mPrefereneManager.getUserLoginInfo()
        // Logged-in users are tagged by gender, others by a fixed label.
        if (loginInfo != null) {
            mAnalyticsManager.trackEvent("Recommendation Rating", eventName, loginInfo.gender, null)
        } else {
            mAnalyticsManager.trackEvent("Recommendation Rating", eventName, "Uregistered", null)
        }
    }

    override fun setOptionSelected(index: Int, isSelected: Boolean) {
        options?.let {
            // Does nothing if options is null; an index outside the list throws.
            it[index]?.selected = isSelected
        }
    }

    override fun setOtherText(text: String?) {
        remark = text
    }

    override fun submitRating(profileId: String?, selectedOption: String?, showConfigDialog: Boolean) {
        view?.apply {
            // Option "4" needs a remark; TextUtils.isEmpty treats both null and "" as missing. For
            // example, "4" with a null remark shows the message and sends no request.
            if ("4".equals(selectedOption, ignoreCase = true) && TextUtils.isEmpty(remark)) {
                showReasonRequiredMessage()
            } else {
                showProgress()
                // arMode is sent as the mode flag "A", otherwise "M".
                mSearchResultApiManager.fetchPagedListing(profileId, selectedOption, remark, if (arMode) "A" else "M", object: SearchResultRemoteSource.ActionCallback<TemplateCommonMetaData> {
                    override fun onComplete() {
                        if (isViewAttached) {
                            hideProgress()
                            // showConfigDialog chooses between closing with a "saved" message and
                            // moving on to the next step.
                            if (showConfigDialog) {
                                finishWithMessage(mResourseResolver.getString(R.string.your_rating_saved))
                            } else {
                                navigateNext()
                            }
                        }
                    }

                    override fun onFailure(error: Throwable?) {
                        if (isViewAttached) {
                            hideProgress()
                            val errCode = MyJsErrorMapper.instance.getErrorCode(error)
                            showErrorMessage(errCode)
                        }
                    }
                })
            }
        }
    }

    private fun saveRatings(ratingData: HashMap<String, String>?) {
        val map = ratingData ?: HashMap()
        mRecommendationRatingAPIManager.fetchMatchCount(map, object : DppApi.DppResultCallback {
            override fun onError(error: Throwable) {
                if (isViewAttached) {
                    val errCode = MyJsErrorMapper.instance.getErrorCode(error)
                    view?.showErrorMessage(errCode)
                }
            }

            override fun onSuccess(vo: CalResponseVO?) {
                // Status "0" means success; a null vo throws here, before the attached check.
                if ("0".equals(vo!!.responseStatusCode, ignoreCase = true)) {
                    if (isViewAttached) {
                        val matchCount = vo.matchCountDpp
                        // A match count of null or 0 tracks "Rating_fm_dppsave" (with "AR"
                        // appended in AR mode) and opens the profile. Any other count, such as 12,
                        // goes on to fetchRatingConfig.
                        if (matchCount == null || matchCount.toInt() == 0) {
                            trackEvent("Rating_fm_dppsave" + (if (arMode) "AR" else ""))
                            view?.navigateToMyProfile()
                        } else {
                            fetchRatingConfig()
                        }
                    }
                } else {
                    if (isViewAttached) {
                        // The non-zero status code itself is parsed as the error code, so a
                        // non-numeric code throws.
                        view?.showErrorMessage(vo.responseStatusCode!!.toInt())
                    }
                }
            }
        })
    }

    private fun fetchRatingConfig() {
        mRecommendationRatingAPIManager.fetchDefaultDppSuggestions(object : JsCallback {
            override fun onResponse(call: Call<*>?, response: Response<*>?, errorCode: Int, errorMessage: String?) {
                // A null or non-CalResponseVO-typed body is ignored silently, with no error shown.
                val calResponseVO = response?.body() as CalResponseVO?
                if (calResponseVO != null) {
                    if (isViewAttached) {
                        view?.onRatingResponse(response)
                    }
                }
            }

            override fun onFailure(call: Call<*>?, error: Throwable?, errorCode: Int, errorMessage: String?) {
                if (isViewAttached) {
                    val errCode = MyJsErrorMapper.instance.getErrorCode(error)
                    view?.showErrorMessage(errCode)
                }
            }
        })
    }

    fun getCount(): Int {
        return options!!.size
    }

    fun bindRow(position: Int, holder: ImproveRecommendationViewHolder) {
        // position must be within 0 until getCount(); a null entry leaves the holder unbound.
        val item: OptionItem? = options!![position]
        item?.let { holder.bind(it) }
    }
}
