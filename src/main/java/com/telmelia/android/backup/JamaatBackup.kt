/*
 * Supplies five Jamaat entries through a single shared instance. Unlike the other tables, the
 * getter does not cache its list.
 */
package com.telmelia.android.backup

import com.telmelia.android.models.Jamaat

class JamaatBackup private constructor() : BaseBackup("RegJamaatBackup") {
    private var jamaats: MutableList<Jamaat>? = null

    /**
     * Every read builds a new five-entry list and overwrites the field. Separate reads therefore
     * return separate lists, and a caller's edits do not reach other callers.
     */
    val getJamaats: MutableList<Jamaat>
        get() {
            jamaats = ArrayList()
            jamaats!!.add(Jamaat(1, "Ahle Hadees", "1"))
            jamaats!!.add(Jamaat(2, "Barelvi", "2"))
            jamaats!!.add(Jamaat(3, "Deobandi", "3"))
            jamaats!!.add(Jamaat(4, "Sufi", "4"))
            jamaats!!.add(Jamaat(5, "Tablighi Jamaat", "5"))
            return jamaats as ArrayList<Jamaat>
        }

    companion object {
        private var instance: JamaatBackup? = null

        val getInstance: JamaatBackup
            get() {
                if (instance === null)
                    instance = JamaatBackup()
                return instance!!
            }
    }
}
