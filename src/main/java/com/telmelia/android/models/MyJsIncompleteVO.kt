/*
 * Holds one incomplete-profile prompt, with id, title and per as strings, decoded by Gson and
 * passed between Android components as a Parcelable. writeToParcel and the Parcel constructor must
 * handle the three fields in the same order (id, title, per), or values land in the wrong fields.
 */
package com.telmelia.android.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class MyJsIncompleteVO : Serializable, Parcelable {

    @SerializedName("id")
    var id: String? = null

    @SerializedName("title")
    var title: String? = null

    @SerializedName("per")
    var per: String? = null

    constructor() {
        this.id = ""
        this.title = ""
        this.per = ""
    }

    /**
     * readString replaces the empty-string assignments. It can return null, so a null written by
     * writeToParcel comes back as null.
     */
    protected constructor(parcel: Parcel) {
        id=""
        title=""
        per=""
        this.id = parcel.readString()
        this.title = parcel.readString()
        this.per = parcel.readString()
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.id)
        dest.writeString(this.title)
        dest.writeString(this.per)
    }

    companion object {
        private const val serialVersionUID = 1L
        @JvmField
        val CREATOR: Parcelable.Creator<MyJsIncompleteVO> = object : Parcelable.Creator<MyJsIncompleteVO> {
            override fun createFromParcel(source: Parcel): MyJsIncompleteVO? {
                return MyJsIncompleteVO(source)
            }

            override fun newArray(size: Int): Array<MyJsIncompleteVO?> {
                return arrayOfNulls<MyJsIncompleteVO>(size)
            }
        }
    }


}
