/*
 * Clears the mapping table and writes one EmployedInOccMapping row per key and value of the
 * service's map, unless isEmptyMap reports the map empty, in which case nothing changes.
 */
package com.telmelia.android.splash.loader

import com.j256.ormlite.dao.Dao
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.models.EmployedInOccMapping
import com.telmelia.android.models.StaticDataServices
import java.util.concurrent.Callable

class EmployedInOccMappingWriter(
    private val services: StaticDataServices,
    private val dao: Dao<EmployedInOccMapping, Int>,
) : Callable<Void?> {
    override fun call(): Void? {
        val data = services.employedInOccMapping!!.data!!
        if (!CommonUtils.isEmptyMap(data)) {
            dao.deleteBuilder().delete()
            // One instance is reused, with its key and value set before each create: {A: [1, 2]}
            // creates (A, 1) then (A, 2).
            val item = EmployedInOccMapping()
            for (key in data.keys) {
                item.key = key
                for (value in data[key]!!) {
                    item.value = value
                    dao.create(item)
                }
            }
        }
        return null
    }
}
