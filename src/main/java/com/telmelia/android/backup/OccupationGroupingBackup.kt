/*
 * Provides the 23 occupation groupings through one shared object. Unlike the cached lists
 * elsewhere in this package, getGroupings rebuilds the whole list on every call and stores it in
 * the groupings field. Each caller therefore gets a new list, and edits made to an earlier result
 * do not carry over. The grouping names are the same strings that OccupationBackup2 entries use to
 * name their grouping.
 */
package com.telmelia.android.backup

import com.telmelia.android.models.OccupationGrouping

class OccupationGroupingBackup private constructor() : BaseBackup("RegOccupationGroupingBackup") {
    private var groupings: MutableList<OccupationGrouping>? = null

    /**
     * Each entry takes an integer position equal to its list index (0 to 22), the grouping name, a
     * code string in no particular order, and a final integer that is 0 or 1 in each row.
     */
    fun getGroupings(): MutableList<OccupationGrouping> {

        groupings = mutableListOf()
        groupings?.apply {
            add(OccupationGrouping(0, "Administration", "26", 0))
            add(OccupationGrouping(1, "Advertising, Media & Entertainment", "24", 0))
            add(OccupationGrouping(2, "Agricultural", "21", 0))
            add(OccupationGrouping(3, "Airline & Aviation", "20", 1))
            add(OccupationGrouping(4, "Architecture", "12", 0))
            add(OccupationGrouping(5, "Armed Forces", "7", 1))
            add(OccupationGrouping(6, "Banking & Finance", "4", 0))
            add(OccupationGrouping(7, "BPO & Customer Service", "15", 1))
            add(OccupationGrouping(8, "Civil Services", "18", 0))
            add(OccupationGrouping(9, "Corporate Management Professionals", "1", 0))
            add(OccupationGrouping(10, "Doctor", "13", 0))
            add(OccupationGrouping(11, "Education & Training", "5", 0))
            add(OccupationGrouping(12, "Engineering", "14", 0))
            add(OccupationGrouping(13, "Hospitality", "28", 1))
            add(OccupationGrouping(14, "Law Enforcement", "27", 0))
            add(OccupationGrouping(15, "Legal", "11", 0))
            add(OccupationGrouping(16, "Merchant Navy", "22", 0))
            add(OccupationGrouping(17, "Not working", "10", 1))
            add(OccupationGrouping(18, "Medical & HealthCare - Other", "6", 1))
            add(OccupationGrouping(19, "Science & Research", "9", 0))
            add(OccupationGrouping(20, "Software & IT", "8", 0))
            add(OccupationGrouping(21, "Top Management", "29", 0))
            add(OccupationGrouping(22, "Others", "19", 0))
        }

        // The cast relies on mutableListOf returning an ArrayList on the JVM, while the declared
        // return type stays MutableList.
        return groupings as ArrayList<OccupationGrouping>
    }

    /**
     * This uses the same create-once getInstance as the other lists; only the groupings list is
     * rebuilt per call, never the object.
     */
    companion object {
        private var instance: OccupationGroupingBackup? = null

        fun getInstance(): OccupationGroupingBackup {
            if (instance == null) {
                instance = OccupationGroupingBackup()
            }
            return instance!!
        }
    }
}
