/*
 * Merges income lists from two database operations that share a one-element counter array and one
 * target list, reporting the combined list to the repository callback once the counter reaches
 * two; with country code "51", compared ignoring case, every completion reports on its own.
 */
package com.telmelia.android.db

import com.telmelia.android.api.LookupAsyncRepository
import com.telmelia.android.db.async.OnDbOperationCompletionListener
import com.telmelia.android.models.Income

internal class AnnualIncomeMergeCallback constructor(private val count: IntArray, private val incomeList: MutableList<Income>, private val countryCode: String, private val resultCallback: LookupAsyncRepository.Callback2<List<Income>>) : OnDbOperationCompletionListener<List<Income>> {
    override fun onDbOperationFailed(operationId: String, e: Throwable?) {
        // A failure still counts toward the two, so the merge reports success with whatever rows
        // arrived and onFailure is never called.
        count[0]++
        if (count[0] == 2 || "51".equals(countryCode, ignoreCase = true)) {
            resultCallback.onSuccess(operationId, incomeList)
        }
    }

    override fun onDbOperationSuccess(operationId: String, result: List<Income>) {
        count[0]++
        incomeList.addAll(result)
        if (count[0] == 2 || "51".equals(countryCode, ignoreCase = true)) {
            resultCallback.onSuccess(operationId, incomeList)
        }
    }

}
