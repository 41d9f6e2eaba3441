package com.telmelia.android.hamburger.hierarchy

/**
 * @return **true** if group is expanded else **false**
 */

interface ToggleHandler {

    /**
     * position is the clicked row's adapter position. Returns true only if the group now shows its
     * children.
     */
    fun toggle(position: Int) : Boolean

}
