/*
 * Retry contract that exposes the current timeout and retry count; retry may throw.
 */
package com.telmelia.android.network

interface RetroRetryPolicy {
    fun getCurrentTimeout(): Int

    fun getCurrentRetryCount(): Int

    @Throws(Throwable::class)
    fun retry(error: Throwable)
}
