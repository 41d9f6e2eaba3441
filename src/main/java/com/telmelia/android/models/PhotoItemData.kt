/*
 * Holds one photo's URL, numeric id and screening state, filled by Gson from keys such as
 * mainPicUrl and pictureid, and carried between Android components through Parcelable or Java
 * serialization. The Parcel constructor and writeToParcel form a pair that must agree on field
 * order, and CREATOR is the entry the framework calls to rebuild an instance from a Parcel.
 */
package com.telmelia.android.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class PhotoItemData : Parcelable, Serializable {
    @SerializedName("mainPicUrl")
    var picUrl: String? = ""

    @SerializedName("screened")
    var isScreened: String? = ""

    @SerializedName("pictureid")
    var picId = 0

    var isProfilePic: Boolean = false

    @SerializedName("isAutoScreened")
    var isAutoScreened: Boolean = false

    constructor(picUrl: String?, picId: Int, isScreened: String?, isAutoScreened: Boolean) {
        this.picUrl = picUrl
        this.picId = picId
        this.isScreened = isScreened
        this.isAutoScreened = isAutoScreened
    }

    constructor()

    /**
     * Leaves the id at 0 and both screening fields at their defaults, so only the URL is
     * meaningful.
     */
    constructor(picUrl: String?) {
        this.picUrl = picUrl
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: url, id, screened, then the
     * profile-pic byte, then the auto-screened byte. Changing one order without the other misreads every later field.
     */
    protected constructor(parcel: Parcel) {
        picUrl = parcel.readString()
        picId = parcel.readInt()
        isScreened = parcel.readString()
        isProfilePic = parcel.readByte().toInt() != 0
        isAutoScreened = parcel.readByte().toInt() != 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(picUrl)
        dest.writeInt(picId)
        dest.writeString(isScreened)
        dest.writeByte((if (isProfilePic) 1 else 0).toByte())
        dest.writeByte((if (isAutoScreened) 1 else 0).toByte())
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PhotoItemData> = object : Parcelable.Creator<PhotoItemData> {
            override fun createFromParcel(source: Parcel): PhotoItemData {
                return PhotoItemData(source)
            }

            override fun newArray(size: Int): Array<PhotoItemData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
