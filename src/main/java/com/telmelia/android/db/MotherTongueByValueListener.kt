/*
 * Turns a database lookup that yields a list of mother tongues into a single-value callback,
 * forwarding failures unchanged.
 */
package com.telmelia.android.db

import com.telmelia.android.api.LookupAsyncRepository
import com.telmelia.android.db.async.OnDbOperationCompletionListener
import com.telmelia.android.models.MotherTongue

class MotherTongueByValueListener(private val resultCallback: LookupAsyncRepository.Callback2<MotherTongue>?) :
    OnDbOperationCompletionListener<List<MotherTongue>> {

    override fun onDbOperationFailed(operationId: String, e: Throwable?) {
        resultCallback!!.onFailure(e)
    }

    override fun onDbOperationSuccess(operationId: String, result: List<MotherTongue>) {
        // An empty list still counts as success and is delivered as a default MotherTongue;
        // otherwise only the first row is passed on.
        if (result.isEmpty()) resultCallback!!.onSuccess(operationId, MotherTongue())
        else resultCallback!!.onSuccess(operationId, result[0])
    }
}
