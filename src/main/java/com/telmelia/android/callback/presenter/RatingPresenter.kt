/*
 * Presents app-rating submission. submitDetails checks the network, shows progress and sends the
 * rating through RatingSubmitter, whose result comes back to onRatingSubmitted or onError on this
 * object. selectOption and submitOption pass a valid option to the repository's fetchStatus, but
 * only when the token provider is enabled.
 */
package com.telmelia.android.callback.presenter

import android.view.View
import com.telmelia.android.R
import com.telmelia.android.api.AppHelper
import com.telmelia.android.api.StringResolver
import com.telmelia.android.api.TokenProvider
import com.telmelia.android.apprating.models.RatingSubmitResponse
import com.telmelia.android.cal.CalRepository
import com.telmelia.android.cal.ProfileVerificationListener
import com.telmelia.android.callback.api.RatingSubmitter
import com.telmelia.android.callback.view.RatingListener
import com.telmelia.android.callback.view.SimpleActionPresenter
import com.telmelia.android.factory.managers.impl.CommonUtils

class RatingPresenter(private val apiManager: RatingSubmitter,
                      private val getResources: StringResolver,
                      private val getUtils: AppHelper,private val mNetworkManager: TokenProvider,
                      retrofitCalApiManager: CalRepository)
    : SimpleActionPresenter(), RatingListener {
    /**
     * The CalRepository is kept under the type ProfileVerificationListener, whose fetchStatus the
     * option methods call.
     */
    private val calRepository: ProfileVerificationListener = retrofitCalApiManager

    /**
     * Ignored once the view is detached; otherwise progress is hidden before the message is shown.
     */
    override fun onError(message: String?) {
        if (isViewAttached) {
            view!!.setProgressVisibility(View.GONE)
            view!!.showMessage(message)
        }
    }

    override fun refresh() {

    }

    override fun selectOption(option: String?) {
        // The option!! relies on CommonUtils.isValid having rejected null. Both this check and
        // mNetworkManager.isEnabled() must pass, or nothing happens.
        if (CommonUtils.isValid(option) && mNetworkManager.isEnabled()) {
            calRepository.fetchStatus(option!!, object : ProfileVerificationListener.ScreenActionListener {
                override fun onVerified() {

                }

                override fun onDismissed() {

                }
            })
        }
    }

    override fun submitOption(option: String?) {
        if (CommonUtils.isValid(option) && mNetworkManager.isEnabled()) {
            calRepository.fetchStatus(option!!, object : ProfileVerificationListener.ScreenActionListener {
                override fun onVerified() {

                }

                override fun onDismissed() {

                }
            })
        }
    }

    override fun submitDetails(optionId: String?, details: String?, extra: String?) {
        if (!getUtils.isNetworkAvailable()) {
            // Entry 4 of error_type is shown instead of submitting when the network check fails.
            view!!.showMessage(getResources.getStringArray(R.array.error_type)[4])
            return
        }
        view!!.setProgressVisibility(View.VISIBLE)
        // The progress shown above is hidden again in onRatingSubmitted or onError.
        apiManager.submitAppRating(optionId, details, extra, this)
    }

    override fun onRatingSubmitted(response: RatingSubmitResponse?, rating: String?) {
        if (!isViewAttached) {
            return
        }
        view!!.setProgressVisibility(View.GONE)
        // A null response only hides progress, with no message.
        if (response != null) {
            if ("0".equals(response.responseStatusCode, ignoreCase = true)) {
                // The rating is compared as text, so only "4.0" calls showProgress, while "4" or
                // "4.5" calls hideProgress.
                if ("4.0".equals(rating, ignoreCase = true)) {
                    view!!.showProgress()
                } else {
                    view!!.hideProgress()
                }
            } else {
                // Any status other than "0" shows the server's responseMessage.
                view!!.showMessage(response.responseMessage)
            }
        }
    }
}
