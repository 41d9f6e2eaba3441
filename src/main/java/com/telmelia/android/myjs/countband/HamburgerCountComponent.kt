/*
 * Wraps HamburgerDetails as a list item for the count band: bind stores the details, the
 * "countband" view-type index and the item's list position.
 */
package com.telmelia.android.myjs.countband

import com.telmelia.android.models.newmodel.MyJsNewModel
import com.telmelia.android.myjs.model.HamburgerDetails
import com.telmelia.android.utils.MyJsUtils

class HamburgerCountComponent : MyJsNewModel.MyJsComponent() {
    var details: HamburgerDetails? = null
        private set

    fun bind(details: HamburgerDetails?, position: Int) {
        this.details = details
        typeOfListing = MyJsUtils.indexOfViewType("countband")
        listPosition = position
    }
}
