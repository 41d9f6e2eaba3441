/*
 * Callbacks that AsyncDBUtils invokes on the main thread with an operation id and a result or
 * error.
 */
package com.telmelia.android.db.async

interface OnDbOperationCompletionListener<T> {
    fun onDbOperationSuccess(
        operationId: String,
        res: T,
    )

    fun onDbOperationFailed(
        operationId: String,
        error: Throwable?,
    )
}
