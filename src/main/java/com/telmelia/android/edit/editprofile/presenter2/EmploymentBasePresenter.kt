/*
 * Abstract presenter bound to JobInfoView that declares the employment section's loaders and field
 * accessors. EmploymentPresenter implements it, and several loaders return Unit? instead of
 * nothing.
 */
package com.telmelia.android.edit.editprofile.presenter2

import com.telmelia.android.edit.core.BaseEditPresenter

abstract class EmploymentBasePresenter : BaseEditPresenter<JobInfoView>(JobInfoView::class.java) {
    abstract fun clearSelection(): Unit?
    abstract fun getCompanyName(): String?
    abstract fun getJobInfo(): String?
    abstract fun loadEmployedIn()
    abstract fun loadGoingAbroadOptions(): Unit?
    abstract fun loadOccupations(): Unit?
    abstract fun setCompanyName(companyName: String?)
    abstract fun setJobInfo(jobInfo: String?)
    abstract fun setMarriedWorking(marriedWorking: String?)
}
