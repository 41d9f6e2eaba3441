/*
 * Serves a fixed table of 27 MotherTongue entries grouped under region labels, from one shared
 * instance that is created on first use. getInstance returns the single object, and
 * getMotherTongues fills the list on its first call and then returns that same mutable list to
 * every caller. The entries appear region by region, in the order North, West, South, East,
 * Others.
 */
package com.telmelia.android.backup

import com.telmelia.android.models.MotherTongue

class MotherTongueBackup private constructor() : BaseBackup("RegMotherTongueBackup") {
    private var motherTongues: MutableList<MotherTongue>? = null

    /**
     * Runs only while motherTongues is null. Calling it again would replace the list callers
     * already hold.
     */
    private fun populate() {
        motherTongues = ArrayList()
        // Arguments are first id, second id, label and region. The first id is unique per entry,
        // while the second can repeat when one language appears under two regions.
        motherTongues!!.add(MotherTongue("10", "10", "Hindi-Delhi", "North"))
        // "Hindi-MP" appears twice: here as "41" under North and later as "19" under West. Both
        // share second id "19".
        motherTongues!!.add(MotherTongue("41", "19", "Hindi-MP", "North"))
        motherTongues!!.add(MotherTongue("33", "33", "Hindi-UP", "North"))
        motherTongues!!.add(MotherTongue("27", "27", "Punjabi", "North"))
        motherTongues!!.add(MotherTongue("7", "7", "Bihari", "North"))
        motherTongues!!.add(MotherTongue("28", "28", "Rajasthani", "North"))
        motherTongues!!.add(MotherTongue("13", "13", "Haryanvi", "North"))
        motherTongues!!.add(MotherTongue("14", "14", "Himachali", "North"))
        motherTongues!!.add(MotherTongue("15", "15", "Kashmiri", "North"))
        motherTongues!!.add(MotherTongue("30", "30", "Sindhi", "North"))
        motherTongues!!.add(MotherTongue("44", "36", "Urdu", "North"))
        motherTongues!!.add(MotherTongue("20", "20", "Marathi", "West"))
        motherTongues!!.add(MotherTongue("12", "12", "Gujarati / Kutchi", "West"))
        motherTongues!!.add(MotherTongue("19", "19", "Hindi-MP", "West"))
        motherTongues!!.add(MotherTongue("34", "34", "Konkani", "West"))
        // Sindhi repeats the pattern: "28" under North and "40" under West both carry second id
        // "30". Urdu does the same with "44" and "43", sharing "36".
        motherTongues!!.add(MotherTongue("40", "30", "Sindhi", "West"))
        motherTongues!!.add(MotherTongue("31", "31", "Tamil", "South"))
        motherTongues!!.add(MotherTongue("3", "3", "Telugu", "South"))
        motherTongues!!.add(MotherTongue("16", "16", "Kannada", "South"))
        motherTongues!!.add(MotherTongue("17", "17", "Malayalam", "South"))
        motherTongues!!.add(MotherTongue("42", "35", "Tulu", "South"))
        motherTongues!!.add(MotherTongue("43", "36", "Urdu", "South"))
        motherTongues!!.add(MotherTongue("6", "6", "Bengali", "East"))
        motherTongues!!.add(MotherTongue("25", "25", "Oriya", "East"))
        motherTongues!!.add(MotherTongue("5", "5", "Assamese", "East"))
        motherTongues!!.add(MotherTongue("29", "29", "Sikkim/ Nepali", "East"))
        motherTongues!!.add(MotherTongue("45", "37", "English", "Others"))
    }

    /**
     * Returns the shared mutable list itself, so edits by one caller show up for all later
     * callers.
     */
    fun getMotherTongues(): MutableList<MotherTongue> {
        if (motherTongues == null)
            populate()
        return motherTongues!!
    }

    companion object {
        private var instance: MotherTongueBackup? = null

        val getInstance: MotherTongueBackup
            get() {
                if (instance === null)
                    instance = MotherTongueBackup()
                return instance!!
            }
    }
}
