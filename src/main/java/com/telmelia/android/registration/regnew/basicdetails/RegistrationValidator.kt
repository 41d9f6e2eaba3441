/*
 * Contract for a registration form check: a validity test, its error list and a pincode lookup.
 */
package com.telmelia.android.registration.regnew.basicdetails

import com.telmelia.android.registration.commons.NamedValue

interface RegistrationValidator {
    fun isValid(formData: RegistrationFormData?): Boolean
    fun getErrors(formData: RegistrationFormData?): List<NamedValue>

    fun isKnownPincode(pincode: String?): Boolean
}
