package com.telmelia.android.registration.regnew.details

import com.telmelia.android.registration.commons.RegistrationFormView

/**
 * Screen for the sign-up details step, with a separate error display per field.
 */
interface SignUpView : RegistrationFormView<SignUpData> {
    
    fun showHint(hintText: String)

    fun showWarning(warning: String)

    fun showSuccess()

    fun showNameError(error: String)

    fun showTitle(text: String)

    fun showProgress()
    fun showEmailError(error: String)

    fun hideErrors2()

    fun showMobileError(error: String)

    fun showStep(step: Int)

    fun showPasswordError(error: String)

    fun showMessage7(message: String)

    fun showIsdError(error: String)

    /**
     * Server errors arrive as rows of strings plus one snackbar text.
     */
    fun showServerErrors(snackBarText: String, errors: Array<Array<String>>)

}
