/*
 * Shared failure hook: reqId identifies the request, with an optional exception and a status code.
 */
package com.telmelia.android.di.model

interface ErrorCallback {
    fun onError(reqId: Int, jsException: Throwable?, statusCode: Int)
}
