/*
 * Serves five residential status entries and looks one up by its value field. The entries are
 * built on the first getResidentialStatuses call and cached in a mutable list, and the shared
 * object comes from a lazy property.
 */
package com.telmelia.android.backup

import com.telmelia.android.factory.db.StaticData

class ResidentialStatusBackup private constructor() :
    BaseBackup("RegResidentialStatusBackup") {

    private fun populateResidentialStatuses() {
        residentialStatuses = mutableListOf(
            StaticData("1", "Citizen"),
            StaticData("2", "Permanent Resident"),
            StaticData("3", "Work Permit"),
            StaticData("4", "Student Visa"),
            StaticData("5", "Temporary Visa")
        )
    }

    companion object {
        /**
         * by lazy creates the object on first access, using its default synchronized mode.
         */
        val instance: ResidentialStatusBackup by lazy { ResidentialStatusBackup() }

        /** The names the registration and edit screens use for instance. */
        @get:JvmName("lazyInstanceValue")
        val lazyInstance: ResidentialStatusBackup get() = instance
        /**
         * Without the renamed getter above, the lazyInstance property's JVM getter would also be
         * called getLazyInstance and clash with this function. Both return the same object.
         */
        fun getLazyInstance() = instance
    }

    private var residentialStatuses: MutableList<StaticData>? = null
    fun getResidentialStatuses(): MutableList<StaticData> {
        if (residentialStatuses == null) {
            populateResidentialStatuses()
        }
        return residentialStatuses!!
    }

    /**
     * Scans the list in order and returns the first entry whose value equals the argument, or null
     * when nothing matches.
     */
    fun findByValue(value: String?): StaticData? {
        return getResidentialStatuses().find { it.value == value }
    }
}
