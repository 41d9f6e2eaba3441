package com.telmelia.android.registration.commons

/**
 * Pairs a field name with a possibly null string value, as passed to the field display and field
 * error callbacks.
 */
class NamedValue(val name: String, val value: String?)
