/*
 * Declares the events a career edit screen sends to its presenter, from company and job text
 * changes to list picks by position, and leaves all behavior to subclasses. Passing
 * CareerView::class.java binds BaseEditPresenter to that view type.
 */
package com.telmelia.android.edit.editprofile.presenter2

import com.telmelia.android.edit.core.BaseEditPresenter

abstract class CareerBasePresenter : BaseEditPresenter<CareerView>(CareerView::class.java) {
    abstract fun onCompanyChanged(company: String?, companyId: String?)
    abstract fun onJobInfoChanged(jobInfo: String?)
    abstract fun onNextClicked()
    abstract fun onSaveClicked()
    abstract fun selectEmployedIn(position: Int)
    abstract fun selectEmployedInGroup(position: Int)
    abstract fun selectGoingAbroad(position: Int)
    /**
     * Unlike the other select methods, this one takes the job text together with both a position
     * and a group position.
     */
    abstract fun selectJobOption(jobInfo: String?, position: Int, groupPosition: Int)
    abstract fun selectMarriedWorking(position: Int)
    abstract fun selectMarriedWorkingGroup(position: Int)
    abstract fun selectOccupation(position: Int)
    abstract fun selectOccupationGroup(position: Int)
    abstract fun selectWorkArea(position: Int)

    abstract fun onCompanyNameChanged(companyName: String?)

    abstract fun onLoadEmploymentData()

    abstract fun selectCompanyOption(companyId: String?, position: Int)
}
