package com.telmelia.android.pagedata.holders

/**
 * Holds the same integer value in two fields
 */
class DualIntHolder(rawValue: Int) {

    private val rawValue: Int = rawValue

    /**
     * The only readable copy of the constructor argument; fixed once built.
     */
    val value: Int = rawValue

}
