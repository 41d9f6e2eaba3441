/*
 * Stores a profile the user has viewed as an ORMLite row, with one row per profile checksum and
 * display strings for a list entry. Both constructors set modificationDate to the current time, so
 * each new instance is stamped when it is built. from builds an instance from a ProfileInfo and
 * returns null when that profile has no basicInfo.
 */
package com.telmelia.android.models

import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import com.telmelia.android.profiledetail.model.ProfileInfo

@DatabaseTable(tableName = "recent_viewed_profile_table")
class RecentlyVisitedProfileModel {

    /**
     * ORMLite uses this no-argument constructor to create rows. It sets every text field to empty,
     * sets isViewed to "N" and stamps the current time.
     */
    constructor() {
        userName = ""
        otheruserprofileChecksum = ""
        tuplefieldtitle = ""
        age = ""
        height = ""
        religion = ""
        caste = ""
        mtounge = ""
        income = ""
        education = ""
        profiledetail = ""
        isViewed = "N"
        thumbnailPic = ""
        coverPhoto = ""
        location = ""
        modificationDate = System.currentTimeMillis()
    }

    // profileDetail is accepted but not stored; profiledetail keeps its default
    constructor(
        userName: String?,
        otheruserprofileChecksum: String?,
        tuplefieldtitle: String?,
        age: String?,
        height: String?,
        religion: String?,
        caste: String?,
        mtounge: String?,
        income: String?,
        education: String?,
        thumbnailPic: String?,
        coverPhoto: String?,
        profileDetail: String?,
        isViewed: String,
        location: String?
    ) {
        // tableId stays 0 here, and the generated id column fills it in on insert.
        modificationDate = System.currentTimeMillis()
        this.userName = userName
        this.otheruserprofileChecksum = otheruserprofileChecksum
        this.tuplefieldtitle = tuplefieldtitle
        this.age = age
        this.height = height
        this.religion = religion
        this.caste = caste
        this.mtounge = mtounge
        this.income = income
        this.education = education
        this.thumbnailPic = thumbnailPic
        this.coverPhoto = coverPhoto
        this.isViewed = isViewed
        this.location = location
    }

    @DatabaseField(generatedId = true, columnName = "id")
    var tableId: Int = 0

    @JvmField
    @DatabaseField(columnName = "userName")
    var userName: String? = ""

    /**
     * Because this column is unique, the table holds at most one row per viewed profile checksum.
     */
    @JvmField
    @DatabaseField(columnName = "profilechecksum", unique = true)
    var otheruserprofileChecksum: String? = ""

    @DatabaseField(columnName = "tuple_title_field")
    var tuplefieldtitle: String? = ""

    @JvmField
    @DatabaseField(columnName = "age")
    var age: String? = ""

    @JvmField
    @DatabaseField(columnName = "height")
    var height: String? = ""

    @DatabaseField(columnName = "religion")
    var religion: String? = ""

    @DatabaseField(columnName = "caste")
    var caste: String? = ""

    @DatabaseField(columnName = "mtongue")
    var mtounge: String? = ""

    @DatabaseField(columnName = "income")
    var income: String? = ""

    @DatabaseField(columnName = "education")
    var education: String? = ""

    @DatabaseField(columnName = "profileDetail")
    var profiledetail: String? = ""

    /**
     * A string flag that defaults to "N"; from takes its value from the caller.
     */
    @DatabaseField(columnName = "isViewed")
    var isViewed: String = "N"

    @JvmField
    @DatabaseField(columnName = "thumbnailPic")
    var thumbnailPic: String? = ""

    @DatabaseField(columnName = "coverPhoto")
    var coverPhoto: String? = ""

    @JvmField
    @DatabaseField(columnName = "location")
    var location: String? = ""

    /**
     * Holds milliseconds from System.currentTimeMillis at construction. No column name is given,
     * so ORMLite uses the field name.
     */
    @DatabaseField(dataType = DataType.LONG)
    var modificationDate: Long = 0

    companion object {
        /**
         * Most fields are copied straight from basicInfo. The checksum, education and thumbnail
         * come from pageInfo, educationInfo and pic, and each is null if that section is missing.
         * age is turned into text with toString, so 27 becomes "27". profileDetail is passed as an
         * empty string.
         */
        fun from(profile: ProfileInfo, isViewed: String): RecentlyVisitedProfileModel? {
            return profile.basicInfo?.let { basicInfo ->
                RecentlyVisitedProfileModel(
                    userName = basicInfo.userName,
                    otheruserprofileChecksum = profile.pageInfo?.profilechecksum,
                    tuplefieldtitle = profile.basicInfo?.occupation,
                    age = basicInfo.age.toString(),
                    height = basicInfo.height,
                    religion = basicInfo.religion,
                    caste = basicInfo.caste,
                    mtounge = basicInfo.mtongue,
                    income = basicInfo.income,
                    education = profile.educationInfo?.education,
                    thumbnailPic = profile.pic?.profilePic120,
                    coverPhoto = basicInfo.coverPhoto,
                    profileDetail = "",
                    isViewed = isViewed,
                    location = basicInfo.location
                )
            }
        }
    }
}
