package com.telmelia.android.recommendationrating.optioncategorylist

class CategoryItem(
    val keyNameCommon: String,
    var keyData: String,
    var keyValue: String,
    var isChecked: Boolean
) {
    var subtitle: String? = null
    var displayName: String? = null
    var hint: String? = null
    var isEditable: Boolean = false

    /**
     * Copies only the four constructor fields; subtitle, displayName, hint and isEditable start at
     * defaults.
     */
    constructor(item: CategoryItem?) : this(item!!.keyNameCommon, item.keyData, item.keyValue, item.isChecked)
}
