/*
 * Holds one recent search as an ORMLite row keyed by a generated id, plus UI and result fields
 * that live only in memory or travel between components through Parcel. Only tableId, searchID and
 * searchString map to columns. writeToParcel and the parcel constructor must read and write the
 * same fields in the same order.
 */
package com.telmelia.android.models

import android.os.Parcel
import android.os.Parcelable
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.io.Serializable

@DatabaseTable(tableName = "recent_searches_table")
class RecentSearchesModel : Serializable, Parcelable {

    @JvmField
    @DatabaseField(generatedId = true, columnName = "id")
    var tableId: Int = 0

    @JvmField
    @DatabaseField(columnName = "searchiD")
    var searchID: String? = ""

    /**
     * The column is declared unique, so no two rows can share the same search text.
     */
    @JvmField
    @DatabaseField(columnName = "searchstring", unique = true)
    var searchString: String? = ""
    @JvmField
    var totalProfiles: String? = ""

    var isExpanded: Boolean = false

    var isApiHit: Boolean = false

    var isNoProfileUIUpdate: Boolean = false

    var rotationAngle: Int = 0

    var height: Int = 0

    @JvmField
    var profiles: ArrayList<TemplateProfile> ?=null

    constructor() {
        searchID = ""
        searchString = ""
        totalProfiles = ""
    }

    /**
     * Copies only searchID and searchString; tableId stays 0, totalProfiles stays empty and
     * profiles stays null.
     */
    constructor(model: RecentSearchesModel) {
        searchID = ""
        searchString = ""
        totalProfiles = ""
        this.searchID = model.searchID
        this.searchString = model.searchString
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. isApiHit and
     * isNoProfileUIUpdate are not in the parcel, so they come back false.
     */
    protected constructor(parcel: Parcel) {
        searchID = ""
        searchString = ""
        totalProfiles = ""
        tableId = parcel.readInt()
        searchID = parcel.readString()
        searchString = parcel.readString()
        isExpanded = parcel.readByte().toInt() != 0
        rotationAngle = parcel.readInt()
        height = parcel.readInt()
        profiles = parcel.createTypedArrayList(TemplateProfile.CREATOR)
        totalProfiles = parcel.readString()
    }

    /**
     * Matches on searchString ignoring case, so "Doctor" equals "doctor". Kotlin's nullable String
     * equals also treats two null strings as equal.
     */
    override fun equals(other: Any?): Boolean {
        return if (other !is RecentSearchesModel) {
            false
        } else searchString.equals(other.searchString, ignoreCase = true)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(tableId)
        dest.writeString(searchID)
        dest.writeString(searchString)
        // The Boolean is stored as one byte, 1 or 0, and read back as true when non-zero.
        dest.writeByte((if (isExpanded) 1 else 0).toByte())
        dest.writeInt(rotationAngle)
        dest.writeInt(height)
        dest.writeTypedList(profiles)
        dest.writeString(totalProfiles)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RecentSearchesModel> = object : Parcelable.Creator<RecentSearchesModel> {
            override fun createFromParcel(source: Parcel): RecentSearchesModel {
                return RecentSearchesModel(source)
            }

            override fun newArray(size: Int): Array<RecentSearchesModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
