/*
 * Rewrites the Religion table from the given list when isEmptyList reports it non-empty, deleting
 * first and then creating each item in order; otherwise nothing is written.
 */
package com.telmelia.android.splash.loader

import com.j256.ormlite.dao.Dao
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.models.Religion
import java.util.concurrent.Callable

class ReligionWriter(
    private val items: List<Religion>,
    private val dao: Dao<Religion, Int>,
) : Callable<Void?> {
    override fun call(): Void? {
        if (!CommonUtils.isEmptyList(items)) {
            dao.deleteBuilder().delete()
            for (item in items) dao.create(item)
        }
        return null
    }
}
