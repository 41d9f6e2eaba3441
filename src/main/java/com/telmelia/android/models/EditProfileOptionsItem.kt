/*
 * Represents one selectable option in profile editing: a value, a label, five selection flags and
 * extra id fields. Lists of RegistrationObjectItem are converted through translateList or
 * translateCountryStateList, which differ only in where value comes from, and the results can then
 * be mapped to FieldValue lists. Equality and hashing use value alone, compared without regard to
 * case. So items whose values are "abc" and "ABC" count as the same in sets and maps, even when
 * their labels differ.
 */
package com.telmelia.android.models

import com.telmelia.android.mdsample.FieldValue

class EditProfileOptionsItem : Cloneable {

    var value: String? = ""
    var label: String? = ""
    var isGroupValue: Boolean = false
    var isSelectedValue: Boolean = false
    var isImpValue: Boolean = false
    var isStartValue: Boolean = false
    var isEndValue: Boolean = false

    constructor()

    /**
     * Copies value, label and the five flags, but not idA, idB or valueB. A copy made here or
     * through clone therefore has idA 0 and idB and valueB empty.
     */
    constructor(other: EditProfileOptionsItem) {
        value = other.value
        label = other.label
        isGroupValue = other.isGroupValue
        isSelectedValue = other.isSelectedValue
        isImpValue = other.isImpValue
        isStartValue = other.isStartValue
        isEndValue = other.isEndValue
    }

    /**
     * idA and valueB are set by the translate methods. idB is never assigned in this class.
     */
    var idA = 0
    var idB: String? = ""
    var valueB: String? = ""

    /**
     * value.toString() turns a null value into the text "null", and a null other.value never
     * matches.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is EditProfileOptionsItem) return false
        return value.toString().equals(other.value, ignoreCase = true)
    }

    /**
     * Passes each character through upper case and then lower case, so values that equals treats
     * as equal also hash alike. For example, "a" and "A" both give 31*0+97 = 97.
     */
    override fun hashCode(): Int {
        var h = 0
        for (c in value.toString()) {
            h = 31 * h + c.uppercaseChar().lowercaseChar().code
        }
        return h
    }

    override fun toString(): String {
        return "EditProfileOptionsItem{" +
                "value='" + value + '\''.toString() +
                ", label='" + label + '\''.toString() +
                ", groupValue=" + isGroupValue +
                ", selectedValue=" + isSelectedValue +
                ", impValue=" + isImpValue +
                ", isStartValue=" + isStartValue +
                ", isEndValue=" + isEndValue +
                ", idA=" + idA +
                ", idB='" + idB + '\''.toString() +
                ", valueB='" + valueB + '\''.toString() +
                '}'.toString()
    }

    /**
     * Clears all five flags and leaves value, label and the id fields unchanged.
     */
    fun reset() {
        isGroupValue = false
        isImpValue = false
        isSelectedValue = false
        isStartValue = false
        isEndValue = false
    }

    /**
     * value takes idB when idB is non-null, and otherwise idA as text, so with idB null and idA 7
     * it becomes "7". The start and end flags are always cleared.
     */
    fun translateObject(item: RegistrationObjectItem) {
        value = if (item.idB != null) item.idB else item.idA.toString()
        label = item.valueA
        isGroupValue = item.isGroupValue
        isImpValue = item.isImpValue
        isSelectedValue = item.isSelectedValue
        isStartValue = false
        isEndValue = false
        idA = item.idA
        valueB = item.valueB
    }

    /**
     * Differs from translateObject only in its first branch: a non-null idB makes value take
     * valueB instead. For example, an item with idB "x" and valueB "y" gets value "y".
     */
    fun translateObjectCountryState(item: RegistrationObjectItem) {
        value = if (item.idB != null) item.valueB else item.idA.toString()
        label = item.valueA
        isGroupValue = item.isGroupValue
        isImpValue = item.isImpValue
        isSelectedValue = item.isSelectedValue
        isStartValue = false
        isEndValue = false
        idA = item.idA
        valueB = item.valueB
    }

    override fun clone(): EditProfileOptionsItem {
        return EditProfileOptionsItem(this)
    }

    companion object {

        @JvmStatic
        fun getEmptyObject(): EditProfileOptionsItem {
            val item = EditProfileOptionsItem()
            item.value = ""
            item.label = ""
            return item
        }

        /**
         * Unlike getEmptyObject, this fills value with "51" and label with "India". Every other
         * field keeps its default.
         */
        fun getEmptyIndiaObject(): EditProfileOptionsItem {
            val item = EditProfileOptionsItem()
            item.value = "51"
            item.label = "India"
            return item
        }

        /**
         * Same as getEmptyObject, except that value is "0".
         */
        fun getEmptyZeroObject(): EditProfileOptionsItem {
            val item = EditProfileOptionsItem()
            item.value = "0"
            item.label = ""
            return item
        }

        /**
         * Passes the value as text, the label and the item itself, so a null value is passed as
         * "null".
         */
        fun mapToFieldValue(city: EditProfileOptionsItem): FieldValue 
            = FieldValue(city.value.toString(), city.label, city)

        /**
         * Null input returns null rather than an empty list. An empty list gives an empty list,
         * and input order is kept.
         */
        fun mapToFieldValues(items: List<EditProfileOptionsItem>?): List<FieldValue>? {
            items ?: return null
            val list = ArrayList<FieldValue>(items.size)
            for (item in items) {
                list.add(mapToFieldValue(item))
            }
            return list
        }

        /**
         * Builds a fresh item for each input through translateObjectCountryState, and null input
         * gives null output.
         */
        fun translateCountryStateList(items: List<RegistrationObjectItem>?): List<EditProfileOptionsItem>? {
            items ?: return null
            val list = ArrayList<EditProfileOptionsItem>(items.size)
            for (item in items) {
                val epo = EditProfileOptionsItem()
                epo.translateObjectCountryState(item)
                list.add(epo)
            }
            return list
        }

        /**
         * Same shape as translateCountryStateList but calls translateObject, so value takes idB
         * itself when idB is present.
         */
        fun translateList(items: List<RegistrationObjectItem>?): List<EditProfileOptionsItem>? {
            items ?: return null
            val list = ArrayList<EditProfileOptionsItem>(items.size)
            for (item in items) {
                val epo = EditProfileOptionsItem()
                epo.translateObject(item)
                list.add(epo)
            }
            return list
        }
    }
}
