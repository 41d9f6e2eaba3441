/*
 * Models one button with name, label, type and plan fields, filled by Gson through its mutable
 * properties and carried between Android components as a Parcelable or through Java serialization.
 * The parcel constructor and writeToParcel handle the fields in one shared order, and the CREATOR
 * companion rebuilds instances from that stream.
 */
package com.telmelia.android.profiledetail.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Buttons() : Parcelable, Serializable {
    @SerializedName("name")
    var name: String? = null

    @SerializedName("label")
    var label: String? = null

    @SerializedName("type")
    var type: String? = null

    @SerializedName("planId")
    var planId: String? = null

    @SerializedName("planDuration")
    var planDuration: String? = null

    /**
     * Reads the five strings in exactly the order writeToParcel writes them; reordering either
     * side would shift values into the wrong fields, for example a label landing in name.
     */
    constructor(parcel: Parcel) : this() {
        name = parcel.readString()
        label = parcel.readString()
        type = parcel.readString()
        planId = parcel.readString()
        planDuration = parcel.readString()
    }

    override fun toString(): String {
        return "Buttons [name=" + name + ", label=" + label + ", type=" + type + ", planId=" + planId + ", planDuration=" + planDuration + "]"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(label)
        parcel.writeString(type)
        parcel.writeString(planId)
        parcel.writeString(planDuration)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Android framework finds it as the Parcelable creator; Contact also
     * passes this object to createTypedArray to rebuild its Buttons array.
     */
    companion object CREATOR : Parcelable.Creator<Buttons> {
        override fun createFromParcel(parcel: Parcel): Buttons {
            return Buttons(parcel)
        }

        override fun newArray(size: Int): Array<Buttons?> {
            return arrayOfNulls(size)
        }
    }
}
