/*
 * A list field that sorts at 3000; subclasses must give a display label for each option position.
 */
package com.telmelia.android.conversationalcal.fields

abstract class OptionField<O, A>(key: String, label: String?, value: A? = null, options: List<O>? = null): ListField<O, A>(key, label, value, options) {

    override fun getPriority() = 3000

    abstract fun getOptionLabel(pos: Int): String
}
