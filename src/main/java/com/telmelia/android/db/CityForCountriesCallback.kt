/*
 * Picks one city out of a city list delivered to this repository callback and passes it on: the
 * first whose value equals the wanted code, or a new empty City when none matches or the list is
 * empty.
 */
package com.telmelia.android.db

import com.telmelia.android.api.LookupAsyncRepository
import com.telmelia.android.models.City

internal class CityForCountriesCallback constructor(private val cityCode: String,
                                                    private val resultCallback: LookupAsyncRepository.Callback2<City>?) : LookupAsyncRepository.Callback2<MutableList<City>?> {
    override fun onFailure(e: Throwable?) {
        resultCallback!!.onFailure(e)
    }

    override fun onSuccess(operationId: String, result: MutableList<City>?) {
        for (city in result!!) {
            if (city.value == cityCode) {
                resultCallback!!.onSuccess(operationId, city)
                return
            }
        }
        resultCallback!!.onSuccess(operationId, City())
    }

}
