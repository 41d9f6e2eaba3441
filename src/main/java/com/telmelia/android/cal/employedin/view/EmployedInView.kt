/*
 * Lists the screen operations the presenter calls back: progress, submit state, field texts,
 * occupation visibility, messages, both pickers, and onSaveSuccess, which ends the screen.
 */
package com.telmelia.android.cal.employedin.view

import com.telmelia.android.models.EmployedIn
import com.telmelia.android.models.Occupation
import com.telmelia.android.mvp.MvpView

interface EmployedInView : MvpView {
    fun showProgress()
    fun hideProgress()
    fun setSubmitEnabled(enable: Boolean)
    fun setEmployedInText(text: String?)
    fun setOccupationVisibility(visibility: Int)
    fun setOccupationText(text: String?)
    fun showMessage(message: String?)
    fun showEmployedInPicker(list: List<EmployedIn>?, selectedText: String?)
    fun showOccupationPicker(list: List<Occupation>?, selectedText: String?)
    fun onSaveSuccess()
}
