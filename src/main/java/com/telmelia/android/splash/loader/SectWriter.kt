/*
 * Deletes all Sect rows and creates one per given item in order, but only when isEmptyList reports
 * items; an empty list leaves the table unchanged.
 */
package com.telmelia.android.splash.loader

import com.j256.ormlite.dao.Dao
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.models.Sect
import java.util.concurrent.Callable

class SectWriter(
    private val items: List<Sect>,
    private val dao: Dao<Sect, Int>,
) : Callable<Void?> {
    override fun call(): Void? {
        if (!CommonUtils.isEmptyList(items)) {
            dao.deleteBuilder().delete()
            for (item in items) dao.create(item)
        }
        return null
    }
}
