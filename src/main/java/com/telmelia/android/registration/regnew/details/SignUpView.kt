/*
 * Declares what the sign-up screen must support: filling fields, allowed character sets, phone
 * length, email field enabling, per-field error hiding, name visibility options and terms display.
 */
package com.telmelia.android.registration.regnew.details

import com.telmelia.android.registration.commons.RegistrationFormView

interface SignUpView : RegistrationFormView<SignUpData> {
    fun setAllowedNameCharacters(allowedNameCharacters: String)
    fun setAllowedEmailCharacters(allowedEmailCharacters: String)
    fun setAllowedPasswordCharacters(allowedPasswordCharacters: String)
    fun setEmail(email: String?)
    fun setFullName(name: String?)
    fun setIsdCode(isdCode: String?)
    fun setPhoneNumberMaxLength(maxLength: Int)
    fun setPhoneNumber(phoneNumber: String?)
    fun setPassword(password: String?)
    fun enableEmailField()
    fun hideFieldError(fieldName: String?)
    fun setNameVisibilityStatus(status: String?)
    fun disableEmailField()
    fun openTermsAndConditions()
    /**
     * The options come as an array of string arrays, together with the currently selected value.
     */
    fun showNameVisibilityOptions(selectedValue: String?, visibilityOptions: Array<Array<String>>)
}
