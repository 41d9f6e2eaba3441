/*
 * Passes a loaded list of Height values, or a failure with its throwable, straight through to a
 * non-null callback, keeping the operation id unchanged.
 */
package com.telmelia.android.db

import com.telmelia.android.api.LookupAsyncRepository
import com.telmelia.android.db.async.OnDbOperationCompletionListener
import com.telmelia.android.models.Height

class HeightListListener(private val resultCallback: LookupAsyncRepository.Callback2<List<Height>>) :
    OnDbOperationCompletionListener<List<Height>> {
    override fun onDbOperationFailed(operationId: String, ex: Throwable?) {
        resultCallback.onFailure(ex)
    }

    override fun onDbOperationSuccess(operationId: String, result: List<Height>) {
        resultCallback.onSuccess(operationId, result)
    }
}
