/*
 * Presenter contract for the registration host view, covering page navigation, load and save
 * outcomes, validation, loading state and submission of a page's form by page id.
 */
package com.telmelia.android.registration.regnew

import com.telmelia.android.mvp.BasePresenter
import com.telmelia.android.registration.commons.RegistrationFormView
import com.telmelia.android.registration.commons.StringKeyMap

abstract class RegistrationPagePresenter : BasePresenter<RegNewView>(RegNewView::class.java) {
    abstract fun showStep(step: Int?)
    abstract fun refreshPage()
    abstract fun openPage(pageId: Int, pageFragment: RegistrationFormView<out StringKeyMap>?)
    abstract fun onDataChanged(data: StringKeyMap?)
    abstract fun onLoadError(data: StringKeyMap?)
    abstract fun onLoadSuccess(data: StringKeyMap?)
    abstract fun onSaveError(data: StringKeyMap?)
    abstract fun onSaveSuccess(data: StringKeyMap?)
    abstract fun saveData(data: StringKeyMap?)
    abstract fun showPage(position: Int)
    abstract fun canProceed(): Boolean
    abstract fun setLoading(loading: Boolean)
    /**
     * Both ids are nullable, and the page is given as its form view over any StringKeyMap model.
     */
    abstract fun submitPage(pageId: Int?, pageFragment: RegistrationFormView<out StringKeyMap>?, parentId: Int?)
    abstract fun updateModel(data: StringKeyMap?)
    abstract fun validateData(data: StringKeyMap?)
}
