/*
 * Rewrites the State table from the given items when isEmptyList reports any, deleting every old
 * row first; otherwise the call writes nothing and returns null.
 */
package com.telmelia.android.splash.loader

import com.j256.ormlite.dao.Dao
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.models.State
import java.util.concurrent.Callable

class StateWriter(
    private val items: List<State>,
    private val dao: Dao<State, Int>,
) : Callable<Void?> {
    override fun call(): Void? {
        if (!CommonUtils.isEmptyList(items)) {
            dao.deleteBuilder().delete()
            for (item in items) dao.create(item)
        }
        return null
    }
}
