/*
 * Receives registration id events: a new id, a reset from an old id, or a renewal.
 */
package com.telmelia.android.registration.commons.api

interface RegistrationCallback {
    fun onRegistrationId(registrationId: String?)
    fun onRegistrationIdReset(registrationId: String?, oldRegistrationId: String?)
    fun onRegistrationIdRenewed(registrationId: String?, oldRegistrationId: String?)
}
