/*
 * Holds one video entry: status, tag, date, thumbnail and video URL lists, a VTT detail, an id, a
 * duration and the currently played index. It can be passed both as Serializable and as
 * Parcelable. writeToParcel and the Parcel constructor must handle the same fields in the same
 * order, because CREATOR rebuilds instances through that constructor.
 */
package com.telmelia.android.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class AlbumItemData : Parcelable, Serializable {
    @SerializedName("status") var status: String? = ""
    @SerializedName("tagId") var tagId = ""
    @SerializedName("createdDate") var createdDate: String? = ""
    @SerializedName("turl") var videoThumbnail: ArrayList<SizeMetaData>? = null
    @SerializedName("vurl") var videoUrl: ArrayList<SizeMetaData>? = null
    @SerializedName("vtt") var vttItemDetail: VttItemDetail? = null
    @SerializedName("videoId") var videoId = 0
    /**
     * Stored as Long, but the setter takes an Int and widens it, so values set through it stay
     * within Int range; Gson fills the field directly.
     */
    @SerializedName("duration") private var videoDuration: Long = 0

    fun getVideoDuration(): Long {
        return videoDuration
    }

    fun setVideoDuration(videoDuration: Int) {
        this.videoDuration = videoDuration.toLong()
    }

    var currentlyPlayedVideo = 0

    /**
     * Empty constructor for creating instances outside of parceling.
     */
    constructor() {}

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This order is the parcel layout: three strings, the two typed lists, the parcelable, then
     * videoId, duration and currentlyPlayedVideo. Changing one side without the other misreads
     * every later field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(status)
        dest.writeString(tagId)
        dest.writeString(createdDate)
        dest.writeTypedList(videoThumbnail)
        dest.writeTypedList(videoUrl)
        dest.writeParcelable(vttItemDetail, flags)
        dest.writeInt(videoId)
        dest.writeLong(videoDuration)
        dest.writeInt(currentlyPlayedVideo)
    }

    protected constructor(parcel: Parcel) {
        status = parcel.readString()
        // readString returns a nullable String, so a missing value falls back to empty to fit the
        // non-null property.
        tagId = parcel.readString() ?: ""
        createdDate = parcel.readString()
        videoThumbnail = parcel.createTypedArrayList(SizeMetaData.CREATOR)
        videoUrl = parcel.createTypedArrayList(SizeMetaData.CREATOR)
        // VttItemDetail's class loader is passed so the stored parcelable type can be resolved.
        vttItemDetail = parcel.readParcelable(VttItemDetail::class.java.getClassLoader())
        videoId = parcel.readInt()
        videoDuration = parcel.readLong()
        currentlyPlayedVideo = parcel.readInt()
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<AlbumItemData> = object : Parcelable.Creator<AlbumItemData> {
            override fun createFromParcel(source: Parcel): AlbumItemData {
                return AlbumItemData(source)
            }

            // Returns an array of nullable slots, as Parcelable.Creator requires.
            override fun newArray(size: Int): Array<AlbumItemData?> {
                return arrayOfNulls(size)
            }
        }
    }

}
