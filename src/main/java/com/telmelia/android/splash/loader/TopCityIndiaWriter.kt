/*
 * Deletes all TopCityIndia rows and inserts the given items in order when isEmptyList reports the
 * list non-empty; an empty list leaves the stored cities untouched.
 */
package com.telmelia.android.splash.loader

import com.j256.ormlite.dao.Dao
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.models.TopCityIndia
import java.util.concurrent.Callable

class TopCityIndiaWriter(
    private val items: List<TopCityIndia>,
    private val dao: Dao<TopCityIndia, Int>,
) : Callable<Void?> {
    override fun call(): Void? {
        if (!CommonUtils.isEmptyList(items)) {
            dao.deleteBuilder().delete()
            for (item in items) dao.create(item)
        }
        return null
    }
}
