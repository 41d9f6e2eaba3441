/*
 * Takes the caste list from searchForm.data, throwing on any null along the way before deleting
 * anything; when isEmptyList reports items, every SearchCaste row is replaced by them in order.
 */
package com.telmelia.android.splash.loader

import com.j256.ormlite.dao.Dao
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.models.SearchCaste
import com.telmelia.android.models.StaticSearchDataServices
import java.util.concurrent.Callable

class SearchCasteWriter(
    private val services: StaticSearchDataServices,
    private val dao: Dao<SearchCaste, String>,
) : Callable<Void?> {
    override fun call(): Void? {
        val list = services.searchForm!!.data!!.caste!!
        if (!CommonUtils.isEmptyList(list)) {
            dao.deleteBuilder().delete()
            for (item in list) dao.create(item)
        }
        return null
    }
}
