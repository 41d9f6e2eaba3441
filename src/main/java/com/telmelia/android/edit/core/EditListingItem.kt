/*
 * Holds one editable profile field: its key, stored value, display labels and status strings, plus
 * local flags for whether it changed or is enabled. Gson maps the annotated fields from JSON, and
 * the Parcelable methods let the item pass between Android components. Equality looks only at the
 * value, ignoring case.
 */
package com.telmelia.android.edit.core

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.google.gson.annotations.SerializedName

class EditListingItem : Parcelable, Cloneable {
    @SerializedName("key")
    var key: String? = ""

    @SerializedName("value")
    var value: String? = ""

    @SerializedName("label")
    var label: String? = ""

    @SerializedName("label_val")
    var labelValue: String? = ""

    @SerializedName("screenBit")
    var screenBit: String? = ""

    @SerializedName("edit")
    var edit: String? = ""

    @SerializedName("HORO_BUTTON_LABEL")
    var horoButtonLabel: String? = ""

    @SerializedName("verifyStatus")
    var verifyStatus: String? = ""

    var originalValue: String? = ""
    /**
     * The key/label/value constructors set this to true, and isFieldChanged in BaseEditPresenter
     * reads it.
     */
    var isChanged = false
    var isEnabled = false

    constructor()

    /**
     * The label also fills labelValue, and the item is marked changed.
     */
    constructor(key: String?, label: String?, value: String?) {
        this.key = key
        this.value = value
        this.label = label
        this.labelValue = label
        this.isChanged = true
    }

    constructor(key: String?, label: String?, labelValue: String?, value: String?) {
        this.key = key
        this.value = value
        this.labelValue = labelValue
        this.label = label
        this.isChanged = true
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side mixes up
     * fields. Booleans come back from single bytes, where nonzero means true.
     */
    protected constructor(parcel: Parcel) {
        key = parcel.readString()
        label = parcel.readString()
        labelValue = parcel.readString()
        value = parcel.readString()
        screenBit = parcel.readString()
        edit = parcel.readString()
        horoButtonLabel = parcel.readString()
        verifyStatus = parcel.readString()
        originalValue = parcel.readString()
        isChanged = parcel.readByte().toInt() != 0
        isEnabled = parcel.readByte().toInt() != 0
    }

    /**
     * Object.clone copies the fields shallowly into a new item.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    /**
     * Only the value decides equality. "Yes" and "yes" are equal, two null values are equal, and a
     * null value also equals an empty one when both labelValues are null. The argument must be a
     * non-null EditListingItem.
     */
    override fun equals(o: Any?): Boolean {
        val item: EditListingItem? = o as EditListingItem?
        if (this.value == null) {
            if (TextUtils.isEmpty(item!!.value) && labelValue == null && item.labelValue == null) {
                return true
            }
        }
        if (item!!.value == null && this.value == null) {
            return true
        } else if (this.value != null && this.value.equals(
                item.value,
                true
            )
        ) {
            return true
        } else {
            if (this.value != null) return this.value.equals(
                item.value,
                true
            )
            return false
        }
    }

    /**
     * The key is left out of the text.
     */
    override fun toString(): String {
        return "EditProfileListingItem{" +
                "label='" + label + '\'' +
                ", labelValue='" + labelValue + '\'' +
                ", value='" + value + '\'' +
                ", isChanged=" + isChanged +
                '}'
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(key)
        dest.writeString(label)
        dest.writeString(labelValue)
        dest.writeString(value)
        dest.writeString(screenBit)
        dest.writeString(edit)
        dest.writeString(horoButtonLabel)
        dest.writeString(verifyStatus)
        dest.writeString(originalValue)
        // The booleans are written last as 1 or 0 bytes, matching the read order.
        dest.writeByte(if (isChanged) 1.toByte() else 0.toByte())
        dest.writeByte(if (isEnabled) 1.toByte() else 0.toByte())
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android's parcel reader looks up.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<EditListingItem> = object : Parcelable.Creator<EditListingItem> {
            override fun createFromParcel(source: Parcel): EditListingItem {
                return EditListingItem(source)
            }

            override fun newArray(size: Int): Array<EditListingItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
