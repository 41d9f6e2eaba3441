package com.telmelia.android.myjs.component

import com.telmelia.android.models.newmodel.MyJsNewModel

/**
 * A placeholder row of the home list (a shimmer of the section still loading). MyJsAdapter tells its
 * listener once, on the first bind, and flags it.
 */
open class MyJsBaseComponent(listPosition: Int, viewType: Int) : MyJsNewModel.MyJsComponent() {

    var flagged: Boolean = false
        private set

    init {
        this.listPosition = listPosition
        this.typeOfListing = viewType
    }

    fun markFlagged() {
        flagged = true
    }
}
