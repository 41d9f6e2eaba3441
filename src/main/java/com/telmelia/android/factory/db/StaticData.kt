/*
 * Holds one selectable option as an id (value) and a display label, with static helpers that
 * convert selections between forms. Option lists become a comma-joined id string, and that string
 * is matched back against a full option list. Selections can also be summarised as short display
 * text. Options map to FieldValue and RegistrationObjectItem, and mapToFieldValue stores the
 * source StaticData in extra so that fieldValuesToItems can cast it back out.
 */
package com.telmelia.android.factory.db

import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.models.RegistrationObjectItem

class StaticData {
    @JvmField
    var value // this is the id
            = ""
    @JvmField
    var label = ""

    constructor()
    constructor(id: String, name: String) {
        value = id
        label = name
    }

    companion object {
        @JvmStatic
        fun getIdFromSelectedValues(selectedValues: List<StaticData>?): String? {
            var selectedValuesStr: String? = null
            if (selectedValues != null && selectedValues.isNotEmpty()) {
                // The set drops duplicate ids, so ["3","1","3"] yields two ids, and the joined
                // order follows the HashSet's iteration, not the input order.
                val selectedValuesSet: MutableSet<String> = HashSet()
                for (item in selectedValues) selectedValuesSet.add(item.value)
                val stringBuilder = StringBuilder("")
                for (value in selectedValuesSet) {
                    // A comma goes before every id except the first.
                    if (stringBuilder.isEmpty()) stringBuilder.append(value) else stringBuilder.append(",").append(value)
                }
                selectedValuesStr = stringBuilder.toString()
            }
            return selectedValuesStr
        }

        @JvmStatic
        fun getSelectedItems(allItems: List<StaticData>, selectedValuesStr: String?): List<StaticData> {
            try {
                if (!selectedValuesStr.isNullOrEmpty()) {
                    val itemCount = allItems.size
                    // Pieces are not trimmed, so "1, 2" gives " 2", which matches no value "2".
                    val ids = selectedValuesStr.split(",").toTypedArray()
                    val selectedItems = ArrayList<StaticData>(itemCount)
                    // Output keeps allItems order, not the order of ids in the string. An id
                    // repeated in the string adds its item once per repeat.
                    for (item in allItems) {
                        for (id in ids) {
                            // Ids match values without regard to case.
                            if (id.equals(item.value, ignoreCase = true)) {
                                selectedItems.add(item)
                            }
                        }
                    }
                    return selectedItems
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return ArrayList<StaticData>(0)
        }

        @JvmStatic
        fun getPlusMoreText(selectedItems: List<StaticData>?): String? {
            var selectedText: String? = null
            if (selectedItems != null) {
                // Drops later items whose value was already seen, keeping the first one's label;
                // the check is a linear scan, so the cost is quadratic in list size.
                val selectedValues = ArrayList<StaticData>(selectedItems.size)
                for (item in selectedItems) {
                    var isValueAlreadyPresent = false
                    for (itemValue in selectedValues) {
                        if (itemValue.value == item.value) {
                            isValueAlreadyPresent = true
                            break
                        }
                    }
                    if (!isValueAlreadyPresent) selectedValues.add(item)
                }
                // An empty but non-null list reads "Doesn't Matter".
                selectedText = if (selectedValues.size == 0) {
                    "Doesn't Matter"
                } else {
                    when (selectedValues.size) {
                        1 -> selectedValues[0].label
                        2 -> selectedValues[0].label + ", " + selectedValues[1].label
                        else -> {
                            // Past two options only the first two labels show, so five distinct
                            // options A..E give "A, B + 3 More".
                            var moreText = selectedValues[0].label + ", " + selectedValues[1].label + " + "
                            moreText += selectedValues.size - 2
                            moreText += " More"
                            moreText
                        }
                    }
                }
            }
            return selectedText
        }

        @JvmStatic
        fun mapToFieldValue(item: StaticData): FieldValue {
            // The StaticData itself is passed as the extra, which is what fieldValuesToItems
            // relies on.
            return FieldValue(item.value, item.label, item)
        }

        @JvmStatic
        fun mapToFieldValues(items: List<StaticData>?): List<FieldValue>? {
            if (items == null) {
                return null
            }
            val fieldValues = ArrayList<FieldValue>(items.size)
            for (item in items) {
                fieldValues.add(mapToFieldValue(item))
            }
            return fieldValues
        }

        @JvmStatic
        fun mapToFieldValuesMaritalStatus(items: List<StaticData>, MaritalStatus: String?, gender: String?): List<FieldValue?> {
            val fieldValues = ArrayList<FieldValue?>()
            run {
                var i = 0
                val itemCount = items.size
                while (i < itemCount) {
                    val item = items[i]
                    //No Female with MaritalStatus M
                    if ("F".equals(gender, ignoreCase = true)) {
                        if ("M".equals(item.value, ignoreCase = true)) {
                            i++
                            continue
                        }
                    }
                    //No Male with MaritalStatus M unless the second argument is "2"
                    if ("M".equals(gender, ignoreCase = true)) {
                        if (!"2".equals(MaritalStatus, ignoreCase = true)) {
                            if ("M".equals(item.value, ignoreCase = true)) {
                                i++
                                continue
                            }
                        }
                    }
                    fieldValues.add(mapToFieldValue(item))
                    i++
                }
            }
            return fieldValues
        }

        @JvmStatic
        fun mapToRegistrationObjectItem(item: StaticData): RegistrationObjectItem {
            val fieldValue = RegistrationObjectItem()
            fieldValue.value = item.value
            fieldValue.label = item.label
            return fieldValue
        }

        @JvmStatic
        fun mapToRegistrationObjectItems(items: List<StaticData?>?): List<RegistrationObjectItem?> {
            // Null input yields an empty list rather than null.
            if (items == null) return ArrayList(0)
            val fieldValues = ArrayList<RegistrationObjectItem?>(items.size)
            for (item in items) {
                // A null element in the list throws here.
                fieldValues.add(mapToRegistrationObjectItem(item!!))
            }
            return fieldValues
        }

        @JvmStatic
        fun fieldValuesToItems(fieldValues: List<FieldValue>?): List<StaticData?>? {
            if (fieldValues == null) {
                return null
            }
            val items: MutableList<StaticData?> = ArrayList(fieldValues.size)
            for (item in fieldValues) {
                // Every FieldValue must carry a StaticData in extra, as mapToFieldValue sets; any
                // other extra throws ClassCastException.
                items.add(item.extra as StaticData)
            }
            return items
        }
    }
}
