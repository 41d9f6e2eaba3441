/*
 * Holds one similar-profile entry that Gson fills from JSON using the @SerializedName keys, and
 * passes it between Android components as a Parcelable. isOnline and categoryGA have no
 * annotation, so Gson matches them by their own field names. writeToParcel writes every field in a
 * fixed order. The protected Parcel constructor reads them back in that same order, and CREATOR
 * calls that constructor. Nested photo and button data travel as their own Parcelables, and the
 * two booleans travel as single bytes.
 */
package com.telmelia.android.profiledetail.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.telmelia.android.models.TemplateImageButton
import com.telmelia.android.models.contactbtnmanager.TemplateButtonDetails

class SimilarProfile : Parcelable {
    /**
     * String fields start as empty strings, so a key missing from the JSON stays "". An explicit
     * JSON null, or a null string read from a Parcel, leaves the field null.
     */
    @SerializedName("profilechecksum")
    var profileChecksum: String? = ""
    @SerializedName("userloginstatus")
    var lastLogin: String? = ""
    @SerializedName("subscription_icon")
    var subsIconId: String? = ""
    @SerializedName("subscription_text")
    var subsText: String? = ""
    @SerializedName("age")
    var age: String? = ""
    @SerializedName("featured")
    var featured: String? = ""
    @SerializedName("verification_status")
    var verificationSearch: String? = ""
    @SerializedName("message")
    var message: String? = ""
    @SerializedName("username")
    var userName: String? = ""
    @SerializedName("height")
    var height: String? = ""
    @SerializedName("occupation")
    var occupation: String? = ""
    @SerializedName("caste")
    var caste: String? = ""
    @SerializedName("income")
    var income: String? = ""
    @SerializedName("religion")
    var religion: String? = ""
    @SerializedName("mstatus")
    var mStatus: String? = ""
    @SerializedName("mtongue")
    var mTongue: String? = ""
    @SerializedName("edu_level_new")
    var education: String? = ""
    @SerializedName("location")
    var location: String? = ""
    @SerializedName("photo")
    var imageBtn: TemplateImageButton? = null
    @SerializedName("album_count")
    var albumCount: String? = ""
    @SerializedName("buttonDetails")
    var buttonDetails: TemplateButtonDetails? = null
    @SerializedName("seen")
    var newOrNot: String? = ""
    @SerializedName("stype")
    var stype: String? = ""
    @SerializedName("time")
    var time: String? = ""
    /**
     * Filled from the "timetext" key, not from "time", which maps to the separate time field.
     */
    @SerializedName("timetext")
    var tupleHeader: String? = ""
    @SerializedName("name_of_user")
    var nameOfUser: String? = ""
    @SerializedName("gunascore")
    var gunascore: String? = ""
    @SerializedName("thumbnail_pic")
    var thumbnailUrl: String? = ""
    @SerializedName("filter_reason")
    var filterReason: String? = ""
    @SerializedName("availforchat")
    var availForChat: Boolean = false
    var isOnline: Boolean = false
    var categoryGA: String? = ""

    /**
     * Lists the fields in declaration order, but leaves out filterReason, availForChat and
     * categoryGA, so those never appear in this output.
     */
    override fun toString(): String {
        return "SimilarProfile{" +
                "profileChecksum='" + profileChecksum + '\'' +
                ", lastLogin='" + lastLogin + '\'' +
                ", subsIconId='" + subsIconId + '\'' +
                ", subsText='" + subsText + '\'' +
                ", age='" + age + '\'' +
                ", featured='" + featured + '\'' +
                ", verificationSearch='" + verificationSearch + '\'' +
                ", message='" + message + '\'' +
                ", userName='" + userName + '\'' +
                ", height='" + height + '\'' +
                ", occupation='" + occupation + '\'' +
                ", caste='" + caste + '\'' +
                ", income='" + income + '\'' +
                ", religion='" + religion + '\'' +
                ", mStatus='" + mStatus + '\'' +
                ", mTongue='" + mTongue + '\'' +
                ", education='" + education + '\'' +
                ", location='" + location + '\'' +
                ", imageBtn=" + imageBtn +
                ", albumCount='" + albumCount + '\'' +
                ", buttonDetails=" + buttonDetails +
                ", newOrNot='" + newOrNot + '\'' +
                ", stype='" + stype + '\'' +
                ", time='" + time + '\'' +
                ", tupleHeader='" + tupleHeader + '\'' +
                ", nameOfUser='" + nameOfUser + '\'' +
                ", gunascore='" + gunascore + '\'' +
                ", thumbnailUrl='" + thumbnailUrl + '\'' +
                ", isOnline=" + isOnline +
                '}'
    }

    /**
     * Returns 0 because none of the written fields is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here must match the read order in the Parcel constructor step for step. If a
     * field is added or moved on only one side, every later read returns the wrong value.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(profileChecksum)
        dest.writeString(lastLogin)
        dest.writeString(subsIconId)
        dest.writeString(subsText)
        dest.writeString(age)
        dest.writeString(featured)
        dest.writeString(verificationSearch)
        dest.writeString(message)
        dest.writeString(userName)
        dest.writeString(height)
        dest.writeString(occupation)
        dest.writeString(caste)
        dest.writeString(income)
        dest.writeString(religion)
        dest.writeString(mStatus)
        dest.writeString(mTongue)
        dest.writeString(education)
        dest.writeString(location)
        // writeParcelable writes the object's class name before its contents, so the reader can
        // rebuild the right type.
        dest.writeParcelable(imageBtn, flags)
        dest.writeString(albumCount)
        dest.writeParcelable(buttonDetails, flags)
        dest.writeString(newOrNot)
        dest.writeString(stype)
        dest.writeString(time)
        dest.writeString(tupleHeader)
        dest.writeString(nameOfUser)
        dest.writeString(gunascore)
        dest.writeString(thumbnailUrl)
        dest.writeString(filterReason)
        // Parcel has no boolean writer used here, so each flag becomes one byte: 1 for true, 0 for
        // false.
        dest.writeByte((if (availForChat) 1 else 0).toByte())
        dest.writeByte((if (isOnline) 1 else 0).toByte())
        dest.writeString(categoryGA)
    }

    /**
     * Reads the same 32 values, in the order writeToParcel wrote them. Only CREATOR is meant to
     * call it.
     */
    protected constructor(`in`: Parcel) {
        profileChecksum = `in`.readString()
        lastLogin = `in`.readString()
        subsIconId = `in`.readString()
        subsText = `in`.readString()
        age = `in`.readString()
        featured = `in`.readString()
        verificationSearch = `in`.readString()
        message = `in`.readString()
        userName = `in`.readString()
        height = `in`.readString()
        occupation = `in`.readString()
        caste = `in`.readString()
        income = `in`.readString()
        religion = `in`.readString()
        mStatus = `in`.readString()
        mTongue = `in`.readString()
        education = `in`.readString()
        location = `in`.readString()
        // The class loader lets readParcelable resolve the class name that writeParcelable stored.
        imageBtn = `in`.readParcelable(TemplateImageButton::class.java.classLoader)
        albumCount = `in`.readString()
        buttonDetails = `in`.readParcelable(TemplateButtonDetails::class.java.classLoader)
        newOrNot = `in`.readString()
        stype = `in`.readString()
        time = `in`.readString()
        tupleHeader = `in`.readString()
        nameOfUser = `in`.readString()
        gunascore = `in`.readString()
        thumbnailUrl = `in`.readString()
        filterReason = `in`.readString()
        // Any nonzero byte reads as true, so the 1 written above comes back as true.
        availForChat = `in`.readByte() != 0.toByte()
        isOnline = `in`.readByte() != 0.toByte()
        categoryGA = `in`.readString()
    }

    /**
     * Used by Gson and by code that builds profiles by hand. Kotlin runs the property initializers
     * here, so all strings start as "".
     */
    constructor() {}

    companion object {
        private const val serialVersionUID = 1906076600447917245L

        @JvmField
        val CREATOR: Parcelable.Creator<SimilarProfile> = object : Parcelable.Creator<SimilarProfile> {
            override fun createFromParcel(source: Parcel): SimilarProfile {
                return SimilarProfile(source)
            }

            // Returns an array of the requested size with every slot null, for the framework to
            // fill.
            override fun newArray(size: Int): Array<SimilarProfile?> {
                return arrayOfNulls(size)
            }
        }
    }
}
