/*
 * Reduces a database query's caste list to one caste for the repository callback: the first row,
 * or a new empty Caste when no rows come back, so success never carries null; failures pass only
 * the throwable.
 */
package com.telmelia.android.db

import com.telmelia.android.api.LookupAsyncRepository
import com.telmelia.android.db.async.OnDbOperationCompletionListener
import com.telmelia.android.models.Caste

internal class CasteByValueCallback constructor(
    private val resultCallback: LookupAsyncRepository.Callback2<Caste>?) : OnDbOperationCompletionListener<List<Caste>> {
    override fun onDbOperationFailed(operationId: String, e: Throwable?) {
        resultCallback!!.onFailure(e)
    }

    override fun onDbOperationSuccess(operationId: String, result: List<Caste>) {
        if (result.isEmpty()) {
            resultCallback!!.onSuccess(operationId, Caste())
        } else {
            resultCallback!!.onSuccess(operationId, result.get(0))
        }
    }

}
