/*
 * An option field for family status whose options come from the static data repository on first
 * use.
 */
package com.telmelia.android.conversationalcal.fields.family

import com.telmelia.android.activities.JS
import com.telmelia.android.factory.db.StaticData

class FamilyStatusField(key: String) : StaticDataField(key, "How would you describe your family status?") {

    override fun loadOptions(): List<StaticData> {
        return JS.getInstance().factory.staticDataRepository.getFamilyStatus()
    }

    /**
     * Overrides the StaticDataField default, so this field is required.
     */
    override fun isRequired() = true
}
