/*
 * Supplies a fixed list of SearchMotherTongue choices, built on first use and shared through one
 * SearchMotherTongueBackup object from getInstance(). getMotherTongues() fills the list lazily and
 * returns that same list afterwards. The list mixes single-code entries with entries whose first
 * string is a comma-separated set of codes. The order of the add calls places each such set just
 * before the single entries it covers.
 */
package com.telmelia.android.backup

import com.telmelia.android.models.SearchMotherTongue
import java.util.ArrayList

class SearchMotherTongueBackup private constructor() : BaseBackup(FILE_NAME) {
    private var motherTongues: MutableList<SearchMotherTongue>? = null

    private fun populate() {
        motherTongues = ArrayList()
        if(motherTongues != null) {
            // Index 0 has an empty first string and index 1 has "DONT_MATTER". Neither is a
            // numeric code, so code that splits first strings on commas and parses numbers must
            // handle these two entries first.
            motherTongues!!.add(SearchMotherTongue("", "Select Mother tongue", ""))
            motherTongues!!.add(SearchMotherTongue("DONT_MATTER", "Doesn't Matter", ""))
            // "Y" appears only on five entries: North, West, South, East and Others. Each of their
            // code strings lists, in order, the codes of the single entries that follow, up to the
            // next "Y" entry. For example, "All North" has 11 codes for the 11 single entries
            // after "All Hindi". Adding a language under a group therefore also means adding its
            // code to that group's string.
            motherTongues!!.add(SearchMotherTongue("10,19,33,27,7,28,13,14,15,30,36", "All North", "Y"))
            // This entry is also a comma-separated set, but its third string is empty. Its five
            // codes are a reordered subset of the North entries, and it is not itself counted in
            // the "All North" string.
            motherTongues!!.add(SearchMotherTongue("19,10,33,7,28", "All Hindi", ""))
            motherTongues!!.add(SearchMotherTongue("10", "Hindi-Delhi", ""))
            motherTongues!!.add(SearchMotherTongue("19", "Hindi-MP", ""))
            motherTongues!!.add(SearchMotherTongue("33", "Hindi-UP", ""))

            motherTongues!!.add(SearchMotherTongue("27", "Punjabi", ""))
            motherTongues!!.add(SearchMotherTongue("7", "Bihari", ""))
            motherTongues!!.add(SearchMotherTongue("28", "Rajasthani/Marwari", ""))
            motherTongues!!.add(SearchMotherTongue("13", "Haryanvi", ""))
            motherTongues!!.add(SearchMotherTongue("14", "Himachali", ""))
            motherTongues!!.add(SearchMotherTongue("15", "Kashmiri", ""))
            motherTongues!!.add(SearchMotherTongue("30", "Sindhi", ""))
            motherTongues!!.add(SearchMotherTongue("36", "Urdu", ""))
            motherTongues!!.add(SearchMotherTongue("20,12,19,34,30,9", "All West", "Y"))
            motherTongues!!.add(SearchMotherTongue("20", "Marathi", ""))
            motherTongues!!.add(SearchMotherTongue("12", "Gujarati / Kutchi", ""))
            // Codes "19", "30" and "36" each occur as two separate single entries in two groups. A
            // search by code that stops at the first match always lands in the earlier group.
            motherTongues!!.add(SearchMotherTongue("19", "Hindi-MP", ""))
            motherTongues!!.add(SearchMotherTongue("34", "Konkani", ""))
            motherTongues!!.add(SearchMotherTongue("30", "Sindhi", ""))
            motherTongues!!.add(SearchMotherTongue("9", "Daman & Diu", ""))
            motherTongues!!.add(SearchMotherTongue("31,3,16,17,2,18,35,36", "All South", "Y"))
            motherTongues!!.add(SearchMotherTongue("31", "Tamil", ""))
            motherTongues!!.add(SearchMotherTongue("3", "Telugu", ""))
            motherTongues!!.add(SearchMotherTongue("16", "Kannada", ""))
            motherTongues!!.add(SearchMotherTongue("17", "Malayalam", ""))
            motherTongues!!.add(SearchMotherTongue("2", "Nicobarese", ""))
            motherTongues!!.add(SearchMotherTongue("18", "Lakshadweep/Mahl", ""))
            motherTongues!!.add(SearchMotherTongue("35", "Tulu", ""))
            motherTongues!!.add(SearchMotherTongue("36", "Urdu", ""))
            motherTongues!!.add(SearchMotherTongue("6,25,5,4,21,22,23,24,29,32", "All East", "Y"))
            motherTongues!!.add(SearchMotherTongue("6", "Bengali", ""))
            motherTongues!!.add(SearchMotherTongue("25", "Oriya", ""))
            motherTongues!!.add(SearchMotherTongue("5", "Assamese", ""))
            motherTongues!!.add(SearchMotherTongue("4", "Aurnachali", ""))
            motherTongues!!.add(SearchMotherTongue("21", "Manipuri", ""))
            motherTongues!!.add(SearchMotherTongue("22", "Khasi/Meghalaya", ""))
            motherTongues!!.add(SearchMotherTongue("23", "Mizo", ""))
            motherTongues!!.add(SearchMotherTongue("24", "Konyak/Nagaland", ""))
            motherTongues!!.add(SearchMotherTongue("29", "Sikkim/ Nepali", ""))
            motherTongues!!.add(SearchMotherTongue("32", "Tripuri", ""))
            motherTongues!!.add(SearchMotherTongue("37,1", "Others", "Y"))
            motherTongues!!.add(SearchMotherTongue("37", "English", ""))
            motherTongues!!.add(SearchMotherTongue("1", "Foreign origin", ""))
        }
    }
    /**
     * Returns the same list object on every call, so any change a caller makes to it is seen by
     * later callers.
     */
    fun getMotherTongues(): List<SearchMotherTongue> {
        if (motherTongues == null) {
            populate()
        }
        return motherTongues!!
    }
    companion object {

        private const val FILE_NAME = "SearchMotherTongueBackup"
        /**
         * Instance variable
         */
        private var instance: SearchMotherTongueBackup? = null

        /**
         * Private method setInstance
         * @param ins instance to be set
         */
        private fun setInstance(ins: SearchMotherTongueBackup) {
            instance = ins
        }

        /**
         * Method to get singleton instance of class SearchMotherTongueBackup
         * @return Instance of class SearchMotherTongueBackup
         */
        fun getInstance(): SearchMotherTongueBackup {
            // Creates the shared object on the first call only. Its motherTongues field stays null
            // until getMotherTongues() runs.
            if (instance == null) {
                setInstance(SearchMotherTongueBackup())
            }
            return instance!!
        }
    }
}
