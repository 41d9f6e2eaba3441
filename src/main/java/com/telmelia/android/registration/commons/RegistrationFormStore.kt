/*
 * Abstracts clearing, saving and loading one form snapshot; load must return a holder, never null.
 */
package com.telmelia.android.registration.commons

import com.telmelia.android.registration.regnew.RegistrationPageHolder

interface RegistrationFormStore {
    fun clear()
    fun save(formData: RegistrationPageHolder?)
    fun load(): RegistrationPageHolder
}
