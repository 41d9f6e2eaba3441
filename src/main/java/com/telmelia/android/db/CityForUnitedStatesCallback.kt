/*
 * Finds one city in a list given to this repository callback and forwards it: the first whose
 * value equals the code; null entries never match because the code is non-null, and no match
 * yields a new empty City.
 */
package com.telmelia.android.db

import com.telmelia.android.api.LookupAsyncRepository
import com.telmelia.android.models.City

internal class CityForUnitedStatesCallback constructor(private val cityCode: String,
                                                       private val resultCallback: LookupAsyncRepository.Callback2<City?>?) : LookupAsyncRepository.Callback2<MutableList<City?>?> {
    override fun onFailure(e: Throwable?) {
        resultCallback!!.onFailure(e)
    }

    override fun onSuccess(operation: String, result: MutableList<City?>?) {
        for (city in result!!) {
            if (city?.value == cityCode) {
                resultCallback!!.onSuccess(operation, city)
                return
            }
        }
        resultCallback!!.onSuccess(operation, City())
    }

}
