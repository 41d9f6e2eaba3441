/*
 * An option field asking whether the user lives with parents, with choices read lazily from the
 * static data repository.
 */
package com.telmelia.android.conversationalcal.fields.family

import com.telmelia.android.activities.JS
import com.telmelia.android.factory.db.StaticData

class LivingWithParentsField(key: String) : StaticDataField(key, "Do you live with your parents?") {

    override fun loadOptions(): List<StaticData> {
        return JS.getInstance().factory.staticDataRepository.getLivingWithParents()
    }
}
