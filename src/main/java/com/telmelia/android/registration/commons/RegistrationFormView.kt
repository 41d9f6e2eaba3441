/*
 * Contract a registration screen implements for its presenter: loading and progress indicators,
 * field and server errors, form data of type P, and moving to the next step.
 */
package com.telmelia.android.registration.commons

import com.telmelia.android.mvp.MvpView

interface RegistrationFormView<P : StringKeyMap> : MvpView {
    fun clearFields()
    fun finishScreen()
    fun hideErrors()
    fun hideKeyboard()
    fun hideLoading()
    fun hideProgress()
    fun showErrorMessage(message: String?)
    fun showFieldError(message: String?)
    /**
     * Each NamedValue pairs a field name with its message or value.
     */
    fun showFieldErrors(vararg fields: NamedValue?)
    fun showFields(vararg pageInfos: NamedValue?)
    fun showFormData(data: P?)
    fun showLoading()
    fun showMessage(message: String?)
    fun showNextStep()
    fun showProgress(view: Int?)
    fun showProgress()
    fun showSuccessMessage(message: String?)
    fun showResponse(response: Any?)
    fun showServerError(message: String?)
}
