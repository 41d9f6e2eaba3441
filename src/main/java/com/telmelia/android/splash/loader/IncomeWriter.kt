/*
 * Reads the income list from the services object with !!, so a null response or data throws before
 * anything is deleted; a non-empty list then replaces every Income row.
 */
package com.telmelia.android.splash.loader

import com.j256.ormlite.dao.Dao
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.models.Income
import com.telmelia.android.models.StaticDataServices
import java.util.concurrent.Callable

class IncomeWriter(
    private val services: StaticDataServices,
    private val dao: Dao<Income, Int>,
) : Callable<Void?> {
    override fun call(): Void? {
        val list = services.income!!.data!!
        if (!CommonUtils.isEmptyList(list)) {
            dao.deleteBuilder().delete()
            for (item in list) dao.create(item)
        }
        return null
    }
}
