/*
 * An option field for family values, loaded lazily from the static data repository.
 */
package com.telmelia.android.conversationalcal.fields.family

import com.telmelia.android.activities.JS
import com.telmelia.android.factory.db.StaticData

class FamilyValuesField(key: String) : StaticDataField(key, "How would you classify your family values as?") {

    override fun loadOptions(): List<StaticData> {
        return JS.getInstance().factory.staticDataRepository.getFamilyValues()
    }

    /**
     * Unlike most family fields, this one must be answered.
     */
    override fun isRequired() = true
}
