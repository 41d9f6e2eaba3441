/*
 * A string field with an optional placeholder; it sorts at 1000 and writes its value, even null,
 * under editFieldArr[key].
 */
package com.telmelia.android.conversationalcal.fields

abstract class TextField(key: String, label: String?, value: String?, private val placeholder: String?) : Field<String>(key, label, value) {

    /**
     * Leaves value null until the field is filled.
     */
    constructor(key: String, label: String?, placeholder: String?): this(key, label, null, placeholder)

    override fun getPriority() = 1000

    override fun putInto(map: MutableMap<String, String?>) {
        map["editFieldArr[$key]"] = value
    }

    fun getPlaceholder() = placeholder
}
