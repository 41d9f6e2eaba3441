/*
 * Preset question about diet, built on StaticDataField. Each call to loadOptions fetches its
 * options from the app's static-data repository. It does not override isRequired.
 */
package com.telmelia.android.conversationalcal.questions.preset

import com.telmelia.android.activities.JS
import com.telmelia.android.conversationalcal.fields.family.StaticDataField
import com.telmelia.android.factory.db.StaticData

class DietQuestion(key: String) : StaticDataField(key, "How would you describe your diet?") {
    override fun loadOptions(): List<StaticData> {
        return JS.getInstance().factory.staticDataRepository.getDiet()
    }


}
