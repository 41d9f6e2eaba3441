/*
 * Carries the state a profile pager is opened with: where it came from, the page to start at, the
 * list of profile entries, and search and tracking values. Several properties are extra names over
 * one backing field: count, position and initialPosition all read and write pageNumber,
 * pogDataList and profiles read and write pogData, and hasNextPage reads and writes hasPogs.
 * buildParams combines one entry of pogData with the non-empty string fields to build the request
 * parameters for fetching that profile.
 */
package com.telmelia.android.cache

import com.telmelia.android.profiledetail.model.PogDataHolder
import com.telmelia.android.utils.Logger2
import java.io.Serializable

class PageData : Serializable {
    @JvmField
    var fromSearch = false
    @JvmField
    var fromCache = false
    // the index the search, recent, similar and video lists open the pager at: the pager's own page
    var count: Int
        get() = pageNumber
        set(value) { pageNumber = value }
    @JvmField
    var sponsored = false
    @JvmField
    var hasPogs = false
    @JvmField
    var extraParams: HashMap<String, String>? = null
    @JvmField
    var sourceId: Int? = null
    /**
     * Backs count, position and initialPosition, so writing any one of the four changes all of
     * them.
     */
    @JvmField
    var pageNumber = 0
    @JvmField
    var pageToken: String? = ""
    @JvmField
    var pageTitle: String? = ""
    @JvmField
    var pageSubtitle: String? = ""
    @JvmField
    var contactId: String? = ""
    @JvmField
    var linkType: String? = ""
    @JvmField
    var pogData: List<PogDataHolder>? = null

    /**
     * Returns zero when pogData is null, so callers can range-check an index without a separate
     * null test.
     */
    fun getPogCount(): Int {
        return if (pogData == null) 0 else pogData!!.size
    }


    /**
     * Throws if pogData is null or pogIndex is outside 0 until getPogCount(). Each value is added
     * only when it is non-null and non-empty, so an entry with a blank checksum yields no "ids"
     * key. hitSource is sent under both "hitFromMyjs" and "fromCurated".
     */
    fun buildParams(pogIndex: Int): Map<String, String> {
        val map: MutableMap<String, String> = HashMap()
        val checksum = pogData!![pogIndex].checksum
        val sType = pogData!![pogIndex].sType
        Logger2.log("PD_V2: ", " fetch-> checksum-> $checksum sType-> $sType")
        if (!checksum.isNullOrEmpty()) {
            map["ids"] = checksum
        }
        if (!sType.isNullOrEmpty()) {
            map["stype"] = sType
        }
        if (!hitSource.isNullOrEmpty()) {
            map["hitFromMyjs"] = hitSource!!
        }
        if (!listingName.isNullOrEmpty()) {
            map["listingName"] = listingName!!
        }
        if (!searchParam.isNullOrEmpty()) {
            map["searchBasedParam"] = searchParam!!
        }
        if (!hitSource.isNullOrEmpty()) {
            map["fromCurated"] = hitSource!!
        }
        if (!linkType.isNullOrEmpty()) {
            map["linkType"] = linkType!!
        }
        if (!contactId.isNullOrEmpty()) {
            map["contact_id"] = contactId!!
        }
        return map
    }

    @JvmField
    var hitSource: String? = ""
    @JvmField
    var listingName: String? = ""
    @JvmField
    var searchParam: String? = ""

    // The names the profile pager and the screens that open it use for the same values.
    var pogDataList: List<PogDataHolder>?
        get() = pogData
        set(value) { pogData = value }
    var profiles: List<PogDataHolder>?
        get() = pogData
        set(value) { pogData = value }
    var position: Int
        get() = pageNumber
        set(value) { pageNumber = value }
    var initialPosition: Int
        get() = pageNumber
        set(value) { pageNumber = value }
    var hasNextPage: Boolean
        get() = hasPogs
        set(value) { hasPogs = value }

    /** Search paging of the listing the pager was opened from ("currentPage" and the search's own keys). */
    @JvmField
    var searchParams: HashMap<String, String>? = null
    @JvmField
    var headerText: String? = ""
    @JvmField
    var exitDown = false
    @JvmField
    var fromDeepLink = false
    @JvmField
    var hasProfileList = false
    @JvmField
    var isExternalLaunch = false
    @JvmField
    var isSelfProfile = false
    @JvmField
    var trackingParams: String? = null
    @JvmField
    var actualOffset = 0
}
