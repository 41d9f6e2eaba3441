/*
 * Reduces a database lookup of sects to one sect for the repository callback, passing failures
 * through unchanged.
 */
package com.telmelia.android.db

import com.telmelia.android.api.LookupAsyncRepository
import com.telmelia.android.db.async.OnDbOperationCompletionListener
import com.telmelia.android.models.Sect

class SectByValueListener(private val resultCallback: LookupAsyncRepository.Callback2<Sect>?) :
    OnDbOperationCompletionListener<List<Sect>> {

    override fun onDbOperationFailed(operationId: String, e: Throwable?) {
        resultCallback!!.onFailure(e)
    }

    override fun onDbOperationSuccess(operationId: String, result: List<Sect>) {
        // An empty result succeeds with a default Sect; otherwise the first row wins.
        if (result.isEmpty()) resultCallback!!.onSuccess(operationId, Sect())
        else resultCallback!!.onSuccess(operationId, result[0])
    }
}
