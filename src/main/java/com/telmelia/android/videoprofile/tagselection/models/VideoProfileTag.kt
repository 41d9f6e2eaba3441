/*
 * Holds one tag parsed by Gson from tagName, sequence and tagId, plus mutable screen state for
 * that tag: selection, view-holder type, attached video URL, video source and upload status. Each
 * of those states is stored as the Int type code of its enum. The Parcel constructor and
 * writeToParcel move all eight fields in one fixed order.
 */
package com.telmelia.android.videoprofile.tagselection.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class VideoProfileTag(@SerializedName("tagName") val mVideoProfileTagName: String?,
                           @SerializedName("sequence") val mVideoProfileTagSequence: String?,
                           @SerializedName("tagId") val mVideoProfileTagID: String?,
                           var mIsSelected: Int = TagStatus.IS_UNSELECTED.type,
                           var tagType: Int = TagTypeForViewHolder.DATA.type,
                           var videoUrl: String?,
                           var videoSource: Int = FileSource.GALLERY.type,
                           var videoUploaded: Int = TopicUploadStatus.IS_NOT_UPLOADED.type) : BaseModel() {

    /**
     * Fields must be read in exactly the order writeToParcel writes them: three strings, two ints,
     * a string, then two ints. Changing the order on either side shifts values into the wrong
     * fields.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mVideoProfileTagName)
        parcel.writeString(mVideoProfileTagSequence)
        parcel.writeString(mVideoProfileTagID)
        parcel.writeInt(mIsSelected)
        parcel.writeInt(tagType)
        parcel.writeString(videoUrl)
        parcel.writeInt(videoSource)
        parcel.writeInt(videoUploaded)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VideoProfileTag> {
        override fun createFromParcel(parcel: Parcel): VideoProfileTag {
            return VideoProfileTag(parcel)
        }

        override fun newArray(size: Int): Array<VideoProfileTag?> {
            return arrayOfNulls(size)
        }
    }
}
