/*
 * Forwards a single Height result, or a failure, straight to the callback without changes. The
 * callback is declared nullable but dereferenced with !!, so it must be supplied.
 */
package com.telmelia.android.db

import com.telmelia.android.api.LookupAsyncRepository
import com.telmelia.android.db.async.OnDbOperationCompletionListener
import com.telmelia.android.models.Height

class HeightByValueListener(private val resultCallback: LookupAsyncRepository.Callback2<Height>?) : OnDbOperationCompletionListener<Height> {
    override fun onDbOperationFailed(operationId: String, ex: Throwable?) {
        resultCallback!!.onFailure(ex)
    }

    override fun onDbOperationSuccess(operationId: String, result: Height) {
        resultCallback!!.onSuccess(operationId, result)
    }
}
