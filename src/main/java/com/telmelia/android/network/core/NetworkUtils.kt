/*
 * Turns suspending network calls into Response values, either in one attempt or with retries and a
 * growing delay between attempts. Both wrappers rethrow coroutine cancellation so that it still
 * spreads to the caller. Every other Exception becomes a Failure. For the retrying wrapper,
 * defaultShouldRetry decides whether a failure is worth another attempt.
 */
package com.telmelia.android.network.core

import java.io.IOException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import retrofit2.HttpException

/**
 * HTTP 429 and any IOException are retryable. Any other exception counts only when its exact
 * runtime class is in the set, so a subclass of a listed class does not match.
 */
fun defaultShouldRetry(exception: Exception, whiteListException: Set<Class<*>>): Boolean {
    return when (exception) {
        is HttpException -> exception.code() == 429
        is IOException -> true
        else -> whiteListException.contains(exception::class.java)
    }
}

suspend fun <T> safeApiCall(block: suspend () -> T): Response<T> {
    return try {
        Response.Success(block())
    } catch (e: CancellationException) {
        // Rethrown ahead of the general catch, or a cancelled coroutine would come back as a
        // Failure.
        throw e
    } catch (e: Exception) {
        Response.Failure(e)
    }
}

// Runs block up to maxRetries times, waiting a growing delay (capped at maxDelay) between retryable failures.
suspend fun <T> safeApiCallWithRetry(
    initialDelay: Long = 100L,
    maxDelay: Long = 1000L,
    maxRetries: Int = 3,
    factor: Double = 1.5,
    whiteListException: Set<Class<*>> = setOf(
        UnknownHostException::class.java,
        SocketException::class.java,
        SocketTimeoutException::class.java
    ),
    block: suspend () -> T
): Response<T> {
    var currentDelay = initialDelay
    var lastError: Throwable? = null
    repeat(maxRetries) { attempt ->
        try {
            return Response.Success(block())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            lastError = e
            if (defaultShouldRetry(e, whiteListException)) {
                // There is no wait after the last attempt. With the defaults, the waits are 100 ms
                // and then 150 ms. The delay then grows to 225 ms, and it is capped at maxDelay.
                if (attempt < maxRetries - 1) delay(currentDelay)
                currentDelay = (currentDelay * factor).toLong().coerceAtMost(maxDelay)
            } else {
                return Response.Failure(e)
            }
        }
    }
    // This is reached only after every attempt failed in a retryable way. If maxRetries is zero,
    // lastError is still null.
    return Response.Failure(lastError)
}
