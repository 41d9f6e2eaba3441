/*
 * Holds a label, a next-button text and an auto-continue flag; it is never required, sorts at
 * priority 4000 and adds nothing to the map.
 */
package com.telmelia.android.conversationalcal.fields

class EndScreenField(key: String, label: String?, private val nextButtonText: String, private val autoContinue: Boolean) : Field<Any>(key, label) {

    override fun isRequired() = false

    override fun getPriority() = 4000

    override fun putInto(map: MutableMap<String, String?>) { }

    fun isAutoContinue() = autoContinue

    fun getNextButtonText() = nextButtonText
}
