/*
 * Represents one row of the OrmLite "subcaste" table, which is accessed through
 * CustomRegSubCasteDao. Because the class extends FieldValue, an instance can be handled wherever
 * option values are expected. The constructors take every number as a string and parse it. The
 * companion maps sub-castes to FieldValue entries keyed by the numeric value.
 */
package com.telmelia.android.models

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import com.telmelia.android.constants.failsafedb.dao.CustomRegSubCasteDao
import com.telmelia.android.mdsample.FieldValue

@DatabaseTable(tableName = "subcaste", daoClass = CustomRegSubCasteDao::class)
class SubCaste : FieldValue {

    // SubCaste label field
    @DatabaseField
    var label: String? = ""
        private set

    // SubCaste id field
    @DatabaseField
    var id: Int = 0
        private set

    // SubCaste parent id field
    @DatabaseField
    var parent: Int = 0
        private set

    // SubCaste value
    @DatabaseField
    var value: Int = 0
        private set

    @DatabaseField
    var SORTBY: Int = 0
        private set

    // determines wheter the object is a foalder or end level object
    var isGroup: Boolean = false
        private set

    constructor() : super()

    /**
     * Each toInt call throws NumberFormatException on text that is not a whole number, for example
     * "12a". label is the only argument that may be null.
     */
    constructor(sortBy: String, id: String, label: String?, parent: String, value: String) : super() {
        this.id = id.toInt()
        this.label = label
        this.parent = parent.toInt()
        this.value = value.toInt()
        this.SORTBY = sortBy.toInt()
    }

    constructor(sortBy: String, id: String, label: String?, parent: String, value: String, isGroup: Boolean) : super() {
        this.id = id.toInt()
        this.label = label
        this.isGroup = isGroup
        this.parent = parent.toInt()
        this.SORTBY = sortBy.toInt()
        this.value = value.toInt()
    }

    override fun toString(): String = "SubCaste[id=$id, label=$label, parent=$parent, value=$value]"

    companion object {
        /**
         * The key is the value's decimal text, so a value of 7 yields the key "7".
         */
        fun mapToFieldValue(subCaste: SubCaste): FieldValue = FieldValue(subCaste.value.toString(), subCaste.label, subCaste)
        fun mapToFieldValues(srcList: List<SubCaste>?): List<FieldValue> = srcList?.map { mapToFieldValue(it) } ?: listOf()
    }

}
