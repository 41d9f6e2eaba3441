/*
 * Swaps out every Education row for the given items, in order, when isEmptyList reports them
 * present; with an empty list neither the delete nor any insert happens.
 */
package com.telmelia.android.splash.loader

import com.j256.ormlite.dao.Dao
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.models.Education
import java.util.concurrent.Callable

class EducationWriter(
    private val items: List<Education>,
    private val dao: Dao<Education, Int>,
) : Callable<Void?> {
    override fun call(): Void? {
        if (!CommonUtils.isEmptyList(items)) {
            dao.deleteBuilder().delete()
            for (item in items) dao.create(item)
        }
        return null
    }
}
