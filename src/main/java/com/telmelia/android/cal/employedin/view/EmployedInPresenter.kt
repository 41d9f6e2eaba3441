/*
 * Sets the contract EmployedInActivity drives: bindCalResponse once at creation, click and
 * selection callbacks from the UI, onActionCompleted with the button URL after a save, and
 * onViewDestroyed at teardown.
 */
package com.telmelia.android.cal.employedin.view

import com.telmelia.android.models.CalResponseVO
import com.telmelia.android.models.EmployedIn
import com.telmelia.android.models.Occupation
import com.telmelia.android.mvp.BasePresenter

abstract class EmployedInPresenter : BasePresenter<EmployedInView>(EmployedInView::class.java) {
    abstract fun bindCalResponse(response: CalResponseVO?)
    abstract fun onEmployedInClicked()
    abstract fun onEmployedInSelected(employedIn: EmployedIn)
    abstract fun onOccupationClicked()
    abstract fun onOccupationSelected(occupation: Occupation)
    abstract fun onSubmitClicked()
    abstract fun onActionCompleted(buttonUrl: String?)
    abstract fun onViewDestroyed()
}
