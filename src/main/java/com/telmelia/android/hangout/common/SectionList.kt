package com.telmelia.android.hangout.common

/** The hangout home sections, kept in secPosition order. */
class SectionList<T : HangoutSection> : ArrayList<T>() {

    /** The index of the section at this position, or -1. */
    fun indexOfSecPosition(secPosition: Int): Int {
        return indexOfFirst { it.secPosition == secPosition }
    }

    /** Inserts after every section with a lower or equal position and returns the index. */
    fun addSorted(section: T): Int {
        var index = 0
        while (index < size && this[index].secPosition <= section.secPosition) index++
        add(index, section)
        return index
    }
}
