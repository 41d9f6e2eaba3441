/*
 * Header row carrying optional summary data. vo stays null unless it is set from inside this
 * class.
 */
package com.telmelia.android.hamburger

import com.telmelia.android.hamburger.hierarchy.Item
import com.telmelia.android.models.MyJsHamburgerVO

class HeaderItem protected constructor() : Item(0) {


    var vo: MyJsHamburgerVO? = null
        private set

    companion object
}
