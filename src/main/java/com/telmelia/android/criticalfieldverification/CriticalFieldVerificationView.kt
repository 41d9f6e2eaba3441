/*
 * Methods the presenter calls to update the verification screen, plus verifyEnteredOtp, which asks
 * the view to check the typed code.
 */
package com.telmelia.android.criticalfieldverification

import com.telmelia.android.mvp.MvpView

interface CriticalFieldVerificationView : MvpView {

    fun enableOtpEntry()

    fun hideKeyboard()

    fun showToast(message: String?)

    fun showError(message: String?)

    fun navigateBack()

    fun hideResendButton()

    fun onVerificationSuccess()

    fun setVerificationMessage(message: String?)

    fun setScreenTitle(title: String?)

    fun verifyEnteredOtp(): Unit?

    fun focusOtpField()

    fun showProgress()

    fun hideProgress()
}
