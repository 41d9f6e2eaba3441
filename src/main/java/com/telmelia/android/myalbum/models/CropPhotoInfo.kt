/*
 * Carries crop state between Android components as a Parcelable: a list of source images, the
 * upload source, a selected picture index and six float measurements. writeToParcel and the Parcel
 * constructor must handle the fields in the same order. Parcel uses CREATOR to rebuild instances.
 */
package com.telmelia.android.myalbum.models

import android.os.Parcel
import android.os.Parcelable

class CropPhotoInfo : Parcelable {
    //constructors
    constructor() {}

    var imageLi: ArrayList<ImageListFromSourcesModel>? = null
    /**
     * Alias for imageLi; reads and writes go straight to that field.
     */
    var imageList: ArrayList<ImageListFromSourcesModel>?
        get() = imageLi
        set(imageList) {
            imageLi = imageList
        }

    var uploadSource: String? = ""
    var profilePicIndex: Int = 0
    var movedX: Float = 0.toFloat()
    var movedY: Float = 0.toFloat()
    var picWidth: Float = 0.toFloat()
    var picHeight: Float = 0.toFloat()
    var fullPicWidth: Float = 0.toFloat()
    var fullPicHeight: Float = 0.toFloat()

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A null list is written as a marker that createTypedArrayList reads back as null, so a
        // null list survives the round trip.
        dest.writeTypedList(this.imageLi)
        dest.writeString(this.uploadSource)
        dest.writeInt(this.profilePicIndex)
        dest.writeFloat(this.movedX)
        dest.writeFloat(this.movedY)
        dest.writeFloat(this.picWidth)
        dest.writeFloat(this.picHeight)
        dest.writeFloat(this.fullPicWidth)
        dest.writeFloat(this.fullPicHeight)
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them, so any new field must be
     * added at the same position in both.
     */
    protected constructor(`in`: Parcel) {
        this.imageLi = `in`.createTypedArrayList(ImageListFromSourcesModel.CREATOR)
        this.uploadSource = `in`.readString()
        this.profilePicIndex = `in`.readInt()
        this.movedX = `in`.readFloat()
        this.movedY = `in`.readFloat()
        this.picWidth = `in`.readFloat()
        this.picHeight = `in`.readFloat()
        this.fullPicWidth = `in`.readFloat()
        this.fullPicHeight = `in`.readFloat()
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<CropPhotoInfo> = object : Parcelable.Creator<CropPhotoInfo> {
            override fun createFromParcel(source: Parcel): CropPhotoInfo {
                return CropPhotoInfo(source)
            }

            override fun newArray(size: Int): Array<CropPhotoInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
