package com.telmelia.android.db

/**
 * Each call hands out the one RegistrationDBHelper, whose constructor is private.
 */
internal object RegistrationDBHelperInstance : () -> RegistrationDBHelper {
    override fun invoke(): RegistrationDBHelper {
        return RegistrationDBHelper.instance
    }
}
