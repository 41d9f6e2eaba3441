/*
 * Gives the callback the first Income from a lookup, or a default Income() when none matched, and
 * forwards failures. The nullable callback is dereferenced with !! on every path.
 */
package com.telmelia.android.db

import com.telmelia.android.api.LookupAsyncRepository
import com.telmelia.android.db.async.OnDbOperationCompletionListener
import com.telmelia.android.models.Income

class IncomeByValueListener(private val resultCallback: LookupAsyncRepository.Callback2<Income>?) : OnDbOperationCompletionListener<List<Income>> {
    override fun onDbOperationFailed(operationId: String, ex: Throwable?) {
        resultCallback!!.onFailure(ex)
    }

    override fun onDbOperationSuccess(operationId: String, incomes: List<Income>) {
        if (incomes.isNotEmpty()) {
            resultCallback!!.onSuccess(operationId, incomes[0])
        } else {
            resultCallback!!.onSuccess(operationId, Income())
        }
    }
}
