/*
 * Maps rows of SEARCH_FORM_MTONGUE through ORMLite as VALUE, LABEL and ISREGION strings, with no
 * column marked as id. All setters are private, so values come only from ORMLite loading or the
 * three-argument constructor.
 */
package com.telmelia.android.models

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import com.telmelia.android.constants.failsafedb.dao.CustomSearchMotherTongueDao

@DatabaseTable(daoClass = CustomSearchMotherTongueDao::class,tableName = "SEARCH_FORM_MTONGUE")
class SearchMotherTongue() {
    @DatabaseField
    var VALUE:String? = ""
        private set
    @DatabaseField
    var LABEL:String? = ""
        private set
    @DatabaseField
    var ISREGION:String? = ""
        private set

    constructor(VALUE: String?, LABEL: String?, ISREGION: String?):this(){
        this.VALUE = VALUE
        this.LABEL = LABEL
        this.ISREGION = ISREGION
    }
}
