/*
 * An option field for the mother's occupation, with options loaded from the static data repository
 * on first use.
 */
package com.telmelia.android.conversationalcal.fields.family

import com.telmelia.android.activities.JS
import com.telmelia.android.factory.db.StaticData

class MotherOccupationField(key: String) : StaticDataField(key, "Your mother is...") {

    override fun loadOptions(): List<StaticData> {
        return JS.getInstance().factory.staticDataRepository.getMotherOcc()
    }
}
