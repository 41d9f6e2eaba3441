/*
 * Holds one selectable option for lists and forms: an id, a label, an arbitrary extra payload, and
 * flags for selection, grouping and change. Setting itemValue or itemLabel also overwrites fieldId
 * or fieldLabel, so each pair stays in step only while it is written through the item property.
 * The constructors differ in which of these fields they fill. The companion object builds values
 * and turns a selected list into either a comma-joined id string or a short summary such as "A, B
 * + 3 More".
 */
package com.telmelia.android.mdsample

import com.telmelia.android.edit.common.dppsuggestion.DppSuggestionModel
import com.telmelia.android.factory.managers.impl.CommonUtils

open class FieldValue {
    var fieldId: Any? = null
    var fieldLabel: String? = null
    var extra: Any? = null
    var isChanged: Boolean = false
    var isGroupValue: Boolean = false
    var position: Int = 0
    var enableGroupLevelClick: Boolean = true
    /**
     * The generated setter is renamed on the JVM because the setSelected function below would
     * otherwise clash with it; Kotlin callers may still assign isSelected directly.
     */
    @set:JvmName("setSelectedFlag")
    var isSelected: Boolean = false

    /** The form the list dialog and the forms use to mark the value chosen. */
    fun setSelected(selected: Boolean) {
        isSelected = selected
    }

    var isCaste: Boolean = false

    var groupName: String? = null

    var groupFieldIds: String? = null
    var isImpValue: Boolean = false
    var itemLabelValue: String? = null

    /**
     * Writing this also replaces fieldId with the same string, so assigning fieldId afterwards
     * leaves the two out of step.
     */
    var itemValue: String? = null
        set(value) {
            field = value
            this.fieldId = value
        }

    /**
     * Writing this also replaces fieldLabel, so the two labels differ only if fieldLabel is
     * assigned later.
     */
    var itemLabel: String? = null
        set(value) {
            field = value
            this.fieldLabel = value
        }

    constructor()

    /**
     * Fills itemLabel but leaves itemValue null, unlike the String-id overloads below, so
     * getIdFromSelectedValues sees null for values built here.
     */
    constructor(fieldId: Any?, fieldLabel: String?, extra: Any?) {
        this.fieldId = fieldId
        this.fieldLabel = fieldLabel
        this.itemLabel = fieldLabel
        this.extra = extra
    }

    constructor(fieldId: Any?, fieldLabel: String?, extra: Any?, isGroupValue: Boolean) {
        this.fieldId = fieldId
        this.fieldLabel = fieldLabel
        this.itemLabel = fieldLabel
        this.extra = extra
        this.isGroupValue = isGroupValue
    }

    /**
     * Sets only fieldId and fieldLabel, so the companion helpers, which read the item properties,
     * see null for this value.
     */
    constructor(fieldId: Any?, fieldLabel: String?) {
        this.fieldId = fieldId
        this.fieldLabel = fieldLabel
    }

    /**
     * A String id selects the overloads from here on, which also copy the id into itemValue; this
     * one uses the id as the label as well.
     */
    constructor(fieldId: String?) {
        this.fieldId = fieldId
        this.itemValue = fieldId
        this.itemLabel = fieldId
        this.fieldLabel = fieldId
    }

    constructor(fieldId: String?, fieldLabel: String?) {
        this.fieldId = fieldId
        this.itemValue = fieldId
        this.fieldLabel = fieldLabel
        this.itemLabel = fieldLabel
    }

    constructor(fieldId: String?, fieldLabel: String?, extra: Any?, isGroupValue: Boolean) {
        this.fieldId = fieldId
        this.itemValue = fieldId
        this.fieldLabel = fieldLabel
        this.itemLabel = fieldLabel
        this.extra = extra
        this.isGroupValue = isGroupValue
    }

    constructor(fieldId: String?, fieldLabel: String?, extra: Any?) {
        this.fieldId = fieldId
        this.itemValue = fieldId
        this.fieldLabel = fieldLabel
        this.itemLabel = fieldLabel
        this.extra = extra
    }

    constructor(fieldId: String?, fieldLabel: String?, groupName: String?, extra: Any?) {
        this.fieldId = fieldId
        this.itemValue = fieldId
        this.groupName = groupName
        this.fieldLabel = fieldLabel
        this.itemLabel = fieldLabel
        this.extra = extra
    }

    constructor(fieldId: String?, fieldLabel: String?, groupName: String?, groupFieldIds: String?, extra: Any?) {
        this.fieldId = fieldId
        this.itemValue = fieldId
        this.groupName = groupName
        this.fieldLabel = fieldLabel
        this.itemLabel = fieldLabel
        this.extra = extra
        this.groupFieldIds = groupFieldIds
    }

    companion object {
        @JvmStatic
        fun createField(item: DppSuggestionModel): FieldValue {
            return FieldValue(item.value, item.label, item)
        }

        @JvmStatic
        val emptyObject: FieldValue
            get() {
                val temp = FieldValue()
                temp.itemLabel = ""
                temp.itemValue = ""
                return temp
            }

        @JvmStatic
        fun getIdFromSelectedValues(p_fListValues: List<FieldValue?>?): String? {
            var r_fReturnString: String? = null
            if (p_fListValues != null && !p_fListValues.isEmpty()) {
                val tempSet: HashSet<String?> = HashSet()
                for (fArrayValue in p_fListValues) {
                    tempSet.add(fArrayValue?.itemValue)
                }
                if (tempSet.size > 0) {
                    r_fReturnString = ""
                    val sb: StringBuilder = StringBuilder(r_fReturnString)
                    val iterator = tempSet.iterator()
                    while (iterator.hasNext()) {
                        val item: String? = iterator.next()
                        if (sb.length == 0) {
                            sb.append(item)
                        } else {
                            sb.append(",").append(item)
                        }
                    }
                    return sb.toString()
                }
            }
            return r_fReturnString
        }

        @JvmStatic
        fun getPlusMoreText(p_fListValues: List<FieldValue?>?): String? {
            if (p_fListValues != null) {
                val tempList: MutableList<FieldValue?> = ArrayList(p_fListValues.size)
                for (fArrayValue in p_fListValues) {
                    var isPresent = false
                    for (fArrayValue2 in tempList) {
                        var isGroupValue = fArrayValue2?.isGroupValue ?: false
                        if (!isGroupValue && fArrayValue2?.itemValue == fArrayValue?.itemValue) {
                            isPresent = true
                            break
                        }
                    }
                    if (!isPresent) {
                        tempList.add(fArrayValue)
                    }
                }
                if (tempList.size == 0) {
                    return "Doesn't Matter"
                }
                // Only the first two labels are named: five distinct values A to E give "A, B + 3
                // More". A null label reads as null in the two- and many-item texts.
                when (tempList.size) {
                    1 -> return tempList.get(0)?.itemLabel
                    2 -> return tempList.get(0)?.itemLabel + ", " + tempList.get(1)?.itemLabel
                    else -> return tempList.get(0)?.itemLabel + ", " + tempList.get(1)?.itemLabel + " + " + (tempList.size - 2) + " More"
                }
            }
            return "Doesn't Matter"
        }

        @JvmStatic
        fun getPlusMoreText(fieldValues: List<FieldValue?>, selectedIds: String): String? {
            var r_fReturnString = "Doesn't Matter"
            try {
                if (CommonUtils.isValidString(selectedIds)) {
                    val size = fieldValues.size
                    val ids_splitted = selectedIds.split(",".toRegex()).toTypedArray()
                    val selectedLabels: MutableList<String?> = ArrayList(size)
                    for (fValue in fieldValues) {
                        if (fValue != null && !fValue.isGroupValue) {
                            for (id in ids_splitted) {
                                if (id.equals(fValue.itemValue, ignoreCase = true)) {
                                    selectedLabels.add(fValue.itemLabel)
                                }
                            }
                        }
                    }
                    if (selectedLabels.size == 0) {
                        return "Doesn't Matter"
                    }
                    when (selectedLabels.size) {
                        1 -> return selectedLabels.get(0)
                        2 -> return selectedLabels.get(0) + ", " + selectedLabels.get(1)
                        else -> return selectedLabels.get(0) + ", " + selectedLabels.get(1) + " + " + (selectedLabels.size - 2) + " More"
                    }
                } else {
                    // Ids rejected by CommonUtils.isValidString, and any exception caught below,
                    // give the "Doesn't Matter" default.
                    return r_fReturnString
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return r_fReturnString
        }
    }
}
