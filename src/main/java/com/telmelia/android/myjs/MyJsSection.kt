/*
 * Section whose order and type come from two mutable constructor properties, both defaulting to 0.
 */
package com.telmelia.android.myjs

import com.telmelia.android.myjs.model.BaseMyJsSection

open class MyJsSection constructor(
    var listPosition: Int = 0,
    var typeOfListing: Int = 0
) : BaseMyJsSection() {
    override fun orderInList(): Int {
        return listPosition
    }

    override fun type(): Int {
        return typeOfListing
    }
}
