/*
 * An option field for the father's occupation, read from static data on first access; the factory
 * builds it for the FAMILY_BACK key.
 */
package com.telmelia.android.conversationalcal.fields.family

import com.telmelia.android.activities.JS
import com.telmelia.android.factory.db.StaticData

class FatherOccupationField(key: String) : StaticDataField(key, "Your father is...") {

    override fun loadOptions(): List<StaticData> {
        return JS.getInstance().factory.staticDataRepository.getFatherOcc()
    }
}
