package com.telmelia.android.models

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import com.telmelia.android.constants.failsafedb.dao.EmployedInMappingDao

/**
 * One row of the employedInOccMapping table: an "employed in" value (KEY) and one occupation
 * grouping value (VALUE) that goes with it.
 */
@DatabaseTable(daoClass = EmployedInMappingDao::class, tableName = "employedInOccMapping")
class EmployedInOccMapping {
    @DatabaseField(columnName = "id", generatedId = true)
    var id: Int = 0

    @DatabaseField(columnName = "KEY")
    var key: String? = null

    @DatabaseField(columnName = "VALUE")
    var value: String? = null

    constructor()

    constructor(key: String?, value: String?) {
        this.key = key
        this.value = value
    }
}
