/*
 * Declares the presenter contract for the profile verification screen, bound to
 * ProfileVerificationView through BasePresenter: fetching and refreshing status by groom id,
 * starting the flow, submitting form data, keeping a pending subject, releasing search results and
 * analytics tracking.
 */
package com.telmelia.android.cal.profileverification

import com.telmelia.android.mvp.BasePresenter

abstract class ProfileVerificationPresenter : BasePresenter<ProfileVerificationView>(ProfileVerificationView::class.java) {
    abstract fun fetchVerificationStatus(groomId: String?)
    abstract fun getPendingSubject(): String?
    abstract fun refreshVerification(groomId: String?)
    abstract fun releaseSearchResults()
    abstract fun setPendingSubject(subject: String?)
    abstract fun showDefaultError()
    abstract fun startVerificationFlow(subject: String?)
    abstract fun verifyDocument(formData: MutableMap<String, String?>)
    abstract fun trackEvent(eventName: String?, pageType: String?)
    abstract fun trackScreen(screen: String, pageType: String?)
    abstract fun updateGenderLabels(fullName: String?)
}
