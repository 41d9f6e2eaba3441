package com.telmelia.android.db

/**
 * Each call builds a fresh RegistrationDBHelper, so no instance is shared.
 */
internal object RegistrationDBHelperInstance : () -> RegistrationDBHelper {
    override fun invoke(): RegistrationDBHelper {
        return RegistrationDBHelper()
    }
}
