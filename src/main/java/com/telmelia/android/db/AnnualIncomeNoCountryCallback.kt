/*
 * Merges income lists from two database operations through a shared one-element counter array and
 * a shared list, reporting the combined list to the repository callback when the counter reaches
 * two.
 */
package com.telmelia.android.db

import com.telmelia.android.api.LookupAsyncRepository
import com.telmelia.android.db.async.OnDbOperationCompletionListener
import com.telmelia.android.models.Income

internal class AnnualIncomeNoCountryCallback constructor(
    private val count: IntArray,
    private val incomeList: MutableList<Income>,
    private val resultCallback: LookupAsyncRepository.Callback2<List<Income>>) : OnDbOperationCompletionListener<List<Income>> {
    override fun onDbOperationFailed(operationId: String, e: Throwable?) {
        // Failures advance the counter too, so a failed operation adds no rows and the callback's
        // onFailure is never reached.
        count[0]++
        if (count[0] == 2) {
            resultCallback.onSuccess(operationId, incomeList)
        }
    }

    override fun onDbOperationSuccess(operationId: String, result: List<Income>) {
        count[0]++
        incomeList.addAll(result)
        if (count[0] == 2) {
            resultCallback.onSuccess(operationId, incomeList)
        }
    }

}
