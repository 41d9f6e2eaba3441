/*
 * Callbacks the incomplete-registration presenter uses to open registration or show an error text.
 */
package com.telmelia.android.registration.regnew

import com.telmelia.android.mvp.MvpView

interface IncompleteRegistrationView : MvpView {
    fun navigateToRegistration()
    fun showError(message: String?)
}
