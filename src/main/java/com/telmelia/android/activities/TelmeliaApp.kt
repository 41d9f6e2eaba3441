package com.telmelia.android.activities

/**
 * The app class under the name some callers use for it: the same JS application object.
 */
typealias TelmeliaApp = JS
