/*
 * Base row model for the tree; viewType, fixed at construction, tells the adapter which holder and
 * layout to use.
 */
package com.telmelia.android.hamburger.hierarchy

import androidx.annotation.DrawableRes

open class Item protected constructor(val viewType: Int) {

    var depth = 0

    var id: Int = 0

    var label: String? = null

    var countText: String? = null

    @get:DrawableRes
    var iconRes: Int = 0

    companion object {
        const val TYPE_LEAF = 0
        const val TYPE_GROUP = 1
    }

}
