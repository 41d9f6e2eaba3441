/*
 * Relays a loaded Education list to the callback unchanged and forwards failures with their
 * throwable. The nullable callback is dereferenced with !!, so a null one throws on either path.
 */
package com.telmelia.android.db

import com.telmelia.android.api.LookupAsyncRepository
import com.telmelia.android.db.async.OnDbOperationCompletionListener
import com.telmelia.android.models.Education

class HighestEducationListListener(private val resultCallback: LookupAsyncRepository.Callback2<List<Education>>?) : OnDbOperationCompletionListener<List<Education>> {
    override fun onDbOperationFailed(operationId: String, ex: Throwable?) {
        resultCallback!!.onFailure(ex)
    }

    override fun onDbOperationSuccess(operationId: String, result: List<Education>) {
        resultCallback!!.onSuccess(operationId, result)
    }
}
