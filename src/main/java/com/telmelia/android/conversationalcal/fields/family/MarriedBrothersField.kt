/*
 * An option field for married brothers whose choices are the sibling counts cut off after index
 * maxIndex.
 */
package com.telmelia.android.conversationalcal.fields.family

import com.telmelia.android.activities.JS
import com.telmelia.android.factory.db.StaticData

class MarriedBrothersField(key: String, private var maxIndex: Int): StaticDataField(key, "How many of your brothers are married?") {

    // Offers only the first maxIndex + 1 sibling counts.
    override fun loadOptions(): List<StaticData>{
        val allOptions = JS.getInstance().factory.staticDataRepository.getNumberOfSiblings()
        // subList's end is exclusive, so maxIndex 3 keeps indices 0 to 3; a maxIndex past the last
        // index throws IndexOutOfBoundsException.
        return allOptions!!.subList(0, maxIndex + 1)
    }

    /**
     * The new limit shows only after reload, because getOptions keeps the list that is already
     * cached.
     */
    fun setMaxIndex(newIndex: Int){
        maxIndex = newIndex
    }
}
