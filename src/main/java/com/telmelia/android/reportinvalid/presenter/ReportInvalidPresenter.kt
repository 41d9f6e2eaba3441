/*
 * Drives the report-invalid screen: loadArguments shows the profile image and a prompt containing
 * the phone details, then lists the reasons read from the stored feedback options. The chosen
 * reason is kept until onSubmit, which shows progress and passes this presenter as the listener to
 * the API manager, so its onError and onSuccess hide the progress and show the returned message.
 */
package com.telmelia.android.reportinvalid.presenter

import com.telmelia.android.R
import com.telmelia.android.api.LookupRepository
import com.telmelia.android.api.StringResolver
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.reportabuse.ReportAbuseReason
import com.telmelia.android.reportinvalid.view.ReportInvalidBasePresenter
import com.telmelia.android.reportinvalid.view.ReportInvalidListener

class ReportInvalidPresenter(
    private val reportInvalidApiManager: ReportInvalidApiManager,
    private val resourceResolver: StringResolver,
    private val preferenceManager: UserSessionStore,
    private val telmeliaDBRepository: LookupRepository,
    profileChecksum: String,
    private val phoneDetails: String?,
    private val userImageUrl: String
) : ReportInvalidBasePresenter(), ReportInvalidListener {
    private var selectedReason: ReportAbuseReason? = null
    override fun loadArguments() {
        if (!isViewAttached)
            return
        val gender = preferenceManager.getGender()
        // Any gender other than "F", including null, is treated as male when choosing the image.
        val isMale = "F".equals(gender, ignoreCase = true).not()
        view?.setProfileImage(userImageUrl, isMale)
        val sPhoneDetails = phoneDetails ?: ""
        val reportInvalidTemplate = resourceResolver.getString(R.string.report_invalid_phone)
        val reportInvalidPrompt = String.format(reportInvalidTemplate, sPhoneDetails)
        view?.bindInvalidPrompt(reportInvalidPrompt)
        fetchData()
    }

    private fun fetchData() {
        val options: MutableList<ReportAbuseReason> = ArrayList()
        val feedBackOptions = telmeliaDBRepository.getFeedBackOPtions()
        // the reasons are the children of the second feedback category
        if (feedBackOptions != null && feedBackOptions.size > 1 && feedBackOptions[1].child != null) {
            for (child in feedBackOptions[1].child.orEmpty()) {
                val reportAbuseReason = ReportAbuseReason()
                reportAbuseReason.reasonId = child.value
                reportAbuseReason.reasonLabel = child.label
                options.add(reportAbuseReason)
            }
            view?.loadRadioOptions(options)
        }
    }

    override fun onSubmit(checkSum: String?, multiSelected: String?) {
        if (isViewAttached) {
            // Without a selected reason no request is sent and an empty-selection message is shown
            // instead.
            if (selectedReason != null) {
                view?.showProgress(R.string.loading_msg)
                reportInvalidApiManager.submit(selectedReason?.reasonId, checkSum, multiSelected, this)
            } else {
                view?.showMessage(resourceResolver.getString(R.string.report_your_bad_exp_empty_err))
            }
        }
    }

    override fun onRadioOptionSelected(selectedOption: ReportAbuseReason?) {
        selectedReason = selectedOption
    }

    override fun onError(error: String?) {
        if (isViewAttached) {
            view?.hideProgress()
            view?.showMessage(error)
        }
    }

    override fun onSuccess(success: String?) {
        if (isViewAttached) {
            view?.hideProgress()
            // The success message is shown through showRegistrationError.
            view?.showRegistrationError(success)
        }
    }

}
