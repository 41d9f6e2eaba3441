/*
 * Replaces all SearchLocation rows with the location list from searchForm.data when isEmptyList
 * reports entries; a null form, data or list throws at the !! before any delete.
 */
package com.telmelia.android.splash.loader

import com.j256.ormlite.dao.Dao
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.models.SearchLocation
import com.telmelia.android.models.StaticSearchDataServices
import java.util.concurrent.Callable

class SearchLocationWriter(
    private val services: StaticSearchDataServices,
    private val dao: Dao<SearchLocation, String>,
) : Callable<Void?> {
    override fun call(): Void? {
        val list = services.searchForm!!.data!!.location!!
        if (!CommonUtils.isEmptyList(list)) {
            dao.deleteBuilder().delete()
            for (item in list) dao.create(item)
        }
        return null
    }
}
