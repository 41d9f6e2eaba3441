/*
 * Screen operations the presenter calls: setting the prompt, image and reason options, showing
 * messages, and toggling a progress indicator labelled by a string resource.
 */
package com.telmelia.android.reportinvalid.view

import com.telmelia.android.mvp.MvpView
import com.telmelia.android.reportabuse.ReportAbuseReason

interface ReportInvalidView : MvpView {
    fun bindInvalidPrompt(prompt: String)
    fun setProfileImage(imageUrl: String?, isMale: Boolean)
    fun loadRadioOptions(options: List<ReportAbuseReason>)
    fun showMessage(message: String?)
    fun showProgress(message: Int)
    fun hideProgress()
    fun showRegistrationError(error: String?)
}
