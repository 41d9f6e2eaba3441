/*
 * Passes the result of a database lookup of sects to the repository callback without change: the
 * error cause on failure, or the complete list and operation id on success.
 */
package com.telmelia.android.db

import com.telmelia.android.api.LookupAsyncRepository
import com.telmelia.android.db.async.OnDbOperationCompletionListener
import com.telmelia.android.models.Sect

class SectListListener(private val resultCallback: LookupAsyncRepository.Callback2<List<Sect>>?) :
    OnDbOperationCompletionListener<List<Sect>> {

    override fun onDbOperationFailed(operationId: String, e: Throwable?) {
        resultCallback!!.onFailure(e)
    }

    override fun onDbOperationSuccess(operationId: String, result: List<Sect>) {
        resultCallback!!.onSuccess(operationId, result)
    }
}
