/*
 * Settings for a video card: a show flag, position strings and a photo URL, read by Gson and
 * passed as a Parcelable. The Parcel constructor reads the flag byte, the string list and the
 * photo URL in exactly the order writeToParcel writes them, so both must change together.
 */
package com.telmelia.android.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

class VideoBellyCard : Serializable, Parcelable {
    @SerializedName("showVideoCard")
    var showVideoCard = false

    @SerializedName("position")
    var position: ArrayList<String>? = null

    @SerializedName("photoUrl")
    var photoUrl: String? = null

    /**
     * photoUrl is not included in the text.
     */
    override fun toString(): String {
        val sb = StringBuffer("VideoBellyCard{")
        sb.append("showVideoCard='").append(showVideoCard).append('\'')
        sb.append(", position='").append(position).append('\'')
        sb.append('}')
        return sb.toString()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The boolean is stored as one byte, 1 for true and 0 for false; the constructor treats
        // any non-zero byte as true.
        dest.writeByte((if (showVideoCard) 1 else 0).toByte())
        dest.writeStringList(position)
        dest.writeString(photoUrl)
    }

    /**
     * Protected and the only declared constructor, used by CREATOR to rebuild an instance.
     */
    protected constructor(parcel: Parcel) {
        showVideoCard = parcel.readByte().toInt() != 0
        // Returns null when writeStringList was given a null list.
        position = parcel.createStringArrayList()
        photoUrl = parcel.readString()
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoBellyCard> = object : Parcelable.Creator<VideoBellyCard> {
            override fun createFromParcel(parcel: Parcel): VideoBellyCard {
                return VideoBellyCard(parcel)
            }

            override fun newArray(size: Int): Array<VideoBellyCard?> {
                return arrayOfNulls(size)
            }
        }
        private const val serialVersionUID = -3153862218234027834L
    }
}
