/*
 * Replaces all EmployedIn rows with the items when isEmptyList reports them present; the list
 * parameter is nullable and is dereferenced with !! only after that check.
 */
package com.telmelia.android.splash.loader

import com.j256.ormlite.dao.Dao
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.models.EmployedIn
import java.util.concurrent.Callable

class EmployedInWriter(
    private val items: List<EmployedIn>?,
    private val dao: Dao<EmployedIn, Int>,
) : Callable<Void?> {
    override fun call(): Void? {
        if (!CommonUtils.isEmptyList(items)) {
            dao.deleteBuilder().delete()
            for (item in items!!) dao.create(item)
        }
        return null
    }
}
