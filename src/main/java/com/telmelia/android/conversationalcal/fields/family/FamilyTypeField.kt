/*
 * An option field about joint-family living, with options read from the static data repository
 * when first needed.
 */
package com.telmelia.android.conversationalcal.fields.family

import com.telmelia.android.activities.JS
import com.telmelia.android.factory.db.StaticData

class FamilyTypeField(key: String) : StaticDataField(key, "Do you live in a joint family?") {

    override fun loadOptions(): List<StaticData> {
        return JS.getInstance().factory.staticDataRepository.getFamilyType()
    }
}
