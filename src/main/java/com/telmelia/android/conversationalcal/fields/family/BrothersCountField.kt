/*
 * An option field for the number of brothers, filled from the same sibling-count static data that
 * the sisters and married fields read.
 */
package com.telmelia.android.conversationalcal.fields.family

import com.telmelia.android.activities.JS
import com.telmelia.android.factory.db.StaticData

class BrothersCountField(key: String) : StaticDataField(key, "How many brothers do you have?") {

    override fun loadOptions(): List<StaticData> {
        return JS.getInstance().factory.staticDataRepository.getNumberOfSiblings()
    }
}
