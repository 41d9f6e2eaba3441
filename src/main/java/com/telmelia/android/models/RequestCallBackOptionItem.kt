/*
 * Represents a plain value and label option for the request-callback form. Its helpers wrap each
 * option in a FieldValue that also holds the option itself, and a null list maps to an empty list.
 */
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
                for (item in objects) {
                    fieldValues.add(toFieldValue(item))
                }
                return fieldValues
            }
            return ArrayList(0)
        }

        /**
         * Unlike the registration mapper, this passes no group flag.
         */
        fun toFieldValue(item: RequestCallBackOptionItem): FieldValue {
            return FieldValue(item.value, item.label, item)
        }
    }
}
