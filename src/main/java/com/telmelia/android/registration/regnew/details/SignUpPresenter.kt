/*
 * Declares the sign-up step presenter, bound to SignUpView and SignUpData, with abstract handlers
 * for field edits, focus loss and the name-visibility and terms actions.
 */
package com.telmelia.android.registration.regnew.details

import com.telmelia.android.registration.regnew.RegNewPresenter

/**
 * The view class and step type are passed to RegNewPresenter, which is given SignUpView and
 * SignUpData as its type arguments.
 */
abstract class SignUpPresenter(stepType: Int) : RegNewPresenter<SignUpView, SignUpData>(SignUpView::class.java, stepType) {
    abstract fun onEmailChanged(text: String?)
    abstract fun onEmailFocusLost()
    abstract fun onFullNameChanged(text: String?)
    abstract fun onNameVisibilityClicked()
    abstract fun onNameVisibilitySelected(text: String?)
    abstract fun onIsdCodeChanged(text: String?)
    abstract fun onPasswordChanged(text: String?)
    abstract fun onPhoneNumberChanged(text: String?)
    abstract fun onTermsAndConditionsClicked()
}
