package com.telmelia.android

/**
 * URI schemes accepted for web links
 */
private val schemes = arrayOf("http", "https")

fun getSchemes() = schemes
