/*
 * Serves a fixed table of 37 Height entries from one shared instance that is created on first use.
 * Callers read getInstance, then getHeights, which fills the list on its first call and afterwards
 * returns that same list, so every caller shares one set of objects in the order they were added.
 */
package com.telmelia.android.backup

import com.telmelia.android.models.Height

class HeightBackup private constructor() : BaseBackup("RegHeightBackup") {
    /**
     * Stays null until the first getHeights call, and populate runs only while it is null.
     */
    private var heights: MutableList<Height>? = null

    private fun populate() {
        heights = ArrayList()
        // The first and third arguments both equal the entry's position, 1 through 37. Labels rise
        // one inch per entry, from 4' 0" at 1 to 6' 11" at 36.
        heights!!.add(Height("1", "4' 0\" (1.22 mts)", "1"))
        heights!!.add(Height("2", "4' 1\" (1.24 mts)", "2"))
        heights!!.add(Height("3", "4' 2\" (1.28 mts)", "3"))
        heights!!.add(Height("4", "4' 3\" (1.31 mts)", "4"))
        heights!!.add(Height("5", "4' 4\" (1.34 mts)", "5"))
        heights!!.add(Height("6", "4' 5\" (1.35 mts)", "6"))
        heights!!.add(Height("7", "4' 6\" (1.37 mts)", "7"))
        heights!!.add(Height("8", "4' 7\" (1.40 mts)", "8"))
        heights!!.add(Height("9", "4' 8\" (1.42 mts)", "9"))
        heights!!.add(Height("10", "4' 9\" (1.45 mts)", "10"))
        heights!!.add(Height("11", "4' 10\" (1.47 mts)", "11"))
        heights!!.add(Height("12", "4' 11\" (1.50 mts)", "12"))
        heights!!.add(Height("13", "5' 0\" (1.52 mts)", "13"))
        heights!!.add(Height("14", "5' 1\" (1.55 mts)", "14"))
        heights!!.add(Height("15", "5' 2\" (1.58 mts)", "15"))
        heights!!.add(Height("16", "5' 3\" (1.60 mts)", "16"))
        heights!!.add(Height("17", "5' 4\" (1.63 mts)", "17"))
        heights!!.add(Height("18", "5' 5\" (1.65 mts)", "18"))
        heights!!.add(Height("19", "5' 6\" (1.68 mts)", "19"))
        heights!!.add(Height("20", "5' 7\" (1.70 mts)", "20"))
        heights!!.add(Height("21", "5' 8\" (1.73 mts)", "21"))
        heights!!.add(Height("22", "5' 9\" (1.75 mts)", "22"))
        heights!!.add(Height("23", "5' 10\" (1.78 mts)", "23"))
        heights!!.add(Height("24", "5' 11\" (1.80 mts)", "24"))
        heights!!.add(Height("25", "6' 0\" (1.83 mts)", "25"))
        heights!!.add(Height("26", "6' 1\" (1.85 mts)", "26"))
        heights!!.add(Height("27", "6' 2\" (1.88 mts)", "27"))
        heights!!.add(Height("28", "6' 3\" (1.91 mts)", "28"))
        heights!!.add(Height("29", "6' 4\" (1.93 mts)", "29"))
        heights!!.add(Height("30", "6' 5\" (1.96 mts)", "30"))
        heights!!.add(Height("31", "6' 6\" (1.98 mts)", "31"))
        heights!!.add(Height("32", "6' 7\" (2.01 mts)", "32"))
        heights!!.add(Height("33", "6' 8\" (2.03 mts)", "33"))
        heights!!.add(Height("34", "6' 9\" (2.06 mts)", "34"))
        heights!!.add(Height("35", "6' 10\" (2.08 mts)", "35"))
        heights!!.add(Height("36", "6' 11\" (2.11 mts)", "36"))
        // The last entry is open-ended, so any height from 7 feet up shares position 37.
        heights!!.add(Height("37", "7' (2.13 mts) plus", "37"))
    }

    /**
     * Returns the cached list itself, not a copy. The read-only List type only hides the add and
     * remove calls from callers.
     */
    fun getHeights(): List<Height> {
        if (heights == null)
            populate()
        return heights!!
    }

    companion object {
        private var instance: HeightBackup? = null

        /**
         * Builds the instance on the first read and returns the stored one on every later read.
         * The private constructor makes this the only way to get one.
         */
        val getInstance: HeightBackup
            get() {
                if (instance === null)
                    instance = HeightBackup()
                return instance!!
            }
    }
}
