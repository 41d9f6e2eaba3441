/*
 * Reduces a state lookup to a single State for the callback: the first row, or a default State()
 * when the list is empty. Failures are forwarded; the callback must be non-null.
 */
package com.telmelia.android.db

import com.telmelia.android.api.LookupAsyncRepository
import com.telmelia.android.db.async.OnDbOperationCompletionListener
import com.telmelia.android.models.State

class IndianStateByValueListener(private val resultCallback: LookupAsyncRepository.Callback2<State>?) : OnDbOperationCompletionListener<List<State>> {
    override fun onDbOperationFailed(operationId: String, ex: Throwable?) {
        resultCallback!!.onFailure(ex)
    }

    override fun onDbOperationSuccess(operationId: String, result: List<State>) {
        if (result.isEmpty()) {
            resultCallback!!.onSuccess(operationId, State())
        } else {
            resultCallback!!.onSuccess(operationId, result[0])
        }
    }
}
