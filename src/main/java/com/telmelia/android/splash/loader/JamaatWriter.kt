/*
 * Replaces all Jamaat rows with the given items, inserted in list order, when isEmptyList reports
 * items present; otherwise the table is left unchanged.
 */
package com.telmelia.android.splash.loader

import com.j256.ormlite.dao.Dao
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.models.Jamaat
import java.util.concurrent.Callable

class JamaatWriter(
    private val items: List<Jamaat>,
    private val dao: Dao<Jamaat, Int>,
) : Callable<Void?> {
    override fun call(): Void? {
        if (!CommonUtils.isEmptyList(items)) {
            dao.deleteBuilder().delete()
            for (item in items) dao.create(item)
        }
        return null
    }
}
