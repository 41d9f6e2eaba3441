/*
 * Flattens each religion's nested caste list into SearchCasteString rows after clearing the table,
 * stamping every caste with its parent's RELIGION_VALUE before it is created; an empty outer list
 * leaves the table as it was.
 */
package com.telmelia.android.splash.loader

import com.j256.ormlite.dao.Dao
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.models.SearchCasteString
import com.telmelia.android.models.StaticSearchDataServices
import java.util.concurrent.Callable

class SearchReligionCasteDependencyWriter(
    private val services: StaticSearchDataServices,
    private val dao: Dao<SearchCasteString, String>,
) : Callable<Void?> {
    override fun call(): Void? {
        val list = services.searchForm!!.data!!.religionCasteDependency!!
        if (!CommonUtils.isEmptyList(list)) {
            dao.deleteBuilder().delete()
            for (rcd in list) {
                // A null casteString throws and ends the call with an exception; an empty one just
                // adds no rows for that religion.
                val castes = rcd.casteString!!
                if (!CommonUtils.isEmptyList(castes)) {
                    for (casteString in castes) {
                        casteString.RELIGION_VALUE = rcd.RELIGION_VALUE
                        dao.create(casteString)
                    }
                }
            }
        }
        return null
    }
}
