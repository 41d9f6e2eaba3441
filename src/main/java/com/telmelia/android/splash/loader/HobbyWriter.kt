/*
 * Rewrites the Hobby table from the given items when isEmptyList reports any; an empty list leaves
 * the stored hobbies as they were, and the call returns null.
 */
package com.telmelia.android.splash.loader

import com.j256.ormlite.dao.Dao
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.models.Hobby
import java.util.concurrent.Callable

class HobbyWriter(
    private val items: List<Hobby>,
    private val dao: Dao<Hobby, Int>,
) : Callable<Void?> {
    override fun call(): Void? {
        if (!CommonUtils.isEmptyList(items)) {
            dao.deleteBuilder().delete()
            for (item in items) dao.create(item)
        }
        return null
    }
}
