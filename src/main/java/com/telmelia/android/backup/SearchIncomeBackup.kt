/*
 * Supplies a fixed, ordered list of 16 SearchIncome entries through one shared instance. The list
 * is built on the first read of searchIncomes and reused after that. The first getInstance call
 * constructs the object, which makes BaseBackup report its tracking event once.
 */
package com.telmelia.android.backup

import com.telmelia.android.models.SearchIncome

class SearchIncomeBackup private constructor() : BaseBackup("SearchIncomeBackup") {

    private var searchIncomeList: MutableList<SearchIncome>? = null

    val searchIncomes: List<SearchIncome>
        get() {
            if (searchIncomeList == null) {
                populate()
            }
            return searchIncomeList!!
        }

    /**
     * The second argument runs from 1 to 16 in list order, but the third does not follow it. The
     * third is "0" for "Rs. 0", equal to the second from "Rs.1 Lakh" to "Rs.25 Lakh", then 20 to
     * 23, and "19" for "and above". So neither code can be worked out from the other or from the
     * list index.
     */
    private fun populate() {
        searchIncomeList = ArrayList()
        if (searchIncomeList == null) return
        searchIncomeList!!.add(SearchIncome("Rs. 0", "1", "0"))
        searchIncomeList!!.add(SearchIncome("Rs.1 Lakh", "2", "2"))
        searchIncomeList!!.add(SearchIncome("Rs.2 Lakh", "3", "3"))
        searchIncomeList!!.add(SearchIncome("Rs.3 Lakh", "4", "4"))
        searchIncomeList!!.add(SearchIncome("Rs.4 Lakh", "5", "5"))
        searchIncomeList!!.add(SearchIncome("Rs.5 Lakh", "6", "6"))
        searchIncomeList!!.add(SearchIncome("Rs.7.5 Lakh", "7", "7"))
        searchIncomeList!!.add(SearchIncome("Rs.10 Lakh", "8", "8"))
        searchIncomeList!!.add(SearchIncome("Rs.15 Lakh", "9", "9"))
        searchIncomeList!!.add(SearchIncome("Rs.20 Lakh", "10", "10"))
        searchIncomeList!!.add(SearchIncome("Rs.25 Lakh", "11", "11"))
        searchIncomeList!!.add(SearchIncome("Rs.35 Lakh", "12", "20"))
        searchIncomeList!!.add(SearchIncome("Rs.50 Lakh", "13", "21"))
        searchIncomeList!!.add(SearchIncome("Rs.70 Lakh", "14", "22"))
        searchIncomeList!!.add(SearchIncome("Rs.1 Crore", "15", "23"))
        searchIncomeList!!.add(SearchIncome("and above", "16", "19"))

    }

    companion object {
        private var instance: com.telmelia.android.backup.SearchIncomeBackup? = null

        fun getInstance(): com.telmelia.android.backup.SearchIncomeBackup {
            if (instance == null) {
                instance = com.telmelia.android.backup.SearchIncomeBackup()
            }

            return instance!!
        }
    }
}
