/*
 * Models an employment-sector option from the employedIn table and JSON, and maps lists of these
 * to FieldValue rows under the fixed group "Employed In". mapToFieldValuesGroup resets the shared
 * groupValue, so addGroup emits exactly one header, before the first item; after that groupValue
 * always equals GROUP_NAME. mapToFieldValues emits items only, with no header. When
 * isSocialOccAllowed is true, the item ids go through getValidId.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import com.telmelia.android.constants.failsafedb.dao.CustomRegCityPincodeDao
import com.telmelia.android.mdsample.FieldValue

@DatabaseTable(daoClass = CustomRegCityPincodeDao::class, tableName = "employedIn")
class EmployedIn {
    /**
     * generatedId means the database assigns id when a row is inserted.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    var id = 0

    @DatabaseField(columnName = "label")
    @SerializedName("label")
    var label: String? = ""
        private set

    @DatabaseField(columnName = "value")
    @SerializedName("value")
    var value: String? = ""
        private set

    @DatabaseField(columnName = "SHOW_FIELD")
    @SerializedName("SHOW_FIELD")
    private var showField: String? = ""

    @DatabaseField(columnName = "SORTBY")
    @SerializedName("SORTBY")
    private var sortBy: String? = ""

    constructor(
        id: Int, label: String?, value: String?,
        showField: String?, sortBy: String?
    ) {
        this.id = id
        this.label = label
        this.value = value
        this.showField = showField
        this.sortBy = sortBy
    }

    constructor() {}

    companion object {
        private var groupValue = ""
        const val GROUP_NAME = "Employed In"

        /**
         * The header takes the first item's value as its id. enableGroupLevelClick is cleared when
         * the header's groupName matches GROUP_NAME.
         */
        private fun addGroup(po: EmployedIn): FieldValue? {
            if (!groupValue.equals(GROUP_NAME, true)) {
                groupValue = GROUP_NAME
                val fieldValue = FieldValue(
                    po.value.toString(),
                    GROUP_NAME, GROUP_NAME,
                    po
                )
                with(fieldValue) {
                    isGroupValue = true
                    if (groupName.equals(GROUP_NAME, true)) {
                        enableGroupLevelClick = false
                    }
                }
                return fieldValue
            }
            return null
        }

        @JvmStatic
        fun getValidId(id: String): String {
            var validId = id
            if (validId.length > 0 && !validId.endsWith("e")) {
                validId += "e"
            }
            return validId
        }

        fun mapToFieldValue(employedIn: EmployedIn, isSocialOccAllowed: Boolean) = FieldValue(
            fieldId = if (isSocialOccAllowed) getValidId(employedIn.value.orEmpty()) else employedIn.value.toString(),
            fieldLabel = employedIn.label,
            groupName = GROUP_NAME,
            extra = employedIn
        )

        @JvmStatic
        fun mapToFieldValues(
            list: List<EmployedIn>?,
            isSocialOccAllowed: Boolean
        ): List<FieldValue> {
            // A null list yields an empty list; otherwise there is one row per item, in input
            // order.
            return list?.map { mapToFieldValue(it, isSocialOccAllowed) } ?: emptyList()
        }

        fun mapToFieldValuesGroup(
            list: List<EmployedIn>?,
            isSocialOccAllowed: Boolean
        ): List<FieldValue> {
            // The null check comes before the reset, so a null input leaves groupValue untouched.
            // Three items give header, item1, item2, item3.
            if (list == null) return emptyList()
            groupValue = ""
            return list.map {
                listOf(addGroup(it), mapToFieldValue(it, isSocialOccAllowed))
            }.flatten().filterNotNull()
        }
    }
}
