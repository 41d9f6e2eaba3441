/*
 * Defines the actions that a pending-interests screen can ask of its presenter: loading,
 * accepting, declining, previewing, viewing all, closing and view-shown tracking. The presenter is
 * bound to a PendingInterestsView through BasePresenter.
 */
package com.telmelia.android.cal.pendinginterests

import com.telmelia.android.mvp.BasePresenter
import com.telmelia.android.models.TemplateProfile

abstract class PendingInterestsPresenter : BasePresenter<PendingInterestsView>(PendingInterestsView::class.java) {
    abstract fun loadPendingInterests()
    abstract fun acceptInterest(profile: TemplateProfile?)
    abstract fun declineInterest(profile: TemplateProfile?)

    abstract fun viewAll()
    abstract fun closeCal()
    abstract fun previewProfile(profile: TemplateProfile)
    abstract fun onDetached()
    abstract fun trackShown()

}
