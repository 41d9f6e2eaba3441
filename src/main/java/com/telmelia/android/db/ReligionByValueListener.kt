/*
 * Reduces a database lookup of religions to one religion for the repository callback, passing any
 * failure cause straight through.
 */
package com.telmelia.android.db

import com.telmelia.android.api.LookupAsyncRepository
import com.telmelia.android.db.async.OnDbOperationCompletionListener
import com.telmelia.android.models.Religion

class ReligionByValueListener(private val resultCallback: LookupAsyncRepository.Callback2<Religion>?) :
    OnDbOperationCompletionListener<List<Religion>> {

    override fun onDbOperationFailed(operationId: String, e: Throwable?) {
        resultCallback!!.onFailure(e)
    }

    override fun onDbOperationSuccess(operationId: String, result: List<Religion>) {
        // No match still reports success, with a default Religion; when there are several rows,
        // only the first is kept.
        if (result.isEmpty()) resultCallback!!.onSuccess(operationId, Religion())
        else resultCallback!!.onSuccess(operationId, result[0])
    }
}
