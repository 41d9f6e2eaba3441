/*
 * Holds one member profile as Gson reads it from JSON, mostly as display strings, plus nested
 * photo, button, cash-back and media objects, and lets the same object be written to and rebuilt
 * from a Parcel. Parcelling works only because writeToParcel and the Parcel constructor touch the
 * fields in one fixed order with matching types, so both must change together. Most strings start
 * as "", and both constructors set those blanks again. Two helpers, getFloatFromString and
 * getMergedString, turn text fields into numbers or joined labels for callers.
 */
package com.telmelia.android.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.models.contactbtnmanager.CashBackOffer
import com.telmelia.android.models.contactbtnmanager.TemplateButtonDetails
import java.io.Serializable

class TemplateProfile : Serializable, Parcelable {
    @JvmField
    @SerializedName("profilechecksum")
    var profileChecksum: String? = ""

    @JvmField
    @SerializedName("userloginstatus")
    var lastLogin: String? = ""

    @SerializedName("subscription_icon")
    var subsIconId: String? = ""

    @JvmField
    @SerializedName("subscription_text")
    var subsText: String? = ""

    @JvmField
    @SerializedName("age")
    var age: String? = ""

    @SerializedName("featured")
    var featured: String? = ""

    @SerializedName("verification_status")
    var verificationSearch: String? = ""

    @JvmField
    @SerializedName("complete_verification_status")
    var compverificationStatus: String? = ""

    @JvmField
    @SerializedName("message")
    var message: String? = ""

    @JvmField
    @SerializedName("username")
    var userName: String? = ""

    @JvmField
    @SerializedName("height")
    var height: String? = ""

    @JvmField
    @SerializedName("occupation")
    var occupation: String? = ""

    @JvmField
    @SerializedName("caste")
    var caste: String? = ""

    @JvmField
    @SerializedName("income")
    var income: String? = ""

    @SerializedName("religion")
    var religion: String? = ""

    @JvmField
    @SerializedName("mstatus")
    var mStatus: String? = ""

    @JvmField
    @SerializedName("mtongue")
    var mTongue: String? = ""

    @JvmField
    @SerializedName("edu_level_new")
    var education: String? = ""

    @JvmField
    @SerializedName("location")
    var location: String? = ""

    @JvmField
    @SerializedName("album_count")
    var albumCount: String? = ""

    @JvmField
    @SerializedName("seen")
    var newOrNot: String? = ""

    @JvmField
    @SerializedName("stype")
    var stype: String? = ""

    @SerializedName("time")
    var time: String? = ""

    @JvmField
    @SerializedName("timetext")
    var tupleHeader: String? = ""

    @JvmField
    @SerializedName("name_of_user")
    var nameOfUser: String? = ""

    @JvmField
    @SerializedName("gunascore")
    var gunascore: String? = ""

    @JvmField
    @SerializedName("thumbnail_pic")
    var thumbnailUrl: String? = ""

    @SerializedName("filter_reason")
    var filterReason: String? = ""

    @JvmField
    @SerializedName("profileid")
    var profileId: String? = ""

    @JvmField
    @SerializedName("displayName")
    var displayName: String? = ""

    @JvmField
    @SerializedName("text")
    var text: String? = ""

    var customMessage: String? = ""

    /**
     * writeToParcel does not write this field, so a copy rebuilt from a Parcel keeps the "" that
     * the Parcel constructor sets.
     */
    var gender: String? = ""

    var categoryGA: String? = ""

    /**
     * Read from JSON as a number and parcelled as a long just after location; stays 0 when absent.
     */
    @SerializedName("last_active_before")
    var userLastSeenStatus: Long = 0

    @JvmField
    @SerializedName("photo")
    var imageBtn: TemplateImageButton? = null

    /**
     * Starts null rather than "" and is not parcelled, so a copy rebuilt from a Parcel has it
     * null.
     */
    @SerializedName("current_location")
    var current_location: String? = null

    /**
     * Also not parcelled, so it is null on any copy made through CREATOR.
     */
    @JvmField
    @SerializedName("cashBackMessage")
    var cashBackOffer: CashBackOffer? = null

    @JvmField
    @SerializedName("buttonDetails")
    var buttonDetails: TemplateButtonDetails? = null

    /**
     * Gson fills it by reflection from "availforchat".
     */
    @SerializedName("availforchat")
    var availForChat: Boolean = false

    @JvmField
    @SerializedName("online")
    var isOnline: Boolean = false

    @JvmField
    @SerializedName("media")
    var album: PhotoVideoAlbum? = null

    var shouldDownloadImage: Boolean = false

    var originalPosition: Int = 0

    /**
     * Returns 0f for "" or null and otherwise parses s, so "5.5" gives 5.5f, while text that is
     * not a number, such as "abc", throws NumberFormatException.
     */
    fun getFloatFromString(s: String?): Float {
        // Checked first because "".toFloat() would throw rather than give 0.
        if (s == "") return 0f
        return s?.toFloat() ?: 0f
    }

    /**
     * Joins strs with separator, with no leading or trailing separator; for example ('/', "25", "5ft")
     * gives "25/5ft". Items that CommonUtils.isEmptyString rejects add nothing, not even a
     * separator.
     */
    fun getMergedString(separator: Char, vararg strs: String) : String{

        var merged = ""

        for(item in strs) {
            if (! CommonUtils.isEmptyString(item))
                // The first kept item goes in bare, and every later one is prefixed with separator.
                merged += (if(merged.isEmpty()) item else separator.toString() + item)
        }
        // With no items, or every item rejected, the loop adds nothing and "" is returned.
        return merged
    }

    /**
     * Lists most fields but leaves out, among others, profileId, displayName, filterReason,
     * availForChat and album.
     */
    override fun toString(): String {
        return "TemplateProfile{" +
                "profileChecksum='" + profileChecksum + '\'' +
                ", lastLogin='" + lastLogin + '\'' +
                ", subsIconId='" + subsIconId + '\'' +
                ", subsText='" + subsText + '\'' +
                ", age='" + age + '\'' +
                ", featured='" + featured + '\'' +
                ", verificationSearch='" + verificationSearch + '\'' +
                ", compverificationStatus='" + compverificationStatus + '\'' +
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
                ", isOnline=" + isOnline + '}'
    }

    /**
     * Sets the same blanks as the field initializers; Gson, given this no-arg constructor, keeps
     * them for any key the JSON omits.
     */
    constructor() {
        profileChecksum = ""
        lastLogin = ""
        subsIconId = ""
        subsText = ""
        age = ""
        featured = ""
        verificationSearch = ""
        compverificationStatus = ""
        message = ""
        userName = ""
        height = ""
        occupation = ""
        caste = ""
        income = ""
        religion = ""
        mStatus = ""
        mTongue = ""
        education = ""
        location = ""
        albumCount = ""
        newOrNot = ""
        stype = ""
        time = ""
        tupleHeader = ""
        nameOfUser = ""
        gunascore = ""
        thumbnailUrl = ""
        filterReason = ""
        profileId = ""
        displayName = ""
        text = ""
        customMessage = ""
        gender = ""
        categoryGA = ""
    }

    /**
     * Used by CREATOR; a Parcel carries no field names, so each read must match writeToParcel in
     * position and type, or every later value shifts.
     */
    protected constructor(parcel: Parcel) {
        // The reads below replace these blanks for every field except gender, which the parcel
        // does not carry and so stays "".
        profileChecksum = ""
        lastLogin = ""
        subsIconId = ""
        subsText = ""
        age = ""
        featured = ""
        verificationSearch = ""
        compverificationStatus = ""
        message = ""
        userName = ""
        height = ""
        occupation = ""
        caste = ""
        income = ""
        religion = ""
        mStatus = ""
        mTongue = ""
        education = ""
        location = ""
        albumCount = ""
        newOrNot = ""
        stype = ""
        time = ""
        tupleHeader = ""
        nameOfUser = ""
        gunascore = ""
        thumbnailUrl = ""
        filterReason = ""
        profileId = ""
        displayName = ""
        text = ""
        customMessage = ""
        gender = ""
        categoryGA = ""
        // readString can return null when null was written, so parcelled fields may end up null
        // despite the blanks above.
        profileChecksum = parcel.readString()
        lastLogin = parcel.readString()
        subsIconId = parcel.readString()
        subsText = parcel.readString()
        age = parcel.readString()
        featured = parcel.readString()
        verificationSearch = parcel.readString()
        compverificationStatus = parcel.readString()
        message = parcel.readString()
        userName = parcel.readString()
        height = parcel.readString()
        occupation = parcel.readString()
        caste = parcel.readString()
        income = parcel.readString()
        religion = parcel.readString()
        mStatus = parcel.readString()
        mTongue = parcel.readString()
        education = parcel.readString()
        location = parcel.readString()
        // The one long, read between location and imageBtn to match its write.
        userLastSeenStatus = parcel.readLong()
        // Passing the nested class's loader lets the framework find its CREATOR; a null written by
        // writeParcelable reads back as null.
        imageBtn = parcel.readParcelable(TemplateImageButton::class.java.classLoader)
        albumCount = parcel.readString()
        buttonDetails = parcel.readParcelable(TemplateButtonDetails::class.java.classLoader)
        newOrNot = parcel.readString()
        stype = parcel.readString()
        time = parcel.readString()
        tupleHeader = parcel.readString()
        nameOfUser = parcel.readString()
        gunascore = parcel.readString()
        thumbnailUrl = parcel.readString()
        filterReason = parcel.readString()
        // Booleans travel as one byte; any nonzero byte reads back as true, and writeToParcel
        // writes only 1 or 0.
        availForChat = parcel.readByte().toInt() != 0
        profileId = parcel.readString()
        displayName = parcel.readString()
        text = parcel.readString()
        isOnline = parcel.readByte().toInt() != 0
        // Same nested read as imageBtn, for the media album.
        album = parcel.readParcelable<PhotoVideoAlbum>(PhotoVideoAlbum::class.java.classLoader)
        customMessage = parcel.readString()
        shouldDownloadImage = parcel.readByte().toInt() != 0
        categoryGA = parcel.readString()
        // originalPosition is the final int; a new field has to be added at the same spot here and
        // in writeToParcel.
        originalPosition = parcel.readInt()
    }

    /**
     * Writes every field except gender, current_location and cashBackOffer, in the order the
     * Parcel constructor reads them.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(profileChecksum)
        dest.writeString(lastLogin)
        dest.writeString(subsIconId)
        dest.writeString(subsText)
        dest.writeString(age)
        dest.writeString(featured)
        dest.writeString(verificationSearch)
        dest.writeString(compverificationStatus)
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
        // userLastSeenStatus sits between location and imageBtn; moving it here alone would break
        // every read after it.
        dest.writeLong(userLastSeenStatus)
        // flags are passed on to nested writes; a null imageBtn is written as a null marker.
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
        // availForChat is written as 1 or 0 and read back with readByte.
        dest.writeByte((if (availForChat) 1 else 0).toByte())
        dest.writeString(profileId)
        dest.writeString(displayName)
        dest.writeString(text)
        dest.writeByte((if (isOnline) 1 else 0).toByte())
        dest.writeParcelable(album, flags)
        dest.writeString(customMessage)
        dest.writeByte((if (shouldDownloadImage) 1 else 0).toByte())
        dest.writeString(categoryGA)
        // Last value written; the Parcel constructor also reads it last.
        dest.writeInt(originalPosition)
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<TemplateProfile> = object : Parcelable.Creator<TemplateProfile> {
            override fun createFromParcel(source: Parcel): TemplateProfile {
                return TemplateProfile(source)
            }

            // Returns all nulls for the caller to fill.
            override fun newArray(size: Int): Array<TemplateProfile?> {
                return arrayOfNulls<TemplateProfile>(size)
            }
        }
        /**
         * Java serialization compares this value when reading a saved object; the Parcel path does
         * not use it.
         */
        private const val serialVersionUID = 1906076600447917245L
    }
}
