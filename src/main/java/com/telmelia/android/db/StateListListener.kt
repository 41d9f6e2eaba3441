/*
 * Hands the states from a database lookup to the repository callback with one added entry;
 * failures pass through unchanged.
 */
package com.telmelia.android.db

import com.telmelia.android.api.LookupAsyncRepository
import com.telmelia.android.db.async.OnDbOperationCompletionListener
import com.telmelia.android.models.State

class StateListListener(private val resultCallback: LookupAsyncRepository.Callback2<MutableList<State>>?) :
    OnDbOperationCompletionListener<MutableList<State>> {

    override fun onDbOperationFailed(operationId: String, e: Throwable?) {
        resultCallback!!.onFailure(e)
    }

    override fun onDbOperationSuccess(operationId: String, result: MutableList<State>) {
        // The "Outside India" entry with id -1 is inserted in place at index 0, so it always comes
        // first, even when the result is empty.
        result.add(0, State(-1, "Outside India", "", "-1"))
        resultCallback!!.onSuccess(operationId, result)
    }
}
