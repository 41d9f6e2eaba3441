/*
 * Takes searchHeightList from searchForm.data with !! and clears the SearchHeight table only when
 * isEmptyList reports items; the insert loop sits outside that check, and over an empty list it
 * creates nothing.
 */
package com.telmelia.android.splash.loader

import com.j256.ormlite.dao.Dao
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.models.SearchHeight
import com.telmelia.android.models.StaticSearchDataServices
import java.util.concurrent.Callable

class SearchHeightWriter(
    private val services: StaticSearchDataServices,
    private val dao: Dao<SearchHeight, String>,
) : Callable<Void?> {
    override fun call(): Void? {
        val list = services.searchForm!!.data!!.searchHeightList!!
        if (!CommonUtils.isEmptyList(list)) dao.deleteBuilder().delete()
        for (item in list) dao.create(item)
        return null
    }
}
