/*
 * Runs the report-abuse flow for one reported user. Reasons come from a bundled JSON asset in
 * photo mode or from the manager otherwise, and this presenter receives the replies as reasons,
 * submit and photo-submit listener. submitReport needs the reason stored by setSelectedReason, and
 * every success path ends in onSubmitSuccess, which swaps the list for the response text.
 */
package com.telmelia.android.reportabuse

import com.telmelia.android.R
import com.telmelia.android.api.AppHelper
import com.telmelia.android.api.StringResolver
import com.telmelia.android.api.UserSessionStore
import java.io.IOException

class ReportAbusePresenterImpl(
    private val reportAbuseApiManager: ReportAbuseManager,
    private val mAndroidUtils: AppHelper,
    private val preferenceManager: UserSessionStore,
    private val resourceResolver: StringResolver,
    private val userName: String,
    private val profilePicUrl: String?,
    private val isPhotoAbuseMode: Boolean
) : ReportAbusePresenter(), ReportAbuseSubmitListener, ReportReasonsListener, PhotoAbuseSubmitListener {

    /**
     * Set from row taps via the screen; it stays null until the user picks a reason, and while
     * null it blocks submission.
     */
    private var selectedReason: ReportAbuseReason? = null

    override fun loadScreen() {
        fetchReasons()
        view?.showProfilePic(profilePicUrl, isMale())
        view?.setTitleMessage(buildReasonHint())
        if (isPhotoAbuseMode) view?.setSubmitButtonText()
    }

    /**
     * Photo mode shows a plain prompt; otherwise the reported user's name fills the format string.
     */
    private fun buildReasonHint(): String =
        if (isPhotoAbuseMode) resourceResolver.getString(R.string.select_reason)
        else String.format(resourceResolver.getString(R.string.report_your_bad_exp), userName)

    // Gender code "F" marks a female user
    private fun isMale(): Boolean = !"F".equals(preferenceManager.getGender(), ignoreCase = true)

    fun fetchReasons() {
        // The asset path needs no progress dialog because it loads synchronously; the network path
        // keeps the dialog up until onReasonsLoaded or onReasonsError.
        if (isPhotoAbuseMode) loadReasonsFromAsset()
        else {
            view?.showProgressResId(R.string.loading_msg)
            reportAbuseApiManager.fetchReportList(this)
        }
    }

    private fun loadReasonsFromAsset() {
        try {
            view?.hideProgress()
            view?.showReportReasons(
                mAndroidUtils.loadJsonFromAssets("photo_abuse_reason.json", ReportAbuseReasonsResponse::class.java)
            )
        } catch (e: IOException) {
            view?.finish()
        }
    }

    override fun onReasonsLoaded(response: ReportAbuseReasonsResponse?) {
        // Callbacks may arrive after the screen is gone, so each one checks isViewAttached; a null
        // response closes the screen.
        if (isViewAttached) {
            if (response == null) {
                view?.hideProgress()
                view?.finish()
            } else {
                view?.hideProgress()
                view?.showReportReasons(response)
            }
        }
    }

    /**
     * Loading failures show the message and close the screen, unlike onSubmitError, which keeps
     * the screen open for another try.
     */
    override fun onReasonsError(message: String?) {
        if (isViewAttached) {
            view?.hideProgress()
            view?.showMessage(message)
            view?.finish()
        }
    }

    override fun onReasonResult(result: String?) = onSubmitSuccess(result)

    override fun onCancel() {
        view?.finish()
    }

    override fun onSubmitSuccess(message: String?) {
        if (isViewAttached) {
            view?.hideProgress()
            view?.hideReasonList()
            view?.hideUserInfo()
            view?.hideSubmitButton()
            view?.showResponseMessage()
            view?.showResponseText(message)
        }
    }

    override fun onSubmitError(message: String?) {
        if (isViewAttached) {
            view?.hideProgress()
            view?.showMessage(message)
        }
    }

    override fun submitReport(profileChecksum: String?, photoUrl: String?) {
        val reason = selectedReason
        if (reason == null) {
            view?.showMessage(resourceResolver.getString(R.string.report_your_bad_exp_empty_err))
            return
        }
        // Photo mode submits here with the stored reason; otherwise the reason label and id go to
        // the attachment screen, whose result returns through onReasonResult.
        if (isPhotoAbuseMode) submitPhotoReport(profileChecksum, photoUrl)
        else view?.openAttachment(reason.reasonLabel, reason.reasonId)
    }

    override fun setSelectedReason(reason: ReportAbuseReason?) {
        selectedReason = reason
    }

    override fun onPhotoSubmitError(message: String?) {
        if (isViewAttached) {
            view?.hideProgress()
            view?.showMessage(message)
            view?.finish()
        }
    }

    override fun onPhotoSubmitSuccess(message: String?) = onSubmitSuccess(message)

    /**
     * Argument order must match the placeholders in photo_abuse_message: the current user's name,
     * the reported user's name, the reason label, then the photo URL.
     */
    private fun buildPhotoMessage(reportPhotoUrl: String?): String =
        String.format(
            resourceResolver.getString(R.string.photo_abuse_message),
            preferenceManager.getUserName(),
            userName,
            selectedReason?.reasonLabel,
            reportPhotoUrl
        )

    private fun submitPhotoReport(profileChecksum: String?, reportPhotoUrl: String?) {
        view?.showProgress(resourceResolver.getString(R.string.loading_msg))
        // Progress is shown before the call and hidden by onSubmitSuccess or onPhotoSubmitError.
        reportAbuseApiManager.submitFeedback(
            profileChecksum,
            selectedReason?.reasonLabel,
            buildPhotoMessage(reportPhotoUrl),
            reportPhotoUrl,
            this
        )
    }
}
