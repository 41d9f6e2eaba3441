package com.telmelia.android.factory.managers.impl

/**
 * The coach-mark key check of DeviceManagerImpl: a stored key counts only when it has text.
 */
object KeyValidator {
    fun isValidKey(key: String?): Boolean = !key.isNullOrBlank()
}
