package com.telmelia.android.models

import com.telmelia.android.mdsample.FieldValue

class RequestCallBackOptionItem {
    var value: String? = ""

    var label: String? = ""

    companion object {
        @JvmStatic
        fun mapToFieldValue(objects: List<RequestCallBackOptionItem>?): List<FieldValue?> {
            if (objects != null) {
                val fieldValues: MutableList<FieldValue?> = ArrayList(objects.size)
                for (`object` in objects) {
                    fieldValues.add(toFieldValue(`object`))
                }
                return fieldValues
            }
            return ArrayList(0)
        }

        fun toFieldValue(`object`: RequestCallBackOptionItem): FieldValue {
            return FieldValue(`object`.value, `object`.label, `object`)
        }
    }
}
