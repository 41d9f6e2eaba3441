package com.telmelia.android.recommendationrating.optioncategorylist

class CategoryItem(
    val keyNameCommon: String,
    var keyData: String,
    var keyValue: String,
    var checked: Boolean
) {
    var subtitle: String? = null
    var displayName: String? = null
    var hint: String? = null
    var editable: Boolean = false

    /**
     * Copies only the four constructor fields; subtitle, displayName, hint and editable start at
     * defaults.
     */
    constructor(item: CategoryItem?) : this(item!!.keyNameCommon, item.keyData, item.keyValue, item.checked)
}
