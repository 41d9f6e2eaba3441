/*
 * Replaces every SubcasteCasteEquivalent row with the items when isEmptyList reports any; the list
 * may be null, as StaticDataInserter passes the service data without !!, and is dereferenced only
 * after that check.
 */
package com.telmelia.android.splash.loader

import com.j256.ormlite.dao.Dao
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.models.SubcasteCasteEquivalent
import java.util.concurrent.Callable

class SubcasteCasteEquivalentWriter(
    private val items: List<SubcasteCasteEquivalent>?,
    private val dao: Dao<SubcasteCasteEquivalent, Int>,
) : Callable<Void?> {
    override fun call(): Void? {
        if (!CommonUtils.isEmptyList(items)) {
            dao.deleteBuilder().delete()
            for (item in items!!) dao.create(item)
        }
        return null
    }
}
