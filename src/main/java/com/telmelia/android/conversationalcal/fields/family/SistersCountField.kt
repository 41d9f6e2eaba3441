/*
 * An option field for the number of sisters, using the same sibling-count list as the brothers
 * field.
 */
package com.telmelia.android.conversationalcal.fields.family

import com.telmelia.android.activities.JS
import com.telmelia.android.factory.db.StaticData

class SistersCountField(key: String) : StaticDataField(key, "How many sisters do you have?") {

    override fun loadOptions(): List<StaticData> {
        return JS.getInstance().factory.staticDataRepository.getNumberOfSiblings()
    }
}
