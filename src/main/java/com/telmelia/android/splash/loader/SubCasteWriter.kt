/*
 * Replaces the SubCaste table's rows with the given items in list order when isEmptyList reports
 * them present; an empty list keeps the existing rows.
 */
package com.telmelia.android.splash.loader

import com.j256.ormlite.dao.Dao
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.models.SubCaste
import java.util.concurrent.Callable

class SubCasteWriter(
    private val items: List<SubCaste>,
    private val dao: Dao<SubCaste, Int>,
) : Callable<Void?> {
    override fun call(): Void? {
        if (!CommonUtils.isEmptyList(items)) {
            dao.deleteBuilder().delete()
            for (item in items) dao.create(item)
        }
        return null
    }
}
