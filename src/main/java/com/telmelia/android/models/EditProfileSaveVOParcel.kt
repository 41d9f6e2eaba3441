/*
 * Parcelable response model that adds an error-string list and a last-updated string to whatever
 * TemplateCommonMetaData reads from and writes to a Parcel. The Parcel constructor reads the
 * superclass part first, then the list, then the string, which is the order writeToParcel writes
 * them. CREATOR is what Android uses to rebuild instances.
 */
package com.telmelia.android.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.telmelia.android.models.newmodel.TemplateCommonMetaData

class EditProfileSaveVOParcel : TemplateCommonMetaData {
    @SerializedName("error")
    var errorList: ArrayList<String>? = null
    @SerializedName("LAST_UPDATED")
    var lastUpdated: String? = ""

    constructor()
    protected constructor(parcel: Parcel) : super(parcel) {
        // The read order must mirror writeToParcel. A null list written by writeStringList comes
        // back as null here.
        errorList = parcel.createStringArrayList()
        lastUpdated = parcel.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Must stay first, because the Parcel constructor hands the stream to super(parcel) before
        // reading this class's fields.
        super.writeToParcel(dest, flags)
        dest.writeStringList(errorList)
        dest.writeString(lastUpdated)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EditProfileSaveVOParcel> = object : Parcelable.Creator<EditProfileSaveVOParcel> {
            override fun createFromParcel(parcel: Parcel): EditProfileSaveVOParcel {
                return EditProfileSaveVOParcel(parcel)
            }

            override fun newArray(size: Int): Array<EditProfileSaveVOParcel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
