/*
 * Runs a Callable database operation on the IO dispatcher and hands its outcome to a listener on
 * the main thread. execute starts it in GlobalScope, so it is not tied to any screen's lifetime,
 * and the returned Job is the way to cancel it.
 */
package com.telmelia.android.db.async

import java.util.concurrent.Callable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object AsyncDBUtils {
    @JvmStatic
    fun <T> execute(
        operation: Callable<T>?,
        listener: OnDbOperationCompletionListener<T>?,
    ): Job = GlobalScope.launch(Dispatchers.IO) {
        // we do long running DB operation on IO dispatcher
        withContext(Dispatchers.IO) {
            // Every operation started through execute reports this same id to the listener.
            val dbOperationId = "ANONYMOUS"
            getDataFromDb(dbOperationId, operation, listener)
        }
    }

    suspend fun <T> getDataFromDb(
        dbOperationId: String,
        operation: Callable<T>?,
        listener: OnDbOperationCompletionListener<T>?,
    ) {
        withContext(Dispatchers.IO) {
            var result: DBOperationResult<T?>
            try {
                val resultAsT = operation?.call() // db execution
                result = DBOperationResult<T?>(resultAsT)
            } catch (e: Exception) {
                result = DBOperationResult(e)
            }

            val res = result.result
            // Listener callbacks run on the main thread, as the screens they update need.
            withContext(Dispatchers.Main) {
                // A null result goes to onDbOperationFailed: with the exception if the call threw,
                // or with a null error if the operation was null or returned null.
                if (res != null) {
                    listener?.onDbOperationSuccess(dbOperationId, res)
                } else {
                    listener?.onDbOperationFailed(dbOperationId, result.error)
                }
            }
        }
    }
}
