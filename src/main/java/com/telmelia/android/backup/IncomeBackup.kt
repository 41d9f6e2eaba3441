/*
 * Serves a fixed table of income bands in rupees and dollars from one shared instance that is
 * created on first use. getInstance returns the single object, and getIncomes fills the list on
 * its first call. After that it returns the same mutable list, so any change a caller makes is
 * seen by every later caller.
 */
package com.telmelia.android.backup

import com.telmelia.android.models.Income

class IncomeBackup private constructor() : BaseBackup("RegIncomeBackup") {
    private var incomes: MutableList<Income>? = null

    private fun populate() {
        incomes = ArrayList()
        // Arguments after the first four are lower label, lower code, upper label and upper code.
        // "No Income" sets all four to "0".
        incomes!!.add(Income("15", "No Income", "15", "RUPEES", "0", "0", "0", "0"))
        // The first and third arguments always match. Each band's lower pair repeats the previous
        // band's upper pair: "Rs.1 Lakh"/"2" here closes this band and opens the next one.
        incomes!!.add(Income("2", "Rs. 0 - 1 Lakh", "2", "RUPEES", "0", "0", "Rs.1 Lakh", "2"))
        incomes!!.add(Income("3", "Rs. 1 - 2 Lakh", "3", "RUPEES", "Rs.1 Lakh", "2", "Rs.2 Lakh", "3"))
        incomes!!.add(Income("4", "Rs. 2 - 3 Lakh", "4", "RUPEES", "Rs.2 Lakh", "3", "Rs.3 Lakh", "4"))
        incomes!!.add(Income("5", "Rs. 3 - 4 Lakh", "5", "RUPEES", "Rs.3 Lakh", "4", "Rs.4 Lakh", "5"))
        incomes!!.add(Income("6", "Rs. 4 - 5 Lakh", "6", "RUPEES", "Rs.4 Lakh", "5", "Rs.5 Lakh", "6"))
        // List order does not follow ids. Ids 16 to 27 come after 6, so the rupee bands run 15, 2
        // to 6, then 16 onward.
        incomes!!.add(Income("16", "Rs. 5 - 7.5 Lakh", "16", "RUPEES", "Rs.5 Lakh", "6", "Rs.7.5 Lakh", "7"))
        incomes!!.add(Income("17", "Rs. 7.5 - 10 Lakh", "17", "RUPEES", "Rs.7.5 Lakh", "7", "Rs.10 Lakh", "8"))
        incomes!!.add(Income("18", "Rs. 10 - 15 Lakh", "18", "RUPEES", "Rs.10 Lakh", "8", "Rs.15 Lakh", "9"))
        incomes!!.add(Income("20", "Rs. 15 - 20 Lakh", "20", "RUPEES", "Rs.15 Lakh", "9", "Rs.20 Lakh", "10"))
        incomes!!.add(Income("22", "Rs. 20 - 25 Lakh", "22", "RUPEES", "Rs.20 Lakh", "10", "Rs.25 Lakh", "11"))
        incomes!!.add(Income("23", "Rs. 25 - 35 Lakh", "23", "RUPEES", "Rs.25 Lakh", "11", "Rs.35 Lakh", "20"))
        incomes!!.add(Income("24", "Rs. 35 - 50 Lakh", "24", "RUPEES", "Rs.35 Lakh", "20", "Rs.50 Lakh", "21"))
        incomes!!.add(Income("25", "Rs. 50 - 70 Lakh", "25", "RUPEES", "Rs.50 Lakh", "21", "Rs.70 Lakh", "22"))
        incomes!!.add(Income("26", "Rs. 70 Lakh - 1 crore", "26", "RUPEES", "Rs.70 Lakh", "22", "Rs.1 Crore", "23"))
        // Both open-ended top bands, this one and "$200,001 and above", end with the same "and
        // above"/"19" upper pair.
        incomes!!.add(Income("27", "Rs. 1 crore & above", "27", "RUPEES", "Rs.1 Crore", "23", "and above", "19"))
        incomes!!.add(Income("8", "Under $25,000", "8", "DOLLARS", "0", "0", "$25,000", "12"))
        incomes!!.add(Income("9", "$25,001 - 40,000", "9", "DOLLARS", "$25,001", "12", "$40,000", "13"))
        incomes!!.add(Income("10", "$40,001 - 60,000", "10", "DOLLARS", "$40,001", "13", "$60,000", "14"))
        incomes!!.add(Income("11", "$60,001 - 80,000", "11", "DOLLARS", "$60,001", "14", "$80,000", "15"))
        incomes!!.add(Income("12", "$80,001 - 100,000", "12", "DOLLARS", "$80,001", "15", "$100,000", "16"))
        incomes!!.add(Income("13", "$100,001 - 150,000", "13", "DOLLARS", "$100,001", "16", "$150,000", "17"))
        incomes!!.add(Income("21", "$150,001 - 200,000", "21", "DOLLARS", "$150,001", "17", "$200,000", "18"))
        incomes!!.add(Income("14", "$200,001 and above", "14", "DOLLARS", "$200,001", "18", "and above", "19"))
    }

    /**
     * Returns the mutable cached list itself, so edits made by callers persist for everyone.
     */
    fun getIncomes(): MutableList<Income> {
        if (incomes == null)
            populate()
        return incomes!!
    }

    companion object {
        private var instance: IncomeBackup? = null

        val getInstance: IncomeBackup
            get() {
                if (instance === null)
                    instance = IncomeBackup()
                return instance!!
            }
    }
}
