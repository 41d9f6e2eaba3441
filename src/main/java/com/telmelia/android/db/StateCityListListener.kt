/*
 * Hands the cities from a database lookup to the repository callback with one added entry;
 * failures pass through unchanged.
 */
package com.telmelia.android.db

import com.telmelia.android.api.LookupAsyncRepository
import com.telmelia.android.db.async.OnDbOperationCompletionListener
import com.telmelia.android.models.City

class StateCityListListener(private val stateCode: String, private val resultCallback: LookupAsyncRepository.Callback2<MutableList<City>>) :
    OnDbOperationCompletionListener<MutableList<City>> {

    override fun onDbOperationFailed(operationId: String, e: Throwable?) {
        resultCallback.onFailure(e)
    }

    override fun onDbOperationSuccess(operationId: String, result: MutableList<City>) {
        // The list is changed in place: the "Others" city, with id "-1" and tied to the
        // constructor's state code, always goes last, even when the result is empty.
        result.add(City("" + -1, "Others", "", stateCode, ""))
        resultCallback.onSuccess(operationId, result)
    }
}
