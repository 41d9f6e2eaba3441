/*
 * Forwards the outcome of a database lookup of states to a repository callback, giving the success
 * list straight through with its operation id and reducing a failure to just its throwable.
 */
package com.telmelia.android.db

import com.telmelia.android.api.LookupAsyncRepository
import com.telmelia.android.db.async.OnDbOperationCompletionListener
import com.telmelia.android.models.State

internal class AllIndianStatesCallback constructor(
    private val resultCallback: LookupAsyncRepository.Callback2<List<State>>) : OnDbOperationCompletionListener<List<State>> {
    override fun onDbOperationFailed(operationId: String, e: Throwable?) {
        resultCallback.onFailure(e)
    }

    override fun onDbOperationSuccess(operationId: String, result: List<State>) {
        resultCallback.onSuccess(operationId, result)
    }

}
