/*
 * Clears the CityPincode table and inserts each given item in order when isEmptyList reports items
 * present; an empty list writes nothing and leaves existing rows untouched.
 */
package com.telmelia.android.splash.loader

import com.j256.ormlite.dao.Dao
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.models.CityPincode
import java.util.concurrent.Callable

class CityPincodeWriter(
    private val items: List<CityPincode>,
    private val dao: Dao<CityPincode, Int>,
) : Callable<Void?> {
    override fun call(): Void? {
        if (!CommonUtils.isEmptyList(items)) {
            dao.deleteBuilder().delete()
            for (item in items) dao.create(item)
        }
        return null
    }
}
