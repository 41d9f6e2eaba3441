/*
 * Holds the profile row's username, optional summary data and gender flag, using view type 100.
 */
package com.telmelia.android.hamburger

import com.telmelia.android.hamburger.hierarchy.Item
import com.telmelia.android.models.MyJsHamburgerVO

class EditProfileItem(id: Int, val username: String, val vo: MyJsHamburgerVO?, val isMale: Boolean) : Item(100) {

    init {
        this.id = id
    }

    companion object
}
