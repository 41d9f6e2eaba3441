/*
 * Gives every instance a non-null message, falling back to a fixed text when none is passed.
 */
package com.telmelia.android.network.interceptors

import java.io.IOException

class NoConnectivityException : IOException {

    constructor(message: String) : super(message)
    constructor() : super()

    override val message: String
        get() = super.message ?: "No connectivity exception"
}
