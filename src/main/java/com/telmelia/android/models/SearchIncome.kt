/*
 * Maps rows of SEARCH_FORM_INCOME through ORMLite as value, label and sort-order columns, and
 * turns lists of incomes into spinner entries the same way SearchHeight does.
 */
package com.telmelia.android.models

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import com.telmelia.android.constants.failsafedb.dao.CustomSearchIncomeDao
import com.telmelia.android.ui.TitleSpinner

@DatabaseTable(daoClass = CustomSearchIncomeDao::class, tableName = "SEARCH_FORM_INCOME")
class SearchIncome() {
    @DatabaseField(columnName = "VALUE")
    var value: String? = ""
        private set

    @DatabaseField(columnName = "LABEL")
    var label: String? = ""
        private set

    /**
     * Only ORMLite and toString use it, and no code here assigns it.
     */
    @DatabaseField(columnName = "SORTBY")
    private val SORTBY: String = ""

    /**
     * extra is accepted but not used, and SORTBY is left untouched.
     */
    constructor(label: String?, extra: String?, value: String?) : this() {
        this.value = value
        this.label = label
    }

    override fun toString(): String {
        return "SearchHeight [VALUE=$value, LABEL=$label, ISGROUP=$SORTBY]"
    }

    companion object {
        private fun toSpinnerFieldValue(searchIncome: SearchIncome): TitleSpinner.SpinnerFieldValue {
            // label is force-unwrapped, so an entry with a null label throws NullPointerException,
            // while a null value is passed on as it is.
            return TitleSpinner.SpinnerFieldValue(searchIncome.label!!, searchIncome.value)
        }

        @JvmStatic
        fun mapToSpinnerFieldValue(incomeList: List<SearchIncome?>?): List<TitleSpinner.SpinnerFieldValue>? {
            // A null list returns null, and null elements are skipped, so a list of three with one
            // null gives two entries.
            return incomeList?.mapNotNull {
                it?.let {
                    toSpinnerFieldValue(it)
                }
            }
        }
    }
}
