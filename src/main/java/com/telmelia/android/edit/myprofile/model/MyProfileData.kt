/*
 * Holds one profile payload that Gson fills from the JSON keys named in each SerializedName, and
 * that can be carried across a Parcel. The payload has nine lists of EditListingItem, one per
 * profile section, plus an album, media, a video card and string flags. Every public property has
 * a private setter, so values are assigned only by deserialization or by the parcel constructor.
 * The parcel constructor must read values in exactly the order writeToParcel writes them, after
 * the superclass has handled its own fields. The order is independent of the order of the
 * declarations.
 */
package com.telmelia.android.edit.myprofile.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.telmelia.android.edit.core.EditListingItem
import com.telmelia.android.models.MyAlbum
import com.telmelia.android.models.PhotoVideoAlbum
import com.telmelia.android.models.VideoBellyCard
import com.telmelia.android.models.newmodel.TemplateCommonMetaData

class MyProfileData : TemplateCommonMetaData, Parcelable {

    /**
     * Has no public getter; in this class it is used only in the parcel read and write.
     */
    @SerializedName("c_care")
    private var cCare: String? = ""


    @SerializedName("videoBellyCard")
    var videoBellyCard: VideoBellyCard? = null
        private set

    @SerializedName("Lifestyle")
    var lifestyle: List<EditListingItem>? = null
        private set

    @SerializedName("Family")
    var family: List<EditListingItem>? = null
        private set

    @SerializedName("Astro")
    var astro: List<EditListingItem>? = null
        private set

    @SerializedName("Education")
    var education: List<EditListingItem>? = null
        private set

    @SerializedName("Occupation")
    var occupation: List<EditListingItem>? = null
        private set

    @SerializedName("Contact")
    var contact: List<EditListingItem>? = null
        private set

    @SerializedName("MyBasicInfo")
    var myBasicInfo: List<EditListingItem>? = null
        private set

    @SerializedName("Dpp")
    var dpp: List<EditListingItem>? = null
        private set

    @SerializedName("Critical")
    var critical: List<EditListingItem>? = null
        private set

    @SerializedName("album")
    var album: MyAlbum? = null
        private set

    /**
     * The empty-string defaults apply only to instances built through the no-arg constructor; a
     * parcel that carried null restores null.
     */
    @SerializedName("toggleMatchalert")
    var toggleMatchAlert: String? = ""
        private set
    
    @SerializedName("spectrumFlag")
    var spectrumFlag: String? = ""
        private set

    @SerializedName("media")
    var media: PhotoVideoAlbum? = null
        private set

    constructor() : super()
    /**
     * Calls super(parcel) first because writeToParcel writes the superclass fields before these;
     * changing either order here or there shifts every later read.
     */
    protected constructor(parcel: Parcel) : super(parcel) {
        this.cCare = parcel.readString()
        // createTypedArrayList returns null for a list that writeTypedList wrote as null, so each
        // section list keeps its nullability.
        this.lifestyle = parcel.createTypedArrayList(EditListingItem.CREATOR)
        this.family = parcel.createTypedArrayList(EditListingItem.CREATOR)
        this.astro = parcel.createTypedArrayList(EditListingItem.CREATOR)
        this.education = parcel.createTypedArrayList(EditListingItem.CREATOR)
        this.occupation = parcel.createTypedArrayList(EditListingItem.CREATOR)
        this.contact = parcel.createTypedArrayList(EditListingItem.CREATOR)
        this.myBasicInfo = parcel.createTypedArrayList(EditListingItem.CREATOR)
        this.dpp = parcel.createTypedArrayList(EditListingItem.CREATOR)
        this.critical = parcel.createTypedArrayList(EditListingItem.CREATOR)
        // The album travels through Java serialization, unlike media, which uses Parcelable, so
        // MyAlbum must stay Serializable for this cast to work.
        this.album = parcel.readSerializable() as MyAlbum?
        this.toggleMatchAlert = parcel.readString()
        this.spectrumFlag = parcel.readString()
        this.media = parcel.readParcelable(PhotoVideoAlbum::class.java.classLoader)
        // Uses readValue because the value was written with writeValue, which records a type tag;
        // this path must stay paired with the last write below.
        this.videoBellyCard = parcel.readValue(VideoBellyCard::class.java.classLoader) as VideoBellyCard?

    }

    /**
     * Writes the superclass fields, then this class's fields in the same order the parcel
     * constructor reads them.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeString(this.cCare)
        dest.writeTypedList(this.lifestyle)
        dest.writeTypedList(this.family)
        dest.writeTypedList(this.astro)
        dest.writeTypedList(this.education)
        dest.writeTypedList(this.occupation)
        dest.writeTypedList(this.contact)
        dest.writeTypedList(this.myBasicInfo)
        dest.writeTypedList(this.dpp)
        dest.writeTypedList(this.critical)
        dest.writeSerializable(this.album)
        dest.writeString(this.toggleMatchAlert)
        dest.writeString(this.spectrumFlag)
        dest.writeParcelable(this.media,flags)
        dest.writeValue(this.videoBellyCard)

    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<MyProfileData> = object : Parcelable.Creator<MyProfileData> {
            override fun createFromParcel(source: Parcel): MyProfileData {
                return MyProfileData(source)
            }

            // Returns slots that are all null; the framework fills them afterwards.
            override fun newArray(size: Int): Array<MyProfileData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
