/*
 * Holds a Gson-mapped server reply about profile progress and lets it pass between Android
 * components as a Parcelable. The outer object writes its five fields in a fixed order, and the
 * Parcel constructor reads them back in that same order. The nested Data is written through its
 * own CREATOR. Any change to the order in writeToParcel must be mirrored in the constructor, or
 * values land in the wrong fields.
 */
package com.telmelia.android.apprating.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.telmelia.android.models.ProfileStatusResponseModel

class ProfileProgressResponse() : Parcelable {

    @SerializedName("responseStatusCode")
    public var responseStatusCode: String? = ""

    @SerializedName("responseMessage")
    public var responseMessage: String? = ""

    /**
     * Uses the same JSON key as Data.profileCompletion, but at this level it is read as a flag.
     */
    @SerializedName("profileCompletion")
    public var isProfileCompletion: Boolean = false

    @SerializedName("data")
    public var data: Data? = null

    @SerializedName("lowMatchesCount")
    public var isLowMatchesCount: Boolean = false

    override fun toString(): String {
        return "ProfileProgressResponse{" +
                "responseStatusCode = '" + responseStatusCode + '\''+
                ",profileCompletion = '" + isProfileCompletion + '\''+
                ",data = '" + data + '\''+
                ",lowMatchesCount = '" + isLowMatchesCount + '\''+
                ",responseMessage = '" + responseMessage + '\''+
                "}"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(responseStatusCode)
        // Each Boolean is sent as one byte, 1 for true and 0 for false; the constructor treats any
        // non-zero byte as true.
        dest.writeByte((if (isProfileCompletion) 1 else 0).toByte())
        // A null data is written as a null Parcelable and comes back as null on read.
        dest.writeParcelable(data, flags)
        dest.writeByte((if (isLowMatchesCount) 1 else 0).toByte())
        dest.writeString(responseMessage)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Reads string, byte, Parcelable, byte, string, exactly matching the order in writeToParcel.
     */
    protected constructor(parcel: Parcel) : this() {
        responseStatusCode = parcel.readString()
        isProfileCompletion = parcel.readByte() != 0.toByte()
        // Passing Data's class loader lets the nested type be found when unparcelling.
        data = parcel.readParcelable(Data::class.java.classLoader)
        isLowMatchesCount = parcel.readByte() != 0.toByte()
        responseMessage = parcel.readString()
    }

    /**
     * Wraps the nested profile status model; its parcel holds only that one Parcelable.
     */
    class Data() : Parcelable {

        @SerializedName("profileCompletion")
        public var profileCompletion: ProfileStatusResponseModel? = null

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(profileCompletion, flags)
        }

        override fun describeContents(): Int {
            return 0
        }

        protected constructor(parcel: Parcel) : this() {
            profileCompletion = parcel.readParcelable(ProfileStatusResponseModel::class.java.classLoader)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Data> = object : Parcelable.Creator<Data> {
                override fun createFromParcel(source: Parcel): Data {
                    return Data(source)
                }

                override fun newArray(size: Int): Array<Data?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProfileProgressResponse> = object : Parcelable.Creator<ProfileProgressResponse> {
            override fun createFromParcel(source: Parcel): ProfileProgressResponse {
                return ProfileProgressResponse(source)
            }

            override fun newArray(size: Int): Array<ProfileProgressResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
