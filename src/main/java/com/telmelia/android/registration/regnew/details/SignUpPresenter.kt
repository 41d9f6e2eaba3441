package com.telmelia.android.registration.regnew.details

import com.telmelia.android.registration.regnew.RegNewPresenter

/**
 * Presenter for the sign-up details step; subclasses react to each field edit, focus change and
 * submit.
 */
abstract class SignUpPresenter(stepType: Int) : RegNewPresenter<SignUpView, SignUpData>(SignUpView::class.java, stepType) {

    abstract fun onNameChanged(name: String)

    abstract fun onMobileChanged(number: String)

    abstract fun onSubmit()

    abstract fun onTextChanged(text: String)

    abstract fun onTextSubmitted(text: String)

    abstract fun onHelpClicked()

    abstract fun onFocusChanged()

    abstract fun onPasswordChanged(text: String)

    abstract fun onIsdChanged(text: String)

}
