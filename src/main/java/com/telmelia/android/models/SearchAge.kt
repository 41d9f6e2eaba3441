/*
 * Stores one age per row of SEARCH_FORM_AGE through ORMLite, with the age itself as the primary
 * key, and turns lists of ages into spinner entries.
 */
package com.telmelia.android.models

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import com.telmelia.android.constants.failsafedb.dao.CustomSearchAgeDao
import com.telmelia.android.ui.TitleSpinner

@DatabaseTable(daoClass = CustomSearchAgeDao::class, tableName = "SEARCH_FORM_AGE")
class SearchAge() {
    @DatabaseField(id = true)
    var VALUE : Int = 0
        private set

    /**
     * Throws NumberFormatException unless value is a plain integer: "25" gives 25, but "25 yrs"
     * fails.
     */
    constructor(value: String): this(){
        VALUE = value.toInt()
    }

    companion object {
        private fun toSpinnerFieldValue(searchAge: SearchAge) : TitleSpinner.SpinnerFieldValue{
            // Age 30 gives the pair ("30 years", "30").
            return TitleSpinner.SpinnerFieldValue("${searchAge.VALUE} years","${searchAge.VALUE}")
        }

        @JvmStatic
        fun mapToSpinnerFieldValue(searchAgeList : List<SearchAge?>?) : List<TitleSpinner.SpinnerFieldValue>?{
            // A null list returns null, and null elements are dropped, so a list of three ages
            // with one null gives two entries.
            return searchAgeList?.mapNotNull {
                it?.let {
                    toSpinnerFieldValue(it)
                }
            }
        }
    }
}
