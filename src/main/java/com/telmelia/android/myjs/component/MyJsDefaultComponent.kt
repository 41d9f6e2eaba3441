package com.telmelia.android.myjs.component

import com.telmelia.android.models.newmodel.MyJsNewModel

/**
 * A header or footer card of the home list, placed at its list position with its view type.
 */
open class MyJsDefaultComponent(listPosition: Int, viewType: Int) : MyJsNewModel.MyJsComponent() {

    init {
        this.listPosition = listPosition
        this.typeOfListing = viewType
    }
}
