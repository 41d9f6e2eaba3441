/*
 * Deletes every Height row and recreates the table from the given items in order, but only when
 * isEmptyList reports a non-empty list; otherwise it writes nothing.
 */
package com.telmelia.android.splash.loader

import com.j256.ormlite.dao.Dao
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.models.Height
import java.util.concurrent.Callable

class HeightWriter(
    private val items: List<Height>,
    private val dao: Dao<Height, Int>,
) : Callable<Void?> {
    override fun call(): Void? {
        if (!CommonUtils.isEmptyList(items)) {
            dao.deleteBuilder().delete()
            for (item in items) dao.create(item)
        }
        return null
    }
}
