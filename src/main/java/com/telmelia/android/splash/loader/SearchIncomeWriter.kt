/*
 * Reads the income list from searchForm.data with !!, so a missing form, data or list throws with
 * the table untouched; a non-empty list replaces every SearchIncome row in order.
 */
package com.telmelia.android.splash.loader

import com.j256.ormlite.dao.Dao
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.models.SearchIncome
import com.telmelia.android.models.StaticSearchDataServices
import java.util.concurrent.Callable

class SearchIncomeWriter(
    private val services: StaticSearchDataServices,
    private val dao: Dao<SearchIncome, String>,
) : Callable<Void?> {
    override fun call(): Void? {
        val list = services.searchForm!!.data!!.income!!
        if (!CommonUtils.isEmptyList(list)) {
            dao.deleteBuilder().delete()
            for (item in list) dao.create(item)
        }
        return null
    }
}
