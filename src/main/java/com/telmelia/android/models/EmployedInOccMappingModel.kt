package com.telmelia.android.models

/**
 * A list of nullable strings; each override only delegates to ArrayList and adds no behaviour.
 */
class EmployedInOccMappingModel : ArrayList<String?>() {
    override fun remove(str: String?): Boolean {
        return super.remove(str)
    }

    override fun removeAt(index: Int): String? {
        return super.removeAt(index)
    }

    override operator fun contains(str: String?): Boolean {
        return super.contains(str)
    }

    override val size: Int
        get() = super.size

    override fun indexOf(str: String?): Int {
        return super.indexOf(str)
    }

    override fun lastIndexOf(str: String?): Int {
        return super.lastIndexOf(str)
    }
}
