/*
 * The screen contract the presenter drives: loading and error states, the result count and profile
 * list, per-row button updates after accept or decline, navigation to detail or the full list, and
 * messages.
 */
package com.telmelia.android.cal.pendinginterests

import com.telmelia.android.mvp.MvpView
import com.telmelia.android.models.TemplateProfile
import com.telmelia.android.models.contactbtnmanager.TemplateButtonDetails

interface PendingInterestsView : MvpView {
    fun showLoading()
    fun hideLoading()
    fun showLoadError()
    fun showResultCount(resultCount: Int)
    fun showProfiles(profiles: List<TemplateProfile>?)
    fun showViewAllPrompt()
    fun updateAcceptedButtons(shortlistedProfile: String?, buttonDetails: TemplateButtonDetails?)
    fun updateDeclinedButtons(declinedProfile: String?, buttonDetails: TemplateButtonDetails?)

    fun openProfileDetail(profileChecksum: String, stype: String?, tracking: String?)
    fun showDeclineError(error: String)
    fun openViewAll()
    fun showToast(msg: String)

    /**
     * The presenter passes 400 after an action when other shown profiles are still pending.
     */
    fun retryAfter(interval: Long)

    fun showEmptyState()
}
