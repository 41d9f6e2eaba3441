/*
 * Connects a database query for income ranges to a repository callback: the income list and
 * operation id go straight through on success, and a failure reaches the callback as its throwable
 * alone.
 */
package com.telmelia.android.db

import com.telmelia.android.api.LookupAsyncRepository
import com.telmelia.android.db.async.OnDbOperationCompletionListener
import com.telmelia.android.models.Income

internal class AnnualIncomeCallback constructor(
    private val resultCallback: LookupAsyncRepository.Callback2<List<Income>>) : OnDbOperationCompletionListener<List<Income>> {
    override fun onDbOperationFailed(operationId: String, e: Throwable?) {
        resultCallback.onFailure(e)
    }

    override fun onDbOperationSuccess(operationId: String, incomeList: List<Income>) {
        resultCallback.onSuccess(operationId, incomeList)
    }

}
