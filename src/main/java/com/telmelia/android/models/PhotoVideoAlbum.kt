/*
 * Groups a profile's photo album, video album, sample video and list of sample-video entries under
 * one Gson-parsed object that can also be passed through a Parcel. writeToParcel and the Parcel
 * constructor must list the four fields in the same order; each nested object is written with its
 * class name, so reading needs the matching class loader.
 */
package com.telmelia.android.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.telmelia.android.videoprofile.tagselection.models.SampleVideoList
import java.io.Serializable

class PhotoVideoAlbum : Parcelable,Serializable {
    @SerializedName("photo")
    var photoAlbum: PhotoAlbum? = null

    @SerializedName("video")
    var videoAlbum: VideoAlbum? = null

    @SerializedName("svideo")
    var sampleVideo: SampleVideo? = null

    @SerializedName("profileSampleVideos")
    var sampleVideoUrls: List<SampleVideoList>? = null
    constructor()

    protected constructor(parcel: Parcel) {
        photoAlbum = parcel.readParcelable(PhotoAlbum::class.java.classLoader)
        videoAlbum = parcel.readParcelable(VideoAlbum::class.java.classLoader)
        sampleVideo = parcel.readParcelable(SampleVideo::class.java.classLoader)
        // writeTypedList writes a null list as a -1 length, which createTypedArrayList reads back
        // as null, so a missing list survives the round trip.
        sampleVideoUrls = parcel.createTypedArrayList(SampleVideoList.CREATOR)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(photoAlbum, flags)
        dest.writeParcelable(videoAlbum, flags)
        dest.writeParcelable(sampleVideo, flags)
        dest.writeTypedList(sampleVideoUrls)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PhotoVideoAlbum> = object : Parcelable.Creator<PhotoVideoAlbum> {
            override fun createFromParcel(source: Parcel): PhotoVideoAlbum {
                return PhotoVideoAlbum(source)
            }

            override fun newArray(size: Int): Array<PhotoVideoAlbum?> {
                return arrayOfNulls(size)
            }
        }
    }
}
