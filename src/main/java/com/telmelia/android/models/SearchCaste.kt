/*
 * Maps rows of SEARCH_FORM_CASTE through ORMLite as six nullable strings, with no column marked as
 * id. Every setter is private, so values come only from ORMLite loading or the constructors.
 * isReligion is not a DatabaseField, so it is never stored, and it reads false on any object
 * loaded from the table.
 */
package com.telmelia.android.models

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import com.telmelia.android.constants.failsafedb.dao.CustomSearchCasteDao

@DatabaseTable(daoClass = CustomSearchCasteDao::class, tableName = "SEARCH_FORM_CASTE")
class SearchCaste() {
    @DatabaseField
    var VALUE: String? = ""
        private set
    @DatabaseField
    var LABEL: String? = ""
        private set
    @DatabaseField
    var ISGROUP: String? = ""
        private set
    @DatabaseField
    var ISALL: String? = ""
        private set
    @DatabaseField
    var PARENT: String? = ""
        private set
    @DatabaseField
    var ISCHILD: String? = ""
        private set

    var isReligion: Boolean = false
        private set

    constructor(VALUE: String?, LABEL: String?, ISGROUP: String?, ISALL: String?, PARENT: String?, ISCHILD: String?) : this() {
        this.VALUE = VALUE
        this.LABEL = LABEL
        this.ISGROUP = ISGROUP
        this.ISALL = ISALL
        this.PARENT = PARENT
        this.ISCHILD = ISCHILD
    }

    /**
     * Does the same as the six-argument constructor and also sets isReligion, which lives only in
     * memory.
     */
    constructor(VALUE: String?, LABEL: String?, ISGROUP: String?, ISALL: String?, PARENT: String?, ISCHILD: String?, isReligion: Boolean) : this() {
        this.VALUE = VALUE
        this.LABEL = LABEL
        this.ISGROUP = ISGROUP
        this.ISALL = ISALL
        this.PARENT = PARENT
        this.ISCHILD = ISCHILD
        this.isReligion = isReligion
    }

    /**
     * isReligion is left out of this string.
     */
    override fun toString(): String {
        return "SearchCaste [VALUE=$VALUE, LABEL=$LABEL, ISGROUP=$ISGROUP, ISALL=$ISALL, PARENT=$PARENT, ISCHILD=$ISCHILD]"
    }

}
