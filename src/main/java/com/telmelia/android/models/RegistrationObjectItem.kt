/*
 * Converts option lists between EditProfileOptionsItem, raw string pairs, RegistrationObjectItem
 * and FieldValue, and picks the selected entries by value. An item's identity rests on value and
 * label alone, compared without regard to case, and those two fields are also all that copying and
 * cloning carry over. The companion's mappers always build fresh lists. Most return an empty list
 * for null input, while translateList returns null. getSelectedItems filters a list against a
 * value string and skips group entries.
 */
package com.telmelia.android.models

import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.mdsample.FieldValue

class RegistrationObjectItem : Cloneable {
    var idA = 0
    var idB: String? = ""
    var valueA: String? = ""
    var value: String? = ""
    var label: String? = ""
    var valueB: String? = ""
    /**
     * Group entries are never returned by getSelectedItems, and toFieldValue passes this flag on
     * to FieldValue.
     */
    var isGroupValue = false
    var isImpValue = false
    var isSelectedValue = false
    var isStartValue = false
    var isEndValue = false
    var education_type: String? = ""
    var group_name: String? = ""

    constructor() {}

    // Copies only value and label; other fields keep their defaults
    constructor(objectItem: RegistrationObjectItem) {
        value = objectItem.value
        label = objectItem.label
    }

    /**
     * A null valueB is stored as an empty string instead.
     */
    constructor(idA: Int, idB: String?, valueA: String?, valueB: String?) {
        this.idA = idA
        this.idB = idB
        this.valueA = valueA
        this.valueB = valueB ?: ""
    }

    /**
     * Compares value and label without regard to case, and two null values match each other. The
     * argument is cast and dereferenced with !!, so it must be a non-null RegistrationObjectItem.
     */
    override fun equals(o: Any?): Boolean {
        val otherValue = o as RegistrationObjectItem?
        return otherValue!!.value.equals(value, ignoreCase = true) && otherValue.label.equals(label, ignoreCase = true)
    }

    /**
     * Hashes only the lowercased value, so items that equals treats as the same get the same hash,
     * and items differing only in label share a bucket. A null value hashes to 0.
     */
    override fun hashCode(): Int {
        return if (value != null) value!!.lowercase().hashCode() else 0
    }

    /**
     * The copy equals the original, since equals looks only at the two fields the copy constructor
     * carries over.
     */
    public override fun clone(): RegistrationObjectItem {
        return RegistrationObjectItem(this)
    }

    /**
     * Overwrites this item from an edit-profile option. idB keeps its old value when the option's
     * value is null, while value is copied even if null. The option's label fills both label and
     * valueA.
     */
    fun translateObject(objectItem: EditProfileOptionsItem) {
        if (objectItem.value != null) idB = objectItem.value
        value = objectItem.value
        label = objectItem.label
        valueA = objectItem.label
        isGroupValue = objectItem.isGroupValue
        isImpValue = objectItem.isImpValue
        isSelectedValue = objectItem.isSelectedValue
    }

    companion object {
        /**
         * Null input gives null, not an empty list. Otherwise there is one item per option in the
         * same order, each filled by translateObject.
         */
        fun translateList(editProfileOptionsItems: List<EditProfileOptionsItem>?): List<RegistrationObjectItem>? {
            if (editProfileOptionsItems == null) {
                return null
            }
            val registrationObjectItems = ArrayList<RegistrationObjectItem>(editProfileOptionsItems.size)
            for (item in editProfileOptionsItems) {
                val regItem = RegistrationObjectItem()
                regItem.idA = (registrationObjectItems as List<Any?>).indexOf(item.value)
                regItem.translateObject(item)
                registrationObjectItems.add(regItem)
            }
            return registrationObjectItems
        }

        @JvmStatic
        fun mapToFieldValue(objects: List<RegistrationObjectItem?>?): List<FieldValue?> {
            if (objects != null) {
                val fieldValues: MutableList<FieldValue?> = ArrayList(objects.size)
                for (item in objects) {
                    fieldValues.add(toFieldValue(item!!))
                }
                return fieldValues
            }
            return ArrayList()
        }

        @JvmStatic
        fun mapToFieldValueEditDpp(objects: List<RegistrationObjectItem?>?): List<FieldValue?> {
            if (objects != null) {
                val fieldValues: MutableList<FieldValue?> = ArrayList(objects.size)
                for (item in objects) {
                    if (item != null) {
                        fieldValues.add(toFieldValueEditDpp(item))
                    }
                }
                return fieldValues
            }
            return ArrayList(0)
        }

        /**
         * Passes the item itself along with value, label and the group flag, so the FieldValue
         * keeps a reference to its source.
         */
        fun toFieldValue(item: RegistrationObjectItem): FieldValue {
            return FieldValue(item.value,
                    item.label, item, item.isGroupValue)
        }

        /**
         * Builds the same FieldValue as toFieldValue.
         */
        fun toFieldValueEditDpp(item: RegistrationObjectItem): FieldValue {
            return FieldValue(item.value,
                    item.label, item, item.isGroupValue)
        }

        @JvmStatic
        fun mapToRegistrationItem(stringList: Array<Array<String>>?): List<RegistrationObjectItem> {
            if (stringList == null) {
                return ArrayList(0)
            }
            val objects: MutableList<RegistrationObjectItem> = ArrayList(stringList.size)
            for (s in stringList) {
                val item = toRegistrationItem(s)
                objects.add(item)
            }
            return objects
        }

        /**
         * Index 0 is the value and index 1 the label, so ["3", "Graduate"] gives value "3" and
         * label "Graduate". Arrays shorter than two throw ArrayIndexOutOfBoundsException.
         */
        private fun toRegistrationItem(stringValue: Array<String>): RegistrationObjectItem {
            val item = RegistrationObjectItem()
            item.label = stringValue[1]
            item.value = stringValue[0]
            return item
        }

        /**
         * Every read returns a new blank item, so a caller may change it without affecting later
         * reads.
         */
        val emptyObject: RegistrationObjectItem
            get() {
                val item = RegistrationObjectItem()
                item.value = ""
                item.label = ""
                return item
            }

        @JvmStatic
        fun getSelectedItems(items: List<RegistrationObjectItem>?, value: String?): List<RegistrationObjectItem> {
            try {
                if (!value.isNullOrEmpty() && !items.isNullOrEmpty()) {
                    val size = items.size
                    value.split(",").toTypedArray()
                    val result: MutableList<RegistrationObjectItem> = ArrayList(size)
                    for (o in items) {
                        if (o.isGroupValue) {
                            continue
                        }
                        if (CommonUtils.isValueInList(value, o.value)) {
                            result.add(o)
                        }
                    }
                    return result
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return ArrayList(0)
        }
    }
}
