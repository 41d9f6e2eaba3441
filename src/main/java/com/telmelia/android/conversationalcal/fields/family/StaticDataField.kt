/*
 * An option field whose options and value are StaticData entries. It shows each entry's label and
 * submits the chosen entry's value under editFieldArr[key]. It is optional unless a subclass says
 * otherwise.
 */
package com.telmelia.android.conversationalcal.fields.family

import com.telmelia.android.conversationalcal.fields.OptionField
import com.telmelia.android.factory.db.StaticData

abstract class StaticDataField(key: String, label: String?) : OptionField<StaticData, StaticData>(key, label) {

    /**
     * Loads the options first if none are cached yet; pos must be a valid index into them.
     */
    override fun getOptionLabel(pos: Int) = getOptions()[pos].label

    override fun putInto(map: MutableMap<String, String?>) {
        // With no selection the map is left untouched, so no entry is written for this key.
        if(value!=null){
            map["editFieldArr[$key]"] = value!!.value
        }
    }

    override fun isRequired() = false
}
