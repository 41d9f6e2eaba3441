/*
 * Holds one page of similar-profile results that Gson reads from the JSON keys named in each @c
 * annotation, and can be passed between Android components as a Parcel or through Java
 * serialization. The Parcel constructor must read fields in exactly the order writeToParcel writes
 * them: first the profile list, then eleven strings. Adding or moving a field means changing both
 * methods together. CREATOR is the hook the platform calls to rebuild an instance from a Parcel.
 */
package com.telmelia.android.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as c
import java.io.Serializable

class SimilarProfilesModel() : TemplateCommonMetaData(),Serializable,Parcelable{

	@c("profiles")
	@JvmField
	var profiles: List<TemplateProfile>? = null
	@c("videoProfileCard")
	var videoProfileCard : VideoProfileCard? =null
	/**
	 * Filled from the "result_count" JSON key, not from a key called title.
	 */
	@c("result_count")
	var title : String? = ""
	@c("subtitle")
	var subTitle : String? = ""
	@c("no_of_results")
	var resCount : String? = ""
	@c("next_avail")
	var isNextPossible: String? = ""
	@c("page_index")
	var currentpage:String?=""
	@c("tracking")
	var tracking: String? = ""
	@c("contact_id")
	var contactId : String? = ""
	@c("searchid")
	var searchId: String? = ""
	@c("sorting")
	var sorting: String? = ""
	@c("stype")
	var stype: String? = ""
	@c("sortType")
	var sortType: String? = ""
	/**
	 * createTypedArrayList returns null when a null list was written, so profiles can come back as
	 * null after a round trip.
	 */
	protected constructor(parcel: Parcel) : this() {
		profiles = parcel.createTypedArrayList(TemplateProfile.CREATOR)
		title = parcel.readString()
		subTitle = parcel.readString()
		resCount = parcel.readString()
		isNextPossible = parcel.readString()
		currentpage = parcel.readString()
		tracking = parcel.readString()
		contactId = parcel.readString()
		searchId = parcel.readString()
		sorting = parcel.readString()
		stype = parcel.readString()
		sortType = parcel.readString()
	}

	override fun toString(): String {
		return "PhotoRequestsModel [profiles=$profiles, title=$title, subTitle=$subTitle, resCount=$resCount, isNextPossible=$isNextPossible, currentpage=$currentpage, tracking=$tracking, contactId=$contactId]"
	}

	companion object {
		/**
		 * Fixed version for Java serialization; changing it makes previously serialized instances
		 * unreadable.
		 */
		private const val serialVersionUID = 1L
		@JvmField
		val CREATOR = object : Parcelable.Creator<SimilarProfilesModel> {
			override fun createFromParcel(parcel: Parcel): SimilarProfilesModel {
				return SimilarProfilesModel(parcel)
			}

			override fun newArray(size: Int): Array<SimilarProfilesModel?> {
				return arrayOfNulls(size)
			}
		}
	}


	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeTypedList(profiles)
		parcel.writeString(title)
		parcel.writeString(subTitle)
		parcel.writeString(resCount)
		parcel.writeString(isNextPossible)
		parcel.writeString(currentpage)
		parcel.writeString(tracking)
		parcel.writeString(contactId)
		parcel.writeString(searchId)
		parcel.writeString(sorting)
		parcel.writeString(stype)
		parcel.writeString(sortType)
	}

	override fun describeContents(): Int {
		return 0
	}
}
