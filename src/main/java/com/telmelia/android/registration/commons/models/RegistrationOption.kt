/*
 * Option with a fixed id, value and label, plus a mutable selected flag that defaults to false.
 */
package com.telmelia.android.registration.commons.models

class RegistrationOption(val id: String, val value: String, val label: String) {
    @JvmField
    var selected: Boolean = false
}
