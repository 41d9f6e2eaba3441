/*
 * Keeps the user's star rating and the time the survey opened. On submit or skip, it sends them as
 * request parameters to the given URL through HitTracker, but only when the token provider reports
 * isEnabled. Response callbacks touch the view only while it is attached; they hide progress, then
 * either close the screen or show an error string picked by index from the error_type array. After
 * a successful submit, it also opens the store rating page and logs an event when the rating
 * reaches a stored minimum. initDate must run first for the date parameter to be non-empty.
 */
package com.telmelia.android.paidusersurvey

import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.api.EventTracker
import com.telmelia.android.api.StringResolver
import com.telmelia.android.api.TokenProvider
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.models.contactbtnmanager.TemplateEOIMsg
import com.telmelia.android.myjs.MyJsErrorMapper
import com.telmelia.android.paidusersurvey.d.HitTracker
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap

class PaidSurveyPresenterImpl(membershipSurveyApiManager: HitTracker, private val resourceResolver: StringResolver, private val networkManager: TokenProvider) : PaidSurveyPresenter() {
    private var rating: Float = 0f
    private val membershipSurveyApiManager: HitTracker
    /**
     * Stays "" until initDate runs; both requests send whatever value it holds.
     */
    private var date: String?
    private val errorTypes: Array<String>
    private val preferences: UserSessionStore
    private val analytics: EventTracker

    init {
        this.membershipSurveyApiManager = membershipSurveyApiManager
        date = ""
        // Entries are indexed by MyJsErrorMapper error codes, and the branches where isEnabled is
        // false use index 4.
        errorTypes = resourceResolver.getStringArray(R.array.error_type)
        preferences = JS.getInstance().factory.userSessionStore
        analytics = JS.getInstance().factory.eventTracker
    }

    override fun skipSurvey(button2URL: String?) {
        // When isEnabled is false, no request is made and the screen stays open with the error
        // shown.
        if (networkManager.isEnabled()) {
            view!!.showProgress()
            val params = HashMap<String, String>()
            // Skipping sends only the date, never the rating.
            params[PARAM_DATE] = date!!
            membershipSurveyApiManager.trackHit(button2URL, params, object : HitTracker.TrackCallback {
                override fun onSuccess(msg: TemplateEOIMsg?) {
                    // The response may arrive after the activity is gone, so the view is used only
                    // while still attached.
                    if (isViewAttached) {
                        view!!.hideProgress()
                        view!!.closeScreen()
                    }
                }

                override fun onError(e: Throwable?) {

                    if (isViewAttached) {
                        view!!.hideProgress()
                        view!!.showError(errorTypes[MyJsErrorMapper.instance.getErrorCode(e)])
                    }
                }
            })
        } else
            view!!.showError(errorTypes[4])
    }

    override fun setRating(rating: Float) {
        // A zero rating from cleared stars disables submit, but it is still stored and would be
        // sent.
        if (rating <= 0)
            view!!.disableSubmitButton()
        else
            view!!.enableSubmitButton()
        this.rating = rating
    }

    override fun submitRating(button1URL: String?) {
        if (networkManager.isEnabled()) {
            view!!.showProgress()
            val params = HashMap<String, String>()
            params[PARAM_DATE] = date!!
            // Float.toString gives values such as "4.0" or "3.5".
            params[PARAM_RATING] = rating.toString()
            membershipSurveyApiManager.trackHit(button1URL, params, object : HitTracker.TrackCallback {
                override fun onSuccess(msg: TemplateEOIMsg?) {
                    if (isViewAttached) {
                        view!!.hideProgress()
                        // closeScreen runs before openRatingPage, so the store opens while the
                        // survey finishes.
                        view!!.closeScreen()
                        if (CommonUtils.isValid(preferences.getPaidRatingAtLeast())) {
                            try {
                                // The stored minimum is a string. For a minimum of "4", ratings
                                // 4.0 and 5.0 open the store and 3.5 does not. A non-numeric value
                                // throws NumberFormatException, which is caught below, so nothing
                                // opens.
                                if (rating >= preferences.getPaidRatingAtLeast()!!.toInt()) {
                                    view!!.openRatingPage()
                                    analytics.trackEvent("Paid Survey", ACTION, null, null)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                        }
                    }
                }

                override fun onError(e: Throwable?) {
                    if (isViewAttached) {
                        view!!.hideProgress()
                        view!!.showError(errorTypes[MyJsErrorMapper.instance.getErrorCode(e)])
                    }
                }
            })
        } else
            view!!.showError(errorTypes[4])
    }

    override fun initDate() {
        // Formats two-digit fields joined by colons, year first, using the device's default locale
        // and time zone.
        date = SimpleDateFormat("yy:MM:dd:HH:mm:ss").format(Date(System.currentTimeMillis()))
    }

    companion object{
        private val PARAM_RATING = "rating"
        private val PARAM_DATE = "date"
        private val ACTION = "launchRatingScreen"
    }
}
