/*
 * Maps rows of SEARCH_FORM_RELIGION_CASTE_DEP through ORMLite as six nullable strings, with no
 * column marked as id.
 */
package com.telmelia.android.models

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import com.telmelia.android.constants.failsafedb.dao.CustomSearchCasteStringDao

@DatabaseTable(daoClass = CustomSearchCasteStringDao::class,tableName = "SEARCH_FORM_RELIGION_CASTE_DEP")
class SearchCasteString() {
    /**
     * Unlike the other columns, RELIGION_VALUE has a public setter, so callers can change it after
     * construction.
     */
    @DatabaseField
    var RELIGION_VALUE : String? = ""
    @DatabaseField
    var VALUE : String? = ""
        private set
    @DatabaseField
    var LABEL : String? = ""
        private set
    @DatabaseField
    var ISALL : String? = ""
        private set
    @DatabaseField
    var ISGROUP : String? = ""
        private set
    @DatabaseField
    var ISCHILD : String? = ""
        private set

    /**
     * ISALL comes before ISGROUP here, the reverse of SearchCaste's constructor, so take care when
     * passing these flags by position across the two classes.
     */
    constructor(RELIGION_VALUE : String?, VALUE : String?, LABEL : String?, ISALL : String?, ISGROUP : String?, ISCHILD : String?):this(){
        this.RELIGION_VALUE = RELIGION_VALUE
        this.VALUE = VALUE
        this.LABEL = LABEL
        this.ISALL = ISALL
        this.ISGROUP = ISGROUP
        this.ISCHILD = ISCHILD
    }

    /**
     * Lists every column in declaration order.
     */
    override fun toString(): String {
        return "SearchCasteString [RELIGION_VALUE=" + RELIGION_VALUE + ", VALUE=" + VALUE +
                ", LABEL=" + LABEL + ", ISALL=" + ISALL + ", ISGROUP=" + ISGROUP + ", ISCHILD=" + ISCHILD +  "]"
    }

}
