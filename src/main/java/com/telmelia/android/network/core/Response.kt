/*
 * Sealed result of a network call. Success holds the data, Failure holds a possibly null
 * throwable, and ProgressRetrying is a data-less marker. Every case other than Success answers
 * get() with null. The map helpers are member extensions, so they can be called only where a
 * Response receiver is in scope.
 */
package com.telmelia.android.network.core

sealed class Response<out T> {

    open fun get(): T? {
        return null
    }

    data class Success<out T> constructor(private val data: T, val responseModified: Boolean = true) : Response<T>() {
        override fun get(): T {
            return data
        }
    }

    data class Failure(val throwable: Throwable?) : Response<Nothing>() {
        val error: Throwable?
            get() = throwable
    }

    object ProgressRetrying : Response<Nothing>()

    fun <In, Out> Success<In>.map(mapperFunc: (In) -> Out): Response.Success<Out?> {
        /**
         * The mapper is skipped when the data is null, which gives Success(null). The new Success
         * takes the default responseModified of true.
         */
        return Response.Success(this.get()?.let(mapperFunc))
    }

    override fun toString(): String {
        return "${
            when (this) {
                is Response.Success -> {
                    "Success[data=${get()}]"
                }
                is Response.Failure -> "Error[exception=$error]"
                ProgressRetrying -> "ProgressRetrying"
            }
        }"
    }
    fun <In, Out> Response<In>.map(mapperFunc: (In) -> Out): Response<Out?> {
        return when (this) {
            is Success -> Success(this.get()?.let(mapperFunc))
            is Failure -> Response.Failure(this.error)
            else -> Response.Failure(Exception())
        }
    }
}
