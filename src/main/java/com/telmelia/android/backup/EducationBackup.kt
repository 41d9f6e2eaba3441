/*
 * Supplies a fixed list of Education records, built on first use and shared through one
 * EducationBackup object obtained with getInstance(). getEducations() fills the list lazily when
 * its field is null and returns the same list on every later call. Entries are grouped by their
 * fourth string, from "Engineering" through "Others". Only the order of the add calls below keeps
 * that grouping.
 */
package com.telmelia.android.backup

import com.telmelia.android.models.Education
import java.util.ArrayList

/**
 * Private constructor, so the companion's getInstance() is the route to an object, and all callers
 * share the one it returns.
 */
class EducationBackup private constructor() : BaseBackup(FILE_NAME) {
    private var educations: MutableList<Education>? = null

    private fun populate() {
        // A new list is created on each run. The 41 entries use the first values "1" to "42"
        // except "27", each once, and every entry repeats its first value as its second. Within
        // each group the fifth value is "UG" or "PG". The exceptions are the three "Non-Graduate"
        // entries, which have "", and the final entry, which has "ALL". In "Medicine" the "UG"
        // entry "MBBS" sits among the "PG" ones, so order alone does not separate the levels.
        educations = ArrayList()
        if (educations != null)
        {
            // For Educations
            educations!!.add(Education("35", "35", "B.Arch", "Engineering", "UG"))
            educations!!.add(Education("3", "3", "B.E/B.Tech", "Engineering", "UG"))
            educations!!.add(Education("4", "4", "B.Pharma", "Engineering", "UG"))
            educations!!.add(Education("36", "36", "M.Arch", "Engineering", "PG"))
            educations!!.add(Education("13", "13", "M.E/M.Tech", "Engineering", "PG"))
            educations!!.add(Education("14", "14", "M.Pharma", "Engineering", "PG"))
            educations!!.add(Education("29", "29", "M.S. (Engineering)", "Engineering", "PG"))
            educations!!.add(Education("34", "34", "B.IT", "Computers", "UG"))
            educations!!.add(Education("33", "33", "BCA", "Computers", "UG"))
            educations!!.add(Education("18", "18", "MCA/PGDCA", "Computers", "PG"))
            educations!!.add(Education("2", "2", "B.Com", "Finance/Commerce", "UG"))
            educations!!.add(Education("7", "7", "CA", "Finance/Commerce", "PG"))
            educations!!.add(Education("37", "37", "CFA", "Finance/Commerce", "PG"))
            educations!!.add(Education("8", "8", "CS", "Finance/Commerce", "PG"))
            educations!!.add(Education("10", "10", "ICWA", "Finance/Commerce", "PG"))
            educations!!.add(Education("12", "12", "M.Com", "Finance/Commerce", "PG"))
            educations!!.add(Education("38", "38", "BBA", "Management", "UG"))
            educations!!.add(Education("39", "39", "BHM", "Management", "UG"))
            educations!!.add(Education("16", "16", "MBA/PGDM", "Management", "PG"))
            educations!!.add(Education("25", "25", "BAMS", "Medicine", "UG"))
            educations!!.add(Education("28", "28", "BDS", "Medicine", "UG"))
            educations!!.add(Education("26", "26", "BHMS", "Medicine", "UG"))
            educations!!.add(Education("32", "32", "BVSc.", "Medicine", "UG"))
            educations!!.add(Education("19", "19", "M.D.", "Medicine", "PG"))
            educations!!.add(Education("30", "30", "M.S. (Medicine)", "Medicine", "PG"))
            educations!!.add(Education("17", "17", "MBBS", "Medicine", "UG"))
            educations!!.add(Education("31", "31", "MVSc.", "Medicine", "PG"))
            educations!!.add(Education("6", "6", "BL/LLB", "Law", "UG"))
            educations!!.add(Education("20", "20", "ML/LLM", "Law", "PG"))
            educations!!.add(Education("1", "1", "B.A", "Arts/Science", "UG"))
            educations!!.add(Education("40", "40", "B.Ed", "Arts/Science", "UG"))
            educations!!.add(Education("5", "5", "B.Sc", "Arts/Science", "UG"))
            educations!!.add(Education("11", "11", "M.A", "Arts/Science", "PG"))
            educations!!.add(Education("41", "41", "M.Ed", "Arts/Science", "PG"))
            educations!!.add(Education("15", "15", "M.Sc", "Arts/Science", "PG"))
            educations!!.add(Education("42", "42", "M.Phil", "Doctorate", "PG"))
            educations!!.add(Education("21", "21", "Ph. D", "Doctorate", "PG"))
            // These three entries leave the fifth string empty instead of using "UG" or "PG", so
            // code that filters on that value will match none of them.
            educations!!.add(Education("23", "23", "High School", "Non-Graduate", ""))
            educations!!.add(Education("24", "24", "Trade School", "Non-Graduate", ""))
            educations!!.add(Education("9", "9", "Diploma", "Non-Graduate", ""))
            // Stays last. It is the only entry in the "Others" group and the only one with the
            // fifth value "ALL".
            educations!!.add(Education("22", "22", "Other", "Others", "ALL"))

        }
    }
    /**
     * Declared to return a read-only List, but the object handed back is the same mutable
     * ArrayList held in the field, with no copy made between calls.
     */
    fun getEducations(): List<Education> {
        if (educations == null) {
            populate()
        }
        return educations!!
    }
    companion object {

        private const val FILE_NAME = "RegEducationBackup"
        /**
         * Instance variable
         */
        private var instance: EducationBackup? = null

        /**
         * Private method setInstance
         * @param ins instance to be set
         */
        private fun setInstance(ins: EducationBackup) {
            instance = ins
        }

        /**
         * Method to get singleton instance of class EducationBackup
         * @return Instance of class EducationBackup
         */
        fun getInstance(): EducationBackup {
            // Creates the shared object on the first call only. Its educations field stays null
            // until getEducations() runs.
            if (instance == null) {
                setInstance(EducationBackup())
            }
            return instance!!
        }
    }
}
