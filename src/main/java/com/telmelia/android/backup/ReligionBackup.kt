/*
 * Holds nine religion names with their codes, built on the first getReligions call and then shared
 * through one object. The codes are listed out of numeric order (Sikh "4" comes before Christian
 * "3"), so a religion's position in the list is not its code, and lookups should go by code.
 * SectBackup's entries refer to these codes.
 */
package com.telmelia.android.backup

import com.telmelia.android.models.Religion

class ReligionBackup private constructor() : BaseBackup("RegReligionBackup") {

    private fun populateReligions() {
        religions = mutableListOf<Religion>().apply{
            add(Religion("Hindu", "1"))
            add(Religion("Muslim", "2"))
            add(Religion("Sikh", "4"))
            add(Religion("Christian", "3"))
            add(Religion("Buddhist", "7"))
            add(Religion("Jain", "9"))
            add(Religion("Parsi", "5"))
            add(Religion("Jewish", "6"))
            add(Religion("Bahai", "10"))
        }
    }

    companion object {
        private var instance: ReligionBackup? = null
        fun getInstance(): ReligionBackup {
            if (instance == null) {
                instance = ReligionBackup()
            }
            return instance!!
        }
    }

    private var religions: MutableList<Religion>? = null
    fun getReligions(): MutableList<Religion> {
        if (religions == null) {
            populateReligions()
        }
        return religions!!
    }

}
