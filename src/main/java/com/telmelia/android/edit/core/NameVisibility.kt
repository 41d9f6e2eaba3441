/*
 * Supplies the two name-visibility choices as code and label pairs, "Y" and "N". The second label
 * carries HTML markup.
 */
package com.telmelia.android.edit.core

interface NameVisibility {
    companion object {
        private val OPTIONS = arrayOf(
            arrayOf("Y", "Show my name to all"),
            arrayOf(
                "N",
                "Don't show my name<br /><small>(You will not be able to see names of other members)</small>"
            )
        )

        /**
         * Returns the same shared array on each call.
         */
        fun getOptions(): Array<Array<String>> {
            return OPTIONS
        }
    }
}
