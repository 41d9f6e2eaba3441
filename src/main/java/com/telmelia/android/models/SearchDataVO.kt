/*
 * Holds a value, a label and three string flags for Java serialization. Outside code can set the
 * flags only through the set methods below, because their property setters are private.
 */
package com.telmelia.android.models

import java.io.Serializable

class SearchDataVO : Serializable {
    var value: String? = ""
    var label: String? = ""
    var isReligion: String? = ""
        private set
    var isGroup: String? = ""
        private set
    var isAll: String? = ""
        private set

    fun setReligion(ISRELIGION: String?) {
        isReligion = ISRELIGION
    }

    fun setGroup(ISGROUP: String?) {
        isGroup = ISGROUP
    }

    fun setAll(ISALL: String?) {
        isAll = ISALL
    }
}
