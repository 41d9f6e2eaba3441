/*
 * Turns tracking data into Gson-serialized profile records, mainly through the four
 * forTrackingInfo factories. One factory takes a TrackingInfo and fills profileid_pg. Another
 * takes a TrackingInfo with a type and a media id. The last two take TrackingVLInfo input, and
 * each of these three fills profileid_pog. Every factory formats visibleBetweenTime into viewtime
 * through the one shared FORMAT instance, and sets its time zone to GMT first. The two
 * TrackingVLInfo factories are the only code here that writes source, starttime and endtime, and
 * they fix type to "video".
 */
package com.telmelia.android.impressiontracking.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

@Keep
class ProfileInfo {
    /**
     * These three fields are private, so only the TrackingVLInfo factories below fill them, and
     * Gson still writes them under their keys.
     */
    @SerializedName("source")
    private var source: String? = null
    @SerializedName("starttime")
    private var starttime: String? = null
    @SerializedName("endtime")
    private var endtime: String? = null

    /**
     * The first TrackingInfo factory fills this field, and the other three fill profileid_pog
     * instead.
     */
    @SerializedName("profileid_pg")
    var profileid_pg: String? = null

    @SerializedName("profileid_pog")
    var profileid_pog: String? = null

    /**
     * Holds visibleBetweenTime formatted as epoch milliseconds by FORMAT, or null if the first
     * factory gets a null TrackingInfo.
     */
    @SerializedName("viewtime")
    var viewtime: String? = null

    @SerializedName("listingid")
    var listingid: String? = null

    @SerializedName("searchid")
    var searchid: String? = null

    @SerializedName("type")
    var type: String? = null

    @SerializedName("id")
    var typeId: String? = null

    /**
     * Shows only four of the fields; type, typeId, profileid_pog and the video timing fields are
     * left out.
     */
    override fun toString(): String {
        return "ProfileInfo{" +
                "profileid_pg='" + profileid_pg + '\'' +
                ", viewtime='" + viewtime + '\'' +
                ", listingid='" + listingid + '\'' +
                ", searchid='" + searchid + '\'' +
                '}'
    }


    companion object {
        /**
         * Locale.ENGLISH keeps day and month names English whatever the device locale is, and
         * 'GMT' is printed as fixed text.
         */
        private val FORMAT = SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss 'GMT'",
            Locale.ENGLISH)

        /**
         * A null info still yields an object: profileid_pg becomes the placeholder, viewtime stays
         * null, and the search and listing ids are copied as given.
         */
        @JvmStatic
        fun forTrackingInfo(info: TrackingInfo?,
                            searchId: String?,
                            listingId: String?): ProfileInfo {
            val profileInfo = ProfileInfo()

            // placeholder profile id used when no identifier is available
            if (info?.identifier.isNullOrEmpty()) {
                profileInfo.profileid_pg = "0i0"
            } else {
                profileInfo.profileid_pg = info?.identifier
            }

            // The pattern always prints the literal text GMT, so the zone must be GMT as well, or
            // the printed time would not match that label.
            FORMAT.timeZone = TimeZone.getTimeZone("GMT")
            // DateFormat.format accepts a Number as epoch milliseconds, so the Long is formatted
            // as it stands.
            profileInfo.viewtime = info?.visibleBetweenTime?.let { FORMAT.format(it) }
            profileInfo.searchid = searchId
            profileInfo.listingid = listingId
            return profileInfo
        }

        /**
         * Unlike the first factory, this one has no placeholder: a null or empty identifier is
         * copied as it is into profileid_pog.
         */
        @JvmStatic
        fun forTrackingInfo(
            trackingInfo: TrackingInfo,
            searchId: String?,
            listingId: String?,
            type: String?,
            mediaId: String?
        ): ProfileInfo {
            val profileInfo = ProfileInfo()

            profileInfo.profileid_pog = trackingInfo.identifier

            FORMAT.timeZone = TimeZone.getTimeZone("GMT")
            profileInfo.viewtime = trackingInfo.visibleBetweenTime.let { FORMAT.format(it) }
            profileInfo.searchid = searchId
            profileInfo.listingid = listingId
            profileInfo.type = type
            // The media id ends up serialized under the key "id".
            profileInfo.typeId = mediaId
            return profileInfo
        }

        /**
         * Returns one record per input, in input order, and an empty list for empty input.
         */
        @JvmStatic
        fun forTrackingInfo(list: List<TrackingVLInfo>): List<ProfileInfo> {
            val profileInfoList = mutableListOf<ProfileInfo>()
            list.forEach {
                val profileInfo = ProfileInfo()

                // The input's profileId_Pg is written into profileid_pog, not profileid_pg.
                profileInfo.profileid_pog = it.profileId_Pg

                FORMAT.timeZone = TimeZone.getTimeZone("GMT")
                profileInfo.viewtime = it.visibleBetweenTime.let { FORMAT.format(it) }
                profileInfo.type = "video"
                // VideoPlayerRecyclerView.trackVideoTime stores the end in starttime and the
                // start in endtime, so they are swapped back here.
                profileInfo.starttime = it.endtime
                profileInfo.endtime = it.starttime
                // The setter is private to ProfileInfo, but this companion object can still assign
                // it.
                profileInfo.source = it.source
                profileInfo.typeId = it.mediaID
                profileInfoList.add(profileInfo)
            }
            return profileInfoList
        }

        /**
         * Maps the same fields as the list overload, and returns null only when info is null.
         */
        @JvmStatic
        fun forTrackingInfo(
            info: TrackingVLInfo?
        ): ProfileInfo? {
            info?.let {
                val profileInfo = ProfileInfo()

                profileInfo.profileid_pog = info.profileId_Pg

                FORMAT.timeZone = TimeZone.getTimeZone("GMT")
                profileInfo.viewtime = info.visibleBetweenTime.let { FORMAT.format(it) }
                profileInfo.type = "video"
                // VideoPlayerRecyclerView.trackVideoTime stores the end in starttime and the
                // start in endtime, so they are swapped back here.
                profileInfo.starttime = info.endtime
                profileInfo.endtime = info.starttime
                profileInfo.source = it.source
                profileInfo.typeId = info.mediaID
                return profileInfo
            }
            return null
        }
    }
}
