/*
 * Supplies 52 sects, each tied to a parent religion, built on the first getSects call and then
 * cached in one shared object. Entries are grouped by parent in the order Hindu, Muslim, Sikh,
 * Buddhist, Jain, going by the codes in ReligionBackup. Religions with no rows here have no sects.
 * Callers that show the sects of one religion have to filter on the third field.
 */
package com.telmelia.android.backup

import com.telmelia.android.models.Sect

class SectBackup private constructor() : BaseBackup("RegSectBackup") {

    private var sects: MutableList<Sect>? = null

    fun getSects(): MutableList<Sect> {
        if (sects == null) {
            populateSects()
        }
        return sects!!
    }

    /**
     * Each entry takes the label, the sect's own code and the parent religion code. The sect codes
     * cover 1 to 52 once each across the whole list, but labels repeat. "Other" appears under
     * three religions with codes "48", "6" and "14", and "Radha Soami" appears under both "1" and
     * "4", so a lookup by label alone is ambiguous.
     */
    private fun populateSects() {
        sects = mutableListOf<Sect>().apply {
            add(Sect("Arya Samaji", "15", "1"))
            add(Sect("Radha Soami", "16", "1"))
            add(Sect("Brahmo Samaj", "17", "1"))
            add(Sect("Shaivism(Shiva Follower)", "18", "1"))
            add(Sect("Vaishnav(Vishnu follower)", "19", "1"))

            add(Sect("Ansari", "20","2"))
            add(Sect("Arain", "21","2"))
            add(Sect("Awan", "22","2"))
            add(Sect("Barhai", "23","2"))
            add(Sect("Bohra", "24","2"))
            add(Sect("Chikwa", "25","2"))
            add(Sect("Dekkani", "26","2"))
            add(Sect("Dhunia", "27","2"))
            add(Sect("Dudekula", "28","2"))
            add(Sect("Hajjam", "29","2"))
            add(Sect("Hanafi", "30","2"))
            add(Sect("Jat", "31","2"))
            add(Sect("Kabaria", "32","2"))
            add(Sect("Khoja", "33","2"))
            add(Sect("Kumhar", "34","2"))
            add(Sect("Lebbai", "35","2"))
            add(Sect("Malik", "36","2"))
            add(Sect("Manihar", "37","2"))
            add(Sect("Mapila", "38","2"))
            add(Sect("Maraicar", "39","2"))
            add(Sect("Memon", "40","2"))
            add(Sect("Mughal", "41","2"))
            add(Sect("Pathan", "42","2"))
            add(Sect("Qureshi", "43","2"))
            add(Sect("Rajput", "44","2"))
            add(Sect("Sheikh", "45","2"))
            add(Sect("Syed", "46","2"))
            add(Sect("Teli", "47","2"))
            add(Sect("Other", "48","2"))


            // The Sikh codes run 4, 5, 49 to 52, then 6, so sorting them by code would move Other
            // out of its last place.
            add(Sect("Radha Soami","4","4"))
            add(Sect("Dera Follower","5","4"))
            add(Sect("Amritdhari","49","4"))
            add(Sect("Namdhari","50","4"))
            add(Sect("Nirankari","51","4"))
            add(Sect("Gurusikh","52","4"))
            add(Sect("Other","6","4"))


            add(Sect("Mahayana", "1", "7"))
            add(Sect("Vajrayana", "2", "7"))
            add(Sect("Theravada", "3", "7"))

            add(Sect("Agrawal", "7", "9"))
            add(Sect("Chaturth", "8", "9"))
            add(Sect("Khandelwal", "9", "9"))
            add(Sect("Oswal", "10", "9"))
            add(Sect("Pancham", "11", "9"))
            add(Sect("Porwal", "12", "9"))
            add(Sect("Shrimali", "13", "9"))
            add(Sect("Other", "14", "9"))
        }
    }

    /**
     * This uses the same create-once getInstance as the other lists, and the cached sects list
     * lives in that single object.
     */
    companion object {
        private var instance: SectBackup? = null

        fun getInstance(): SectBackup {
            if (instance == null) {
                instance = SectBackup()
            }
            return instance!!
        }
    }
}
