/*
 * Adds two fixed choices to a loaded state list before passing it on: "Outside India" at the front
 * with id -1, and "Do not wish to specify" at the end with id -2.
 */
package com.telmelia.android.db

import com.telmelia.android.api.LookupAsyncRepository
import com.telmelia.android.db.async.OnDbOperationCompletionListener
import com.telmelia.android.models.State

class FamilyBasedStateListListener(private val resultCallback: LookupAsyncRepository.Callback2<MutableList<State>>?) :
    OnDbOperationCompletionListener<MutableList<State>> {
    override fun onDbOperationFailed(operationId: String, ex: Throwable?) {
        resultCallback!!.onFailure(ex)
    }

    override fun onDbOperationSuccess(operationId: String, result: MutableList<State>) {
        // The incoming list is modified in place, not copied.
        result.add(0, State(-1, "Outside India", "", "-1"))
        result.add(State(-2, "Do not wish to specify", "", "-2"))
        resultCallback!!.onSuccess(operationId, result)
    }
}
