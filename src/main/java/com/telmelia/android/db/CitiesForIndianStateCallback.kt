/*
 * Forwards the cities a database query finds for a state to the repository callback, first
 * appending to that same list an entry from City.others built from the state code and the literal
 * "51", so it sits last; failures pass only the throwable.
 */
package com.telmelia.android.db

import com.telmelia.android.api.LookupAsyncRepository
import com.telmelia.android.db.async.OnDbOperationCompletionListener
import com.telmelia.android.models.City

internal class CitiesForIndianStateCallback constructor(private val stateCode: String,
                                                        private val resultCallback: LookupAsyncRepository.Callback2<List<City>>) : OnDbOperationCompletionListener<MutableList<City>> {
    override fun onDbOperationFailed(operationId: String, e: Throwable?) {
        resultCallback.onFailure(e)
    }

    override fun onDbOperationSuccess(operationId: String, result: MutableList<City>) {

        //Add Other in the last
        result.add(City.others(stateCode, "51"))
        resultCallback.onSuccess(operationId, result)
    }

}
