/*
 * ORMLite row of SEARCH_FORM_RELIGION, with VALUE as the primary id and LABEL as display text,
 * read through CustomSearchReligionDao.
 */
package com.telmelia.android.models

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import com.telmelia.android.constants.failsafedb.dao.CustomSearchReligionDao

@DatabaseTable(tableName = "SEARCH_FORM_RELIGION", daoClass = CustomSearchReligionDao::class)
class SearchReligion {
    @DatabaseField(id = true)
    var VALUE: String? = ""
        private set

    @DatabaseField
    var LABEL: String? = ""
        private set

    constructor(value: String?, label: String?) {
        this.VALUE = value
        this.LABEL = label
    }

    /**
     * ORMLite builds rows through this no-argument constructor.
     */
    constructor() {}
}
