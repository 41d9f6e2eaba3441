/*
 * Describes one divergence row: its key, label, values text and request parameters.
 */
package com.telmelia.android.contextualdpp

interface DivergenceItem {
    fun getKey(): String
    fun getLabelString(): String
    fun getValuesString(): String
    fun addToParams(params: MutableMap<String?, String?>)
}
