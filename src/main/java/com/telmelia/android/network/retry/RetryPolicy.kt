package com.telmelia.android.network.retry

import com.telmelia.android.network.interceptors.NoConnectivityException
import java.io.InterruptedIOException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException

/**
 * Counts attempts per instance, so one policy serves a single request; reusing an instance carries
 * the count over.
 */
class RetryPolicy constructor(builder: Builder = Builder()) {

    companion object {
        /**
         * Only the cause of a throwable is checked against these lists, using isInstance, so
         * subclasses match too.
         */
        private val exceptionWhitelist = HashSet<Class<*>>()
        private val exceptionBlacklist = HashSet<Class<*>>()

        init {
            //White-listing the Exception Classes for which retry policy will be applied
            exceptionWhitelist.add(UnknownHostException::class.java)
            exceptionWhitelist.add(SocketException::class.java)
            exceptionWhitelist.add(SocketTimeoutException::class.java)
            exceptionWhitelist.add(NoConnectivityException::class.java)

            //Black-listing the Exception Classes for which retry policy will not be applied
            exceptionBlacklist.add(InterruptedIOException::class.java)
            // SocketTimeoutException extends InterruptedIOException, so a timeout cause is in both
            // lists. The whitelist wins and it is retried.
            exceptionBlacklist.add(SSLException::class.java)
        }
    }

    private val mTimeOutInMillis: Long

    private val mMaxNumRetries: Int

    private var mCurrentRetryCount: Int = 0

    /**
     * Returns the current attempt number of retry.
     */
    fun getmCurrentRetryCount(): Int = mCurrentRetryCount

    fun getmTimeOutInMillis(): Long = mTimeOutInMillis

    class Builder {
        var mMaxNumRetries: Int = DEFAULT_MAX_RETRIES

        var mTimeOutInMillis: Long = DEFAULT_TIMEOUT_MS

        /**
         * Sets the maximum number of retries for this request.
         */
        fun setMaxNumberOfRetry(maxRetry: Int): Builder {
            this.mMaxNumRetries = maxRetry
            return this
        }

        /**
         * Sets the time out in milliseconds of the request in Retrofit2 for this request.
         */
        fun setTimeOutInMillis(timeOut: Long): Builder {
            this.mTimeOutInMillis = timeOut
            return this
        }

        /**
         * Constructs a new RetryPolicy.
         */
        fun build(): RetryPolicy = RetryPolicy(this)

        companion object {
            //Default deadline for a request
            private const val DEFAULT_TIMEOUT_MS = 1000L * 60L

            //Default number of retries for a request
            private const val DEFAULT_MAX_RETRIES = 1
        }
    }

    /**
     * Constructs a new retry policy.
     */
    init {
        mMaxNumRetries = builder.mMaxNumRetries
        mTimeOutInMillis = builder.mTimeOutInMillis
    }

    //Returns true if this policy has attempts remaining, false otherwise.
    private fun hasAttemptRemaining(): Boolean {
        // With the default of 1, the first shouldRetry raises the count to 1 and returns true. The
        // second raises it to 2 and returns false, which allows one retry.
        return mCurrentRetryCount <= mMaxNumRetries
    }

    //Checks whether the cause of the exception lies in the list of class types
    protected fun isInList(list: HashSet<Class<*>>, error: Throwable): Boolean {
        for (cls in list) {
            // A throwable with no cause matches nothing, so it is never treated as blacklisted.
            if (cls.isInstance(error.cause)) return true
        }
        return false
    }

    /**
     * Returns whether the request should be retried.
     */
    fun shouldRetry(throwable: Throwable): Boolean {
        //No retry if the exception is black-listed and not white-listed
        if (!isInList(exceptionWhitelist, throwable) && isInList(exceptionBlacklist, throwable)) return false

        mCurrentRetryCount++
        return hasAttemptRemaining()
    }
}
