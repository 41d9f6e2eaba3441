/*
 * Copies the mtongue list from searchForm.data into the SearchMotherTongue table, deleting old
 * rows first, only when isEmptyList reports entries; any null on the path throws before the
 * delete.
 */
package com.telmelia.android.splash.loader

import com.j256.ormlite.dao.Dao
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.models.SearchMotherTongue
import com.telmelia.android.models.StaticSearchDataServices
import java.util.concurrent.Callable

class SearchMotherTongueWriter(
    private val services: StaticSearchDataServices,
    private val dao: Dao<SearchMotherTongue, String>,
) : Callable<Void?> {
    override fun call(): Void? {
        val list = services.searchForm!!.data!!.mtongue!!
        if (!CommonUtils.isEmptyList(list)) {
            dao.deleteBuilder().delete()
            for (item in list) dao.create(item)
        }
        return null
    }
}
