/*
 * Completion listener for database operations that ignores both success and failure, for callers
 * that must pass a listener but need no result.
 */
package com.telmelia.android.myjs

import com.telmelia.android.db.async.OnDbOperationCompletionListener

class DbOperationNoOpListener internal constructor() :
    OnDbOperationCompletionListener<String> {
    override fun onDbOperationSuccess(operationId: String, result: String) {
        //no-op
    }

    override fun onDbOperationFailed(operationId: String, throwable: Throwable?) {
        //no-op
    }
}
