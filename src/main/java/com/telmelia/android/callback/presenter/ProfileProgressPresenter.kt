/*
 * Drives a profile-progress screen. refreshStatus checks the network, shows the total indicator
 * and asks ProfileOptionsLoader for data, which comes back through onProgress or onError on this
 * same object. onProgress turns the response's isProfileCompletion and isLowMatchesCount flags and
 * the stored photo count into visibility settings on the view. It also keeps the response's
 * profileCompletion for loadStatus. Results that arrive after the view is detached are dropped.
 */
package com.telmelia.android.callback.presenter

import android.view.View
import com.telmelia.android.R
import com.telmelia.android.api.AppHelper
import com.telmelia.android.api.StringResolver
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.apprating.models.ProfileProgressResponse
import com.telmelia.android.callback.api.ProfileOptionsLoader
import com.telmelia.android.callback.view.ProfileStatusPresenter
import com.telmelia.android.callback.view.ProgressListener
import com.telmelia.android.models.ProfileStatusResponseModel

class ProfileProgressPresenter(private val profileApi: ProfileOptionsLoader,
                               private val resources: StringResolver,
                               private val preferences: UserSessionStore,
                               private val utils: AppHelper) : ProfileStatusPresenter(),
    ProgressListener {


    /**
     * The last profileCompletion received with a response that had data; it is null until then and
     * is returned unchanged by loadStatus.
     */
    private var profileStatus: ProfileStatusResponseModel? = null
    override fun refreshStatus() {
        if (!utils.isNetworkAvailable()) {
            // Entry 4 of error_type is shown instead of making the request when the network check
            // fails.
            view!!.showMessage(resources.getStringArray(R.array.error_type)[4])
            return
        }
        view!!.showTotal(View.VISIBLE)
        profileApi.fetchProfileOptions(this)
    }

    override fun onProgress(response: ProfileProgressResponse?) {
        if (!isViewAttached) return
        view!!.showTotal(View.GONE)
        // A null response only hides the indicator; no message is shown.
        if (response == null) {
            return
        }
        // Only the status code "0" counts as success; any other code shows responseMessage.
        if (response.responseStatusCode == "0") {
            view!!.showStatusCode(View.GONE)
            view!!.showLikeCount(View.GONE)

            // The blocks run in order, and later ones overwrite earlier ones. The like count ends
            // up following isProfileCompletion alone, and the status code follows
            // isLowMatchesCount alone. View count and field count are only ever set VISIBLE here.
            // For example, completion true, low matches false and 5 photos leaves the like, view
            // and photo counts visible and the status code gone.
            if (response.isProfileCompletion && (response.isLowMatchesCount || preferences.getPhotoCount() >= 5)) {
                view!!.showLikeCount(View.VISIBLE)
                view!!.showViewCount(View.VISIBLE)
            }
            if (response.isProfileCompletion && response.isLowMatchesCount && preferences.getPhotoCount() >= 5) {
                view!!.showStatusCode(View.VISIBLE)
                view!!.showViewCount(View.VISIBLE)
                view!!.showFieldCount(View.VISIBLE)
            }

            if (response.isLowMatchesCount && preferences.getPhotoCount() >= 5) {
                view!!.showStatusCode(View.VISIBLE)
                view!!.showFieldCount(View.VISIBLE)
            }
            if (response.isProfileCompletion) {
                view!!.showLikeCount(View.VISIBLE)
            } else {
                view!!.showLikeCount(View.GONE)
            }
            if (response.isLowMatchesCount) {
                view!!.showStatusCode(View.VISIBLE)
            } else {
                view!!.showStatusCode(View.GONE)
            }
            // With a whole-number count, > 4 is the same cut-off as the >= 5 used above.
            if (preferences.getPhotoCount() > 4) {
                view!!.showPhotoCount(View.VISIBLE)
            } else {
                view!!.showPhotoCount(View.GONE)
            }
            // The empty state appears only when none of the three conditions holds, for example
            // both flags false and 4 photos.
            if (!response.isProfileCompletion && !response.isLowMatchesCount && preferences.getPhotoCount() < 5) {
                view!!.showEmptyState()
                view!!.showLoading()
            }
            if (response.data != null) {
                profileStatus = response.data!!.profileCompletion
                // loadStatus() returns the profileCompletion just stored; if that is null, these
                // lines do nothing.
                loadStatus()?.responseStatusCode = response.responseStatusCode
                loadStatus()?.responseMessage = response.responseMessage
            }
            val successLog = "onRequestSuccess: ${preferences.getPhotoCount()}"
        } else view!!.showMessage(response.responseMessage)
    }

    /**
     * Hides the indicator and shows the message, but only while a view is attached.
     */
    override fun onError(message: String?) {
        if (isViewAttached) {
            view!!.showTotal(View.GONE)
            view!!.showMessage(message)
        }
    }

    override fun loadStatus() = profileStatus


}
