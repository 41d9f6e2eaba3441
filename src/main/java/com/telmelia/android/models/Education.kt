/*
 * Models an education option that is stored in the education table and parsed from JSON. It
 * converts lists of these options into FieldValue rows for a grouped list, and converts them back.
 * mapToFieldValues walks the list in order and puts a header FieldValue before each item whose
 * group_name differs, ignoring case, from the previous one. It tracks that with groupValue, which
 * lives in the companion and is shared by all calls. fieldValuesToEducations recovers each
 * Education from a FieldValue's extra and flags headers with isGroup. getPlusMoreText and
 * getIdFromSelectedEducations then build a summary label and a comma-separated value list from
 * them.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import com.telmelia.android.constants.failsafedb.dao.CustomRegEducationDao
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.mdsample.FieldValue

@DatabaseTable(daoClass = CustomRegEducationDao::class, tableName = "education")
class Education() {
    /**
     * The persisted fields have private setters, so they can be set only by the constructors below
     * or by the libraries that fill fields reflectively.
     */
    @DatabaseField
    var id = 0
        private set

    /**
     * The companion methods match on value, not id: they deduplicate by it, emit it as the
     * FieldValue id and compare it with the selected ids.
     */
    @DatabaseField
    var value = 0
        private set

    @DatabaseField
    var label: String? = ""
        private set

    @DatabaseField(columnName = "group_name")
    var group_name: String? = ""
        private set

    @DatabaseField(columnName = "education_type")
    @SerializedName("education_type")
    var type: String? = ""
        private set

    /**
     * isGroup and groupFieldIds carry no DatabaseField, so they are not table columns.
     * fieldValuesToEducations sets isGroup from a FieldValue's isGroupValue.
     */
    var isGroup = false
    var groupFieldIds: String? = ""

    constructor(
        id: String, value: String, label: String?,
        group_name: String?, type: String?
    ) : this() {
        // toInt throws NumberFormatException for non-numeric input, so callers must pass numeric
        // strings; for example, "-1" and "1000" from getAllBachelorEducation parse fine.
        this.id = id.toInt()
        this.value = value.toInt()
        this.label = label
        this.group_name = group_name
        this.type = type
    }

    /**
     * Also stores groupFieldIds, which addGroup and mapToFieldValue pass into each FieldValue they
     * build.
     */
    constructor(
        id: String, groupFieldIds: String?, value: String, label: String?,
        group_name: String?, type: String?
    ) : this() {
        this.id = id.toInt()
        this.groupFieldIds = groupFieldIds
        this.value = value.toInt()
        this.label = label
        this.group_name = group_name
        this.type = type
    }

    /**
     * isGroup and groupFieldIds are not printed.
     */
    override fun toString(): String {
        return ("Education [id=" + id + ", value=" + value + ", label=" + label + ", group_name=" + group_name + ", type="
                + type + "]")
    }

    companion object {
        /**
         * Last group name seen by addGroup. It is reset at the start of each mapToFieldValues
         * call.
         */
        private var groupValue: String? = ""
        private const val education_level_label = "Education Level"
        /**
         * ALL_BACHELOR and ALL_MASTER are the values of the entries built by
         * getAllBachelorEducation and getAllMasterEducation, and getPlusMoreText skips them.
         */
        const val ALL_BACHELOR = 1000
        const val ALL_MASTER = 2000

        /**
         * Returns a header only when po starts a new group; otherwise it returns null, which
         * mapToFieldValues drops. For groups A, A, B it emits a header before the first A and
         * before B. The header uses the item's value as its id and group_name as its label.
         * String?.equals treats two nulls as equal, so consecutive null group names share one
         * header.
         */
        private fun addGroup(po: Education): FieldValue? {
            if (!groupValue.equals(po.group_name, ignoreCase = true)) {
                groupValue = po.group_name
                val fieldValue = FieldValue(
                    po.value.toString(), po.group_name,
                    po.group_name, po.groupFieldIds, po
                )
                fieldValue.isGroupValue = true
                if (fieldValue.groupName
                        .equals(education_level_label, ignoreCase = true)
                ) {
                    fieldValue.enableGroupLevelClick = false
                }
                return fieldValue
            }
            return null
        }

        /**
         * Returns the items whose value appears in the comma-split selectedIds, keeping the order
         * of items. Parts are not trimmed, so "1, 2" never matches value 2. For values 1, 2, 3 and
         * selectedIds "3,1" the result is [1, 3]. A repeated id adds the item twice. Any
         * exception, or a selectedIds that fails CommonUtils.isValid, yields an empty list.
         */
        fun getSelectedItems(
            items: List<Education>, selectedIds: String
        ): List<Education> {
            try {
                if (CommonUtils.isValid(selectedIds)) {
                    val productListSize = items.size
                    val selectedProductArray = selectedIds
                        .split(",").toTypedArray()
                    val returnList: MutableList<Education> = ArrayList(productListSize)
                    for (education in items) {
                        for (selectedId in selectedProductArray) {
                            if (selectedId.equals(education.value.toString(), ignoreCase = true)) {
                                returnList.add(education)
                            }
                        }
                    }
                    return returnList
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return ArrayList(0)
        }

        @JvmStatic
        fun getPlusMoreText(selectedEducationList: List<Education>?): String? {
            if (selectedEducationList != null) {
                val filteredEducationArray = ArrayList<Education>(selectedEducationList.size)
                for (education in selectedEducationList) {
                    if (education.isGroup || education.value == ALL_MASTER || education.value == ALL_BACHELOR) {
                        continue
                    } else {
                        // keep only the first education for each value
                        var isPresent = false
                        for (eduLabel in filteredEducationArray) {
                            if (eduLabel.value == education.value) {
                                isPresent = true
                                break
                            }
                        }
                        if (!isPresent) {
                            filteredEducationArray.add(education)
                        }
                    }
                }
                if (filteredEducationArray.size == 0) return "Doesn't Matter"
                return when (filteredEducationArray.size) {
                    1 -> filteredEducationArray[0].label
                    2 -> filteredEducationArray[0].label + ", " + filteredEducationArray[1].label
                    else -> filteredEducationArray[0].label + ", " + filteredEducationArray[1].label + " + " + (filteredEducationArray.size - 2) + " More"
                }
            }
            return "Doesn't Matter"
        }

        /**
         * Builds an item row with the label. Unlike the case-insensitive header check in addGroup,
         * this test is case-sensitive: an exact "Education Level" group sets isImpValue.
         */
        fun mapToFieldValue(education: Education) = FieldValue(
            education.value.toString(), education.label,
            education.group_name, education.groupFieldIds, education
        ).apply {
            if (groupName != null && groupName.equals(education_level_label)) {
                this.isImpValue = true
            }
        }

        @JvmStatic
        fun mapToFieldValues(educationList: List<Education>?): List<FieldValue> {
            // Resetting groupValue here makes the first item of every call get a header. For X and
            // Y in group UG followed by Z in PG, the output is header UG, X, Y, header PG, Z.
            groupValue = ""
            return if (educationList == null) emptyList() else educationList.map {
                listOf(addGroup(it), mapToFieldValue(it))
            }.flatten().filterNotNull()
        }

        @JvmStatic
        fun fieldValuesToEducations(fieldValues: List<FieldValue>?) =
            fieldValues?.map {
                (it.extra as Education?)?.also {
                    education ->
                    education.isGroup = it.isGroupValue
                }
            }?.filterNotNull()

        @JvmStatic
        fun getIdFromSelectedEducations(selectedEduList: List<Education>?): String? {
            // A null or empty list gives null. Values go into a HashSet, so duplicates collapse
            // and the order follows the set's iteration, not the input. Values 5, 5, 7 give "5,7"
            // in some order.
            if (selectedEduList == null
                || (selectedEduList.isEmpty())
            ) return null
            val idList =
                HashSet<String>()
            for (education in selectedEduList) {
                idList.add(education.value.toString())
            }
            val builder = StringBuilder("")
            for (id in idList) {
                if (builder.length == 0) builder.append(id) else builder.append(",").append(id)
            }
            return builder.toString()
        }


        /**
         * The any-bachelor entry has id -1, value 1000, group "Education Level" and type "UG";
         * education_level becomes its groupFieldIds.
         */
        fun getAllBachelorEducation(education_level: String?): Education {
            return Education(
                "-1", education_level, ALL_BACHELOR.toString(),
                "Any Bachelor's Degree", education_level_label, "UG"
            )
        }

        /**
         * The any-master entry has id -2, value 2000, group "Education Level" and type "PG".
         */
        fun getAllMasterEducation(education_level: String?): Education {
            return Education(
                "-2", education_level, ALL_MASTER.toString(),
                "Any Master's Degree", education_level_label, "PG"
            )
        }
    }
}
