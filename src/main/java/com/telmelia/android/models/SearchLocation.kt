/*
 * Maps rows of SEARCH_FORM_LOCATION through ORMLite as a value and label pair. VALUE is the
 * primary key, so two locations with the same value cannot be stored as separate rows, and both
 * setters are private.
 */
package com.telmelia.android.models

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import com.telmelia.android.constants.failsafedb.dao.CustomSearchLocationDao

@DatabaseTable(daoClass = CustomSearchLocationDao::class, tableName = "SEARCH_FORM_LOCATION")
class SearchLocation() {
    @DatabaseField(id = true)
    var VALUE: String? = ""
        private set
    @DatabaseField
    var LABEL: String? = ""
        private set

    constructor(VALUE: String?, LABEL: String?) : this() {
        this.VALUE = VALUE
        this.LABEL = LABEL
    }
}
