package com.telmelia.android.registration.commons

/**
 * Pairs a field name with a value that may be null.
 */
class NamedValue(private val fieldName: String, private val value: String?) {

    fun getValue(): String? {
        return value
    }

    fun getName(): String {
        return fieldName
    }
}
