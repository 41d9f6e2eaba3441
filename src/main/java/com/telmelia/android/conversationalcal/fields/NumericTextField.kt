/*
 * A string field that defaults to an empty string, sorts at 5000 and writes its value, even null,
 * under editFieldArr[key].
 */
package com.telmelia.android.conversationalcal.fields

abstract class NumericTextField(key: String, label: String?, value: String? = "") : Field<String>(key, label, value) {

    override fun getPriority() = 5000

    override fun putInto(map: MutableMap<String, String?>) {
        map["editFieldArr[$key]"] = value
    }
}
