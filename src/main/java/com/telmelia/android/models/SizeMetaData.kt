/*
 * Describes one sized image variant: its URL, a quality string, and a pixel width and height read
 * from the "w" and "h" JSON keys. It can be sent as a Parcel or serialized.
 */
package com.telmelia.android.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as c
import java.io.Serializable

class SizeMetaData : Parcelable, Serializable {

	@c("url")
	var url: String? = ""

	@c("quality")
	var quality: String? = ""

	@c("w")
	var width: Int = 0

	@c("h")
	var height: Int = 0


	constructor(url:String?)
	{
	this.url=url
	}
	/**
	 * Reads the two ints before the two strings, matching writeToParcel. The two orders must stay
	 * identical or the fields are read back swapped.
	 */
	protected constructor(parcel: Parcel) {
		width = parcel.readInt()
		height = parcel.readInt()
		url = parcel.readString()
		quality = parcel.readString()
	}

	constructor()

	companion object {
		@JvmField
		val CREATOR = object : Parcelable.Creator<SizeMetaData> {
			override fun createFromParcel(parcel: Parcel): SizeMetaData {
				return SizeMetaData(parcel)
			}

			override fun newArray(size: Int): Array<SizeMetaData?> {
				return arrayOfNulls(size)
			}
		}
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeInt(width)
		parcel.writeInt(height)
		parcel.writeString(url)
		parcel.writeString(quality)

	}

	override fun describeContents(): Int {
		return 0
	}


}
