/*
 * Each override only calls the ArrayList version, so this list behaves exactly like an
 * ArrayList<String?>, nulls included.
 */
package com.telmelia.android.models

class EmployedInOccMappingModel : ArrayList<String?>() {
    override fun remove(element: String?): Boolean {
        return super.remove(element)
    }

    /**
     * Like the super call, this returns the removed element and throws IndexOutOfBoundsException
     * for an index outside the list.
     */
    override fun removeAt(index: Int): String? {
        return super.removeAt(index)
    }

    override operator fun contains(element: String?): Boolean {
        return super.contains(element)
    }

    override val size: Int
        get() = super.size

    override fun indexOf(element: String?): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: String?): Int {
        return super.lastIndexOf(element)
    }
}
