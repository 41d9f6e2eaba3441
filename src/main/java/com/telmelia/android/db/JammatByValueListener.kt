/*
 * Hands the callback the first Jamaat row from a lookup, or a new Jamaat() when nothing matched,
 * and forwards failures. The nullable callback is dereferenced with !!, so it must be supplied.
 */
package com.telmelia.android.db

import com.telmelia.android.api.LookupAsyncRepository
import com.telmelia.android.db.async.OnDbOperationCompletionListener
import com.telmelia.android.models.Jamaat

class JammatByValueListener(private val resultCallback: LookupAsyncRepository.Callback2<Jamaat>?) : OnDbOperationCompletionListener<List<Jamaat>> {
    override fun onDbOperationFailed(operationId: String, ex: Throwable?) {
        resultCallback!!.onFailure(ex)
    }

    override fun onDbOperationSuccess(operationId: String, result: List<Jamaat>) {
        if (result.isEmpty()) {
            resultCallback!!.onSuccess(operationId, Jamaat())
        } else {
            resultCallback!!.onSuccess(operationId, result[0])
        }
    }
}
