/*
 * Extends the registration form view with the one call the presenter uses to hand over the option
 * list for display.
 */
package com.telmelia.android.registration.regnew.profilefor

import com.telmelia.android.registration.commons.RegistrationFormView
import com.telmelia.android.registration.commons.models.RegistrationOption

interface ProfileForView : RegistrationFormView<ProfileForForm> {
    fun showOptions(options: List<RegistrationOption?>?)
}
