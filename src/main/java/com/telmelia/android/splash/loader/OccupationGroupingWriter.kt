/*
 * Replaces every OccupationGrouping row with the given items when isEmptyList reports any; with an
 * empty list neither the delete nor an insert runs, and the table keeps its rows.
 */
package com.telmelia.android.splash.loader

import com.j256.ormlite.dao.Dao
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.models.OccupationGrouping
import java.util.concurrent.Callable

class OccupationGroupingWriter(
    private val items: List<OccupationGrouping>,
    private val dao: Dao<OccupationGrouping, Int>,
) : Callable<Void?> {
    override fun call(): Void? {
        if (!CommonUtils.isEmptyList(items)) {
            dao.deleteBuilder().delete()
            for (item in items) dao.create(item)
        }
        return null
    }
}
