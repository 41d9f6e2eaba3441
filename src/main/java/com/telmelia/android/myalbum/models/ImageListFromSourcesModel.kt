/*
 * Parcelable pairing of an image path with its source type, used inside CropPhotoInfo's image
 * list. Both strings default to empty, and the parcel form writes the path before the source type.
 */
package com.telmelia.android.myalbum.models

import android.os.Parcel
import android.os.Parcelable

class ImageListFromSourcesModel : Parcelable {

    var imagePath: String? = ""
    var sourceType: String? = ""

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.imagePath)
        dest.writeString(this.sourceType)
    }

    constructor(imagePath: String?, sourceType: String?) {
        this.imagePath = imagePath
        this.sourceType = sourceType
    }

    /**
     * Must read in the same order writeToParcel writes. Strings written as null come back as null
     * rather than empty.
     */
    protected constructor(`in`: Parcel) {
        this.imagePath = `in`.readString()
        this.sourceType = `in`.readString()
    }

    /**
     * Keeps the empty-string defaults.
     */
    constructor() {}

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ImageListFromSourcesModel> = object : Parcelable.Creator<ImageListFromSourcesModel> {
            override fun createFromParcel(source: Parcel): ImageListFromSourcesModel {
                return ImageListFromSourcesModel(source)
            }

            override fun newArray(size: Int): Array<ImageListFromSourcesModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
