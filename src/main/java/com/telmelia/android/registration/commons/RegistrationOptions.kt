/*
 * Static option tables for registration fields, plus helpers that trim lists and turn rows into
 * FieldValue items. Most tables are rows of code then label. maritalStatusOptions is the
 * exception, with the label first and the code second. The helpers read index 0 as the code and
 * index 1 as the label.
 */
package com.telmelia.android.registration.commons

import com.telmelia.android.factory.db.StaticData
import com.telmelia.android.mdsample.FieldValue

object RegistrationOptions {
    @JvmField
    val maritalStatusOptions = arrayOf(arrayOf("Single", "N"), arrayOf("Married", "M"), arrayOf("Awaiting Divorce", "S"), arrayOf("Divorced", "D"), arrayOf("Widowed", "W"), arrayOf("Annuled", "A"))
    @JvmField
    var maritalStatusLabels: Array<Array<String>> = arrayOf(arrayOf("N", "Never Married"), arrayOf("M", "Married"), arrayOf("S", "Awaiting Divorce"), arrayOf("D", "Divorced"), arrayOf("W", "Widowed"), arrayOf("A", "Annulled"))
    @JvmField
    var maritalStatusSearchOptions = arrayOf(arrayOf("N", "Never Married"), arrayOf("S", "Awaiting Divorce"), arrayOf("D", "Divorced"), arrayOf("W", "Widowed"), arrayOf("A", "Annulled"), arrayOf("M", "Married"))
    @JvmField
    var liveInOptions = arrayOf(arrayOf("N", "No"), arrayOf("YT", "Yes, Living Together"), arrayOf("YS", "Yes, Living Separately"))
    @JvmField
    var manglikPreferenceOptions: Array<Array<String>> = arrayOf(arrayOf("Y", "Must"), arrayOf("N", "Not Necessary"))
    @JvmField
    var manglikOptions: Array<Array<String>> = arrayOf(arrayOf("M", "Manglik"), arrayOf("N", "Non Manglik"), arrayOf("A", "Angshik (partial manglik)"))
    @JvmField
    val nameVisibilityOptions = arrayOf(arrayOf("Y", "Show my name to all"), arrayOf("N", "Don't show my name<br /><small>(You will not be able to see names of other members)</small>"))
    @JvmStatic
    fun limitStaticDataList(staticDataList: List<StaticData>?, countString: String?): List<StaticData> {
        val result = ArrayList<StaticData>()
        if (staticDataList != null && !staticDataList.isEmpty()) {
            var count = 0
            try {
                count = countString?.toInt() ?: 0
                if (count >= 0) {
                    for (i in staticDataList.indices) {
                        result.add(staticDataList[i])
                        if (i == count) {
                            break
                        }
                    }
                    return result
                }
            } catch (nfExc: NumberFormatException) {
                result.addAll(staticDataList)
                return result
            }
        }
        return result
    }

    @JvmStatic
    fun findStaticDataRow(data: Array<Array<String>>, key: String?): Array<String>? {
        for (row in data) {
            if (row[0].equals(key, ignoreCase = true)) {
                return row
            }
        }
        return null
    }

    @JvmStatic
    fun toFieldValues(data: Array<Array<String>>?): List<FieldValue> {
        val list = ArrayList<FieldValue>()
        // A null or empty table gives an empty list.
        if (data != null && data.size > 0) {
            for (m in data) {
                list.add(FieldValue(m[0], m[1], m))
            }
        }
        return list
    }

    private fun toFieldValue(row: Array<String>): FieldValue {
        return FieldValue(row[0], row[1], row)
    }

    @JvmStatic
    fun toFieldValuesForGender(data: Array<Array<String>>, gender: String?): List<FieldValue> {
        val list = ArrayList<FieldValue>()
        if (data.isEmpty()) {
            return list
        }
        for (m in data) {
            // When gender is "F" in any case, rows coded "M" are dropped. For example,
            // maritalStatusLabels loses only "Married" and yields five items; any other gender
            // keeps all six.
            if ("F".equals(gender, ignoreCase = true)) {
                if (m[0].equals("M", ignoreCase = true)) {
                    continue
                }
            }
            list.add(toFieldValue(m))
        }
        return list
    }

    @JvmStatic
    fun toAllFieldValues(data: Array<Array<String>>?): List<FieldValue> {
        val list = ArrayList<FieldValue>()
        if (data == null || data.isEmpty()) {
            return list
        }
        for (m in data) {
            list.add(toFieldValue(m))
        }
        return list
    }
}
