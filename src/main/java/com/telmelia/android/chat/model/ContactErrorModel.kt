/*
 * Error and bottom-sheet text for a contact action. Gson can read it from JSON, and it can be
 * passed between Android components either as Serializable or as Parcelable.
 */
package com.telmelia.android.chat.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as c
import java.io.Serializable

data class ContactErrorModel(
    @c("title")
    val title: String?,
    @c("subtitle")
    val subtitle: String?,
    @c("contactViewMsg")
    val contactViewMsg: String?,
    @c("clickableMsg")
    val clickableMsg: String?,
    @c("id")
    val gAID: String?,
    @c("landing")
    val landing: String?,
    @c("hitCDR")
    val hitCDR: Boolean = false,
) : Serializable, Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them, so changing one side alone
     * shifts every later field. hitCDR comes back true for any nonzero byte.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(subtitle)
        parcel.writeString(contactViewMsg)
        parcel.writeString(clickableMsg)
        parcel.writeString(gAID)
        parcel.writeString(landing)
        // A Boolean is stored as byte 1 or 0 because there is no Boolean write here.
        parcel.writeByte(if (hitCDR) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android can find the Parcelable factory as a static field.
     */
    companion object CREATOR : Parcelable.Creator<ContactErrorModel> {
        override fun createFromParcel(parcel: Parcel): ContactErrorModel {
            return ContactErrorModel(parcel)
        }

        /**
         * Returns an array of nulls that the framework fills in.
         */
        override fun newArray(size: Int): Array<ContactErrorModel?> {
            return arrayOfNulls(size)
        }
    }
}
