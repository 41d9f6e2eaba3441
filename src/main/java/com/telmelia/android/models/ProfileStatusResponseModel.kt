/*
 * Holds a profile-status reply that Gson fills from JSON by the SerializedName keys, and lets it
 * be passed between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * work as a pair: a Parcel is read back by position, not by name, so both must handle the same
 * fields in the same order. Only the numbers, booleans, strings and profilePic travel through the
 * Parcel. The Any-typed fields and pcsDetails are not written, so an object rebuilt from a Parcel
 * has them null.
 */
package com.telmelia.android.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.util.LinkedHashMap

/**
 * The JSON key in each SerializedName, not the Kotlin property name, decides which value lands in
 * a field, so a property can be renamed but its key must stay as it is.
 */
class ProfileStatusResponseModel : Parcelable {
    @SerializedName("apiTimeTracking")
    var apiTimeTracking: Double = 0.toDouble()
    @SerializedName("userReligion")
    var userReligion: String? = null
    @SerializedName("cache_interval")
    var cacheInterval: Int = 0
    @SerializedName("AUTHCHECKSUM")
    var aUTHCHECKSUM: Any? = null
    @SerializedName("iosChat")
    var iosChat: Any? = null
    @SerializedName("selfUsername")
    var selfUsername: String? = null
    @SerializedName("selfMtongue")
    var selfMtongue: String? = null
    @SerializedName("appPromotion")
    var isAppPromotion: Boolean = false
    @SerializedName("selfGender")
    var selfGender: String? = null
    @SerializedName("hamburgerDetails")
    var hamburgerDetails: Any? = null
    @SerializedName("selfCity")
    var selfCity: String? = null
    @SerializedName("selfChecksum")
    var selfChecksum: String? = null
    @SerializedName("pcsDetails")
    var pcsDetails: LinkedHashMap<String, ProfileStatusItems>? = null
    @SerializedName("selfIncome")
    var selfIncome: String? = null
    @SerializedName("impressionTracking")
    var isImpressionTracking: Boolean = false
    @SerializedName("FORCEUPGRADE")
    var fORCEUPGRADE: String? = null
    @SerializedName("channelSource")
    var channelSource: String? = null
    @SerializedName("pcs")
    var pcs: Int = 0
    @SerializedName("userActivation")
    var userActivation: String? = null
    @SerializedName("webserviceCachingCap")
    var webserviceCachingCap: Int = 0
    @SerializedName("androidChatLocalStorage")
    var isAndroidChatLocalStorage: Boolean = false
    @SerializedName("selfMstatus")
    var selfMstatus: String? = null
    @SerializedName("selfIsd")
    var selfIsd: String? = null
    @SerializedName("userActionState")
    var userActionState: Int = 0
    @SerializedName("responseStatusCode")
    var responseStatusCode: String? = null
    @SerializedName("isPaid")
    var isPaid: String? = null
    @SerializedName("resetCache")
    var isResetCache: Boolean = false
    @SerializedName("selfAge")
    var selfAge: String? = null
    @SerializedName("selfCountry")
    var selfCountry: String? = null
    @SerializedName("iosChatLocalStorage")
    var iosChatLocalStorage: Any? = null
    @SerializedName("xmppLoginState")
    var xmppLoginState: Int = 0
    @SerializedName("flagForAppRatingControl")
    var isFlagForAppRatingControl: Boolean = false
    @SerializedName("imageCopyServer")
    var imageCopyServer: Any? = null
    @SerializedName("selfCaste")
    var selfCaste: String? = null
    @SerializedName("responseMessage")
    var responseMessage: String? = null
    @SerializedName("cache_flag")
    var isCacheFlag: Boolean = false
    @SerializedName("phoneDetails")
    var phoneDetails: Any? = null
    @SerializedName("xmppBackgroundConnectionTimeout")
    var xmppBackgroundConnectionTimeout: Int = 0
    @SerializedName("androidChat")
    var isAndroidChat: Boolean = false
    /**
     * The only nested object that goes through the Parcel, and the one field that toString leaves
     * out.
     */
    @SerializedName("profilePic")
    var profilePic: ProfileDetails? = null

    /**
     * Sets every String property to "" so that a key absent from the JSON reads as empty text
     * rather than null, since Gson uses this no-arg constructor before assigning the keys it
     * finds; numbers and booleans already default to 0 and false.
     */
    constructor() {
        userReligion = ""
        selfUsername = ""
        selfMtongue = ""
        selfGender = ""
        selfCity = ""
        selfChecksum = ""
        selfIncome = ""
        fORCEUPGRADE = ""
        channelSource = ""
        userActivation = ""
        selfMstatus = ""
        selfIsd = ""
        responseStatusCode = ""
        isPaid = ""
        selfAge = ""
        selfCountry = ""
        selfCaste = ""
        responseMessage = ""
    }

    /**
     * Rebuilds an instance from a Parcel made by writeToParcel. Each read must match the type and
     * position of the write there, or every later field is misread. The "" values set first are
     * overwritten below by readString, which returns null for a string written as null, so a null
     * String survives the round trip as null.
     */
    protected constructor(parcel: Parcel) {
        userReligion = ""
        selfUsername = ""
        selfMtongue = ""
        selfGender = ""
        selfCity = ""
        selfChecksum = ""
        selfIncome = ""
        fORCEUPGRADE = ""
        channelSource = ""
        userActivation = ""
        selfMstatus = ""
        selfIsd = ""
        responseStatusCode = ""
        isPaid = ""
        selfAge = ""
        selfCountry = ""
        selfCaste = ""
        responseMessage = ""
        apiTimeTracking = parcel.readDouble()
        userReligion = parcel.readString()
        cacheInterval = parcel.readInt()
        selfUsername = parcel.readString()
        selfMtongue = parcel.readString()
        // Booleans travel as one byte; any non-zero byte reads as true.
        isAppPromotion = parcel.readByte().toInt() != 0
        selfGender = parcel.readString()
        selfCity = parcel.readString()
        selfChecksum = parcel.readString()
        selfIncome = parcel.readString()
        isImpressionTracking = parcel.readByte().toInt() != 0
        fORCEUPGRADE = parcel.readString()
        channelSource = parcel.readString()
        pcs = parcel.readInt()
        userActivation = parcel.readString()
        webserviceCachingCap = parcel.readInt()
        isAndroidChatLocalStorage = parcel.readByte().toInt() != 0
        selfMstatus = parcel.readString()
        selfIsd = parcel.readString()
        userActionState = parcel.readInt()
        responseStatusCode = parcel.readString()
        isPaid = parcel.readString()
        isResetCache = parcel.readByte().toInt() != 0
        selfAge = parcel.readString()
        selfCountry = parcel.readString()
        xmppLoginState = parcel.readInt()
        isFlagForAppRatingControl = parcel.readByte().toInt() != 0
        selfCaste = parcel.readString()
        responseMessage = parcel.readString()
        isCacheFlag = parcel.readByte().toInt() != 0
        xmppBackgroundConnectionTimeout = parcel.readInt()
        isAndroidChat = parcel.readByte().toInt() != 0
        // Passing the class loader of ProfileDetails lets the Parcel resolve the nested class; a
        // profilePic written as null comes back as null.
        profilePic = parcel.readParcelable<ProfileDetails>(ProfileDetails::class.java.classLoader)
    }

    /**
     * Wraps String values in single quotes and prints the Any fields and pcsDetails through their
     * own toString, so a null field shows as null.
     */
    override fun toString(): String {
        return "ProfileStatusResponseModel{" +
                "apiTimeTracking=" + apiTimeTracking +
                ", userReligion='" + userReligion + '\'' +
                ", cacheInterval=" + cacheInterval +
                ", aUTHCHECKSUM=" + aUTHCHECKSUM +
                ", iosChat=" + iosChat +
                ", selfUsername='" + selfUsername + '\'' +
                ", selfMtongue='" + selfMtongue + '\'' +
                ", appPromotion=" + isAppPromotion +
                ", selfGender='" + selfGender + '\'' +
                ", hamburgerDetails=" + hamburgerDetails +
                ", selfCity='" + selfCity + '\'' +
                ", selfChecksum='" + selfChecksum + '\'' +
                ", pcsDetails=" + pcsDetails +
                ", selfIncome='" + selfIncome + '\'' +
                ", impressionTracking=" + isImpressionTracking +
                ", fORCEUPGRADE='" + fORCEUPGRADE + '\'' +
                ", channelSource='" + channelSource + '\'' +
                ", pcs=" + pcs +
                ", userActivation='" + userActivation + '\'' +
                ", webserviceCachingCap=" + webserviceCachingCap +
                ", androidChatLocalStorage=" + isAndroidChatLocalStorage +
                ", selfMstatus='" + selfMstatus + '\'' +
                ", selfIsd='" + selfIsd + '\'' +
                ", userActionState=" + userActionState +
                ", responseStatusCode='" + responseStatusCode + '\'' +
                ", isPaid='" + isPaid + '\'' +
                ", resetCache=" + isResetCache +
                ", selfAge='" + selfAge + '\'' +
                ", selfCountry='" + selfCountry + '\'' +
                ", iosChatLocalStorage=" + iosChatLocalStorage +
                ", xmppLoginState=" + xmppLoginState +
                ", flagForAppRatingControl=" + isFlagForAppRatingControl +
                ", imageCopyServer=" + imageCopyServer +
                ", selfCaste='" + selfCaste + '\'' +
                ", responseMessage='" + responseMessage + '\'' +
                ", cacheFlag=" + isCacheFlag +
                ", phoneDetails=" + phoneDetails +
                ", xmppBackgroundConnectionTimeout=" + xmppBackgroundConnectionTimeout +
                ", androidChat=" + isAndroidChat +
                '}'
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes 33 of the 40 fields. aUTHCHECKSUM, iosChat, hamburgerDetails, pcsDetails,
     * iosChatLocalStorage, imageCopyServer and phoneDetails are skipped. A new field must be added
     * at the same position here and in the Parcel constructor.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(apiTimeTracking)
        dest.writeString(userReligion)
        dest.writeInt(cacheInterval)
        dest.writeString(selfUsername)
        dest.writeString(selfMtongue)
        // Example: isAppPromotion true is written as byte 1 and read back as true, because 1 != 0.
        dest.writeByte((if (isAppPromotion) 1 else 0).toByte())
        dest.writeString(selfGender)
        dest.writeString(selfCity)
        dest.writeString(selfChecksum)
        dest.writeString(selfIncome)
        dest.writeByte((if (isImpressionTracking) 1 else 0).toByte())
        dest.writeString(fORCEUPGRADE)
        dest.writeString(channelSource)
        dest.writeInt(pcs)
        dest.writeString(userActivation)
        dest.writeInt(webserviceCachingCap)
        dest.writeByte((if (isAndroidChatLocalStorage) 1 else 0).toByte())
        dest.writeString(selfMstatus)
        dest.writeString(selfIsd)
        dest.writeInt(userActionState)
        dest.writeString(responseStatusCode)
        dest.writeString(isPaid)
        dest.writeByte((if (isResetCache) 1 else 0).toByte())
        dest.writeString(selfAge)
        dest.writeString(selfCountry)
        dest.writeInt(xmppLoginState)
        dest.writeByte((if (isFlagForAppRatingControl) 1 else 0).toByte())
        dest.writeString(selfCaste)
        dest.writeString(responseMessage)
        dest.writeByte((if (isCacheFlag) 1 else 0).toByte())
        dest.writeInt(xmppBackgroundConnectionTimeout)
        dest.writeByte((if (isAndroidChat) 1 else 0).toByte())
        // flags is passed on so that the nested object is written under the same write flags as
        // this one.
        dest.writeParcelable(profilePic, flags)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ProfileStatusResponseModel?> = object : Parcelable.Creator<ProfileStatusResponseModel?> {
            override fun createFromParcel(parcel: Parcel): ProfileStatusResponseModel {
                return ProfileStatusResponseModel(parcel)
            }

            // Returns an array of the requested size with every slot null, which the nullable
            // element type allows.
            override fun newArray(size: Int): Array<ProfileStatusResponseModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
