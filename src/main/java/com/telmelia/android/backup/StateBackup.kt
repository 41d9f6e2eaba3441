/*
 * Lists 35 states in alphabetical order of name, and getInstance returns one shared object.
 * getStates rebuilds the list on every call and overwrites the states field. Unlike the cached
 * lists in this package, each call therefore returns a new list, and edits a caller makes do not
 * persist.
 */
package com.telmelia.android.backup

import com.telmelia.android.models.State

class StateBackup private constructor() : BaseBackup("RegStateBackup") {

    private var states: MutableList<State>? = null
    /**
     * Each entry takes a number running from 1 to 35 in list order, the name, a code string not in
     * list order, and a two-letter abbreviation. The number is one more than the index, so Delhi
     * at index 8 has 9, while its code is "31".
     */
    fun getStates(): MutableList<State> {
        states = mutableListOf<State>()?.apply{
            add(State(1, "Andaman & Nicobar Islands", "35", "AN"))
            add(State(2, "Andhra Pradesh", "1", "AP"))
            add(State(3, "Arunachal Pradesh", "2", "AR"))
            add(State(4, "Assam", "3", "AS"))
            add(State(5, "Bihar", "4", "BI"))
            add(State(6, "Chhattisgarh", "5", "CH"))
            add(State(7, "Dadra & Nagar Haveli", "6", "DN"))
            add(State(8, "Daman & Diu", "7", "DD"))
            add(State(9, "Delhi", "31", "DE"))
            add(State(10, "Goa", "32", "GO"))
            add(State(11, "Gujarat", "8", "GU"))
            add(State(12, "Haryana", "9", "HA"))
            add(State(13, "Himachal Pradesh", "10", "HP"))
            add(State(14, "Jammu & Kashmir", "11", "JK"))
            add(State(15, "Jharkhand", "12", "JH"))
            add(State(16, "Karnataka", "13", "KA"))
            add(State(17, "Kerala", "14", "KE"))
            add(State(18, "Lakshadweep", "15", "LA"))
            add(State(19, "Madhya Pradesh", "16", "MP"))
            add(State(20, "Maharashtra", "17", "MH"))
            add(State(21, "Manipur", "18", "MA"))
            add(State(22, "Meghalaya", "19", "ME"))
            add(State(23, "Mizoram", "20", "MI"))
            add(State(24, "Nagaland", "21", "NA"))
            add(State(25, "Odisha", "22", "OR"))
            add(State(26, "Pondichery", "33", "PO"))
            add(State(27, "Punjab", "23", "PU"))
            // Punjab/Haryana is an entry of its own beside Punjab and Haryana, with its own
            // number, code and abbreviation.
            add(State(28, "Punjab/Haryana", "34", "PH"))
            add(State(29, "Rajasthan", "24", "RA"))
            add(State(30, "Sikkim", "25", "SI"))
            add(State(31, "Tamil Nadu", "26", "TN"))
            add(State(32, "Tripura", "27", "TR"))
            add(State(33, "Uttar Pradesh", "28", "UP"))
            add(State(34, "Uttarakhand", "29", "UK"))
            add(State(35, "West Bengal", "30", "WB"))
        }
        // As with the groupings, this cast depends on mutableListOf having produced an ArrayList.
        return states as ArrayList<State>
    }

    /**
     * The first getInstance call creates and stores the object, and later calls return that same
     * object.
     */
    companion object {
        private var instance: StateBackup? = null

        fun getInstance(): StateBackup {
            if (instance == null) {
                instance = StateBackup()
            }
            return instance!!
        }
    }
}
