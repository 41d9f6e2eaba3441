/*
 * Describes one button, with its icon, label, action, value, params and a few extras. Gson reads
 * it, and it passes between Android components as Parcelable or Serializable. setFieldsAsTags
 * stores action, value and params on a View under resource ids, so a click handler can read them
 * back with getTag on the same ids.
 */
package com.telmelia.android.models.contactbtnmanager

import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.google.gson.annotations.SerializedName
import com.telmelia.android.R
import java.io.Serializable

class TemplateButtonViewDetails : Serializable, Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    @JvmField
    @SerializedName("iconid")
    var iconId: String? = ""

    @JvmField
    @SerializedName("label")
    var label: String? = ""

    @JvmField
    @SerializedName("action")
    var action: String? = ""

    @JvmField
    @SerializedName("value")
    var value: String? = ""

    @JvmField
    @SerializedName("params")
    var params: String? = ""

    @JvmField
    @SerializedName("text")
    var text: String? = ""

    @SerializedName("id")
    var buttonId: String? = ""

    @JvmField
    @SerializedName("newlabel")
    var paidMemeberShipLabel: String? = ""

    @SerializedName("enable")
    var enable = false

    /**
     * Lets Gson and callers build an instance with the defaults above.
     */
    constructor()

    /**
     * Overwrites any tags already stored under these three ids on the view.
     */
    fun setFieldsAsTags(view: View) {
        view.setTag(R.id.id_action, action)
        view.setTag(R.id.id_value, value)
        view.setTag(R.id.id_params, params)
    }

    /**
     * Leaves out text, buttonId and enable.
     */
    override fun toString(): String {
        return "ButtonViewDetail [iconId=$iconId, label=$label, action=$action, value=$value, params=$params" + ",newlabel=" + paidMemeberShipLabel + "]"
    }

    /**
     * Field order here must match the Parcel constructor below; enable is stored as a byte of 1 or
     * 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(iconId)
        dest.writeString(label)
        dest.writeString(action)
        dest.writeString(value)
        dest.writeString(params)
        dest.writeString(text)
        dest.writeString(buttonId)
        dest.writeString(paidMemeberShipLabel)
        dest.writeByte(if (enable) 1.toByte() else 0.toByte())
    }

    protected constructor(parcel: Parcel) {
        iconId = parcel.readString()
        label = parcel.readString()
        action = parcel.readString()
        value = parcel.readString()
        params = parcel.readString()
        text = parcel.readString()
        buttonId = parcel.readString()
        paidMemeberShipLabel = parcel.readString()
        // Any nonzero byte reads back as true.
        enable = parcel.readByte().toInt() != 0
    }

    companion object {
        private const val serialVersionUID = -5353020357362565987L

        @JvmField
        val CREATOR = object : Parcelable.Creator<TemplateButtonViewDetails> {
            override fun createFromParcel(source: Parcel): TemplateButtonViewDetails? {
                return TemplateButtonViewDetails(source)
            }

            override fun newArray(size: Int): Array<TemplateButtonViewDetails?> {
                return arrayOfNulls(size)
            }
        }
    }
}
