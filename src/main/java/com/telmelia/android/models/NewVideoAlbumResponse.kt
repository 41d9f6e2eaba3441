/*
 * Models a video album response, made of a header and a data block of media items, where each item
 * is paired with an optional error. The whole tree can travel through an Android Parcel. Gson
 * fills the objects from JSON. Each Parcelable class writes its fields in a fixed order in
 * writeToParcel, and its protected Parcel constructor, reached through the class's CREATOR, reads
 * them back in that same order. Nested objects go through writeParcelable or writeTypedList, so
 * every referenced type must itself be Parcelable.
 */
package com.telmelia.android.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.telmelia.android.models.newmodel.GenericHeaderModel
import java.util.ArrayList

class NewVideoAlbumResponse : Parcelable {


    @SerializedName("header")
    var headerResponse: GenericHeaderModel? = null

    @SerializedName("data")
    var data: Datainner? = null

    constructor() {}

    /**
     * Writes data before headerResponse, and the Parcel constructor must read them in that same
     * order. Otherwise each field would be read from the other's bytes.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(this.data, flags)
        dest.writeParcelable(this.headerResponse, flags)
    }

    /**
     * writeParcelable records a null object as absent and readParcelable returns null for it, so
     * either field may come back null.
     */
    protected constructor(parcel: Parcel) {
        this.data = parcel.readParcelable(Datainner::class.java.classLoader)
        this.headerResponse = parcel.readParcelable(HeaderResponse::class.java.classLoader)

    }

    /**
     * A value of 0 means the contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Error code and message attached to one media item, read from the ecode and msg keys and
     * parcelled code first.
     */
    class ResponseErrorHeader : Parcelable {
       @SerializedName("ecode")
       var errorCode: String? = ""

       @SerializedName("msg")
       var errorMessage: String? = ""

        constructor() {}

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(this.errorCode)
            dest.writeString(this.errorMessage)
        }

        /**
         * readString overwrites the empty defaults, so a null that was written comes back as null
         * rather than empty.
         */
        protected constructor(parcel: Parcel) {
            this.errorCode = ""
            this.errorMessage = ""
            this.errorCode = parcel.readString()
            this.errorMessage = parcel.readString()
        }

        override fun describeContents(): Int {
            return 0
        }

        @SuppressWarnings("unused")
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ResponseErrorHeader> = object : Parcelable.Creator<ResponseErrorHeader> {
                override fun createFromParcel(source: Parcel): ResponseErrorHeader {
                    return ResponseErrorHeader(source)
                }

                override fun newArray(size: Int): Array<ResponseErrorHeader?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Status code and message pair, parcelled in the same two-string order as ResponseErrorHeader.
     */
    class HeaderResponse : Parcelable {
        @SerializedName("status")
        var statusCode: String? = ""

        @SerializedName("errorMsg")
        var statusMessage: String? = ""

        constructor() {}


        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(this.statusCode)
            dest.writeString(this.statusMessage)
        }

        protected constructor(parcel: Parcel) {
            this.statusCode = ""
            this.statusMessage = ""
            this.statusCode = parcel.readString()
            this.statusMessage = parcel.readString()
        }

        override fun describeContents(): Int {
            return 0
        }

        @SuppressWarnings("unused")
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<HeaderResponse> = object : Parcelable.Creator<HeaderResponse> {
                override fun createFromParcel(source: Parcel): HeaderResponse {
                    return HeaderResponse(source)
                }

                override fun newArray(size: Int): Array<HeaderResponse?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * One media entry, holding the album payload from the media key and an optional per-item error
     * from the be key.
     */
    class Iteminner : Parcelable {
        @SerializedName("be")
        var error: ResponseErrorHeader? = null

        @SerializedName("media")
        var album: PhotoVideoAlbum? = null

        constructor() {}

        /**
         * Writes album first, then error, and the Parcel constructor reads them in this order.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(this.album, flags)
            dest.writeParcelable(this.error, flags)
        }

        protected constructor(parcel: Parcel) {
            this.album = parcel.readParcelable(PhotoVideoAlbum::class.java.classLoader)
            this.error = parcel.readParcelable(ResponseErrorHeader::class.java.classLoader)
        }

        override fun describeContents(): Int {
            return 0
        }

        @SuppressWarnings("unused")
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Iteminner> = object : Parcelable.Creator<Iteminner> {
                override fun createFromParcel(source: Parcel): Iteminner {
                    return Iteminner(source)
                }

                override fun newArray(size: Int): Array<Iteminner?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Payload of the response, made of a message, the media item list and an optional
     * videoBellyCard.
     */
    class Datainner : Parcelable {
        @SerializedName("message")
        var message: String? = ""

        @SerializedName("items")
        var item: ArrayList<Iteminner>? = null

        @SerializedName("videoBellyCard")
        var videoBellyCard: VideoBellyCard? = null

        constructor() {}

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // writeTypedList writes a length followed by each Iteminner, or -1 for a null list.
            // The constructor's createTypedArrayList then rebuilds the items with
            // Iteminner.CREATOR and returns null on -1.
            dest.writeTypedList(this.item)
            dest.writeString(this.message)
            dest.writeParcelable(this.videoBellyCard, flags)
        }

        /**
         * message is overwritten by readString, so it ends up null when null was written.
         */
        protected constructor(parcel: Parcel) {
            this.message = ""
            this.item = parcel.createTypedArrayList<Iteminner>(Iteminner.CREATOR)
            this.message = parcel.readString()
            this.videoBellyCard = parcel.readParcelable(VideoBellyCard::class.java.classLoader)
        }

        override fun describeContents(): Int {
            return 0
        }

        @SuppressWarnings("unused")
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Datainner> = object : Parcelable.Creator<Datainner> {
                override fun createFromParcel(source: Parcel): Datainner {
                    return Datainner(source)
                }

                override fun newArray(size: Int): Array<Datainner?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    companion object {
        /**
         * The Android runtime uses this creator to rebuild a NewVideoAlbumResponse from a Parcel.
         * newArray only allocates a null-filled array of the requested size.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<NewVideoAlbumResponse> = object : Parcelable.Creator<NewVideoAlbumResponse> {
            override fun createFromParcel(source: Parcel): NewVideoAlbumResponse {
                return NewVideoAlbumResponse(source)
            }

            override fun newArray(size: Int): Array<NewVideoAlbumResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
