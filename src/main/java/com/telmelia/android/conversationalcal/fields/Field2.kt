/*
 * Base of all fields: a key, an optional label and a nullable value, with hooks for requirement,
 * priority and map output.
 */
package com.telmelia.android.conversationalcal.fields

abstract class Field<A>(val key: String, val label: String?, var value: A?=null) {

    abstract fun isRequired(): Boolean
    abstract fun getPriority(): Int

    abstract fun putInto(map: MutableMap<String, String?>)

}
