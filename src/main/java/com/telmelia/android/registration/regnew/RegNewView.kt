/*
 * Contract for a multi-step registration screen. Eight showStep methods each receive the nullable
 * key map for their step, and the rest control back and menu buttons, loaders and dialogs, field
 * errors and highlights, phone verification results, navigation and cropped photo display.
 */
package com.telmelia.android.registration.regnew

import com.telmelia.android.models.PhoneVerificationVO
import com.telmelia.android.mvp.MvpView
import com.telmelia.android.myalbum.models.CropPhotoInfo
import com.telmelia.android.registration.commons.StringKeyMap

interface RegNewView :MvpView{
    fun showStepOne(bundle: StringKeyMap?)
    fun showStepTwo(bundle: StringKeyMap?)
    fun showStepThree(bundle: StringKeyMap?)
    fun showStepFour(bundle: StringKeyMap?)
    fun showStepFive(bundle: StringKeyMap?)
    fun showStepSix(bundle: StringKeyMap?)
    fun showStepSeven(bundle: StringKeyMap?)
    fun showStepEight(bundle: StringKeyMap?)
    fun showBackButton()
    fun hideBackButton()
    fun hideSkipUploadMenu()
    fun enableHelpMenu()
    fun onStepLoading()
    fun onStepHidden()
    fun onPhoneVerified(phoneVerificationVO: PhoneVerificationVO?)
    /**
     * Receives an array of ints for the fields to highlight, and null is allowed.
     */
    fun highlightFields(fields:IntArray?)
    fun showMobileError(message: String?)
    fun showEmailError(email: String?)
    fun showToast(message: String?)
    fun navigateToMyJs()
    fun openDppPage()
    fun hideKeyboard()
    fun showError()
    fun dismissDialog()
    fun dismissDialogDelayed()
    fun hideProgressDialog()
    fun showLoader()
    fun showCroppedPhoto(croppedPhotoInfo: CropPhotoInfo?)
}
