/*
 * Maps rows of SEARCH_FORM_HEIGHT through ORMLite as value, label and sort-order columns, and
 * turns lists of heights into spinner entries.
 */
package com.telmelia.android.models

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import com.telmelia.android.constants.failsafedb.dao.CustomSearchHeightDao
import com.telmelia.android.ui.TitleSpinner

@DatabaseTable(daoClass = CustomSearchHeightDao::class, tableName = "SEARCH_FORM_HEIGHT")
class SearchHeight() {
    @DatabaseField(columnName = "VALUE")
    var VALUE: String? = ""
        private set

    @DatabaseField(columnName = "LABEL")
    var LABEL: String? = ""
        private set

    /**
     * Only ORMLite and toString use it, and nothing in the class assigns it, so it stays empty
     * unless loaded from the table.
     */
    @DatabaseField(columnName = "SORTBY")
    private val SORTBY: String = ""

    /**
     * extra is accepted but unused, and SORTBY is not set here.
     */
    constructor(label: String?, extra: String?, value: String?) : this() {
        VALUE = value
        LABEL = label
    }

    override fun toString(): String {
        return "SearchHeight [VALUE=$VALUE, LABEL=$LABEL, ISGROUP=$SORTBY]"
    }

    companion object {

        private fun toSpinnerFieldValue(searchHeight: SearchHeight): TitleSpinner.SpinnerFieldValue {
            // LABEL is force-unwrapped, so an entry with a null label throws NullPointerException,
            // while a null VALUE passes through unchanged.
            return TitleSpinner.SpinnerFieldValue(searchHeight.LABEL!!, searchHeight.VALUE)
        }

        @JvmStatic
        fun mapToSpinnerFieldValue(searchHeightList: List<SearchHeight?>?): List<TitleSpinner.SpinnerFieldValue>? {
            // A null list returns null, and null elements are skipped, so a list of three with one
            // null gives two entries.
            return searchHeightList?.mapNotNull {
                it?.let {
                    toSpinnerFieldValue(it)
                }

            }
        }
    }
}
