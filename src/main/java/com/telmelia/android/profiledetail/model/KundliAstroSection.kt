/*
 * An astro profile section, built with 6, with birth details, a guna score and flags that decide
 * which horoscope actions to show. isNonNull decides from those flags and the birth fields whether
 * the section has anything to show.
 */
package com.telmelia.android.profiledetail.model

class KundliAstroSection : ProfileDetailsSection(6) {

    var cityCountryOfBirth: String? = ""
    var dateTimeOfBirth: String? = ""
    var isGunaScoreAvailable: Boolean = false
    var gunaScore: String? = ""
    var showGetAstro: Boolean = false
    var showCreateHoroscope: Boolean = false
    var showRequestHoroscope: Boolean = false
    var showDownloadHoroscope: Boolean = false
    var showHoroscopeRequested: Boolean = false
    var showViewAstroCompatibility: Boolean = false
    var showKundaliMembershipTouchPoint: Boolean = false
    var kundliMemberShipTouchPoint: Kundli? = null
    var combindAstro: String? = null

    /**
     * True if any of the five flags is set, such as showRequestHoroscope alone. Otherwise it is
     * true only when the birth place or birth time passes ProfileDetailsSection.isNonNull.
     * showViewAstroCompatibility and showKundaliMembershipTouchPoint play no part in this check.
     */
    override fun isNonNull(): Boolean {
        return if (showGetAstro || showDownloadHoroscope || showCreateHoroscope || showRequestHoroscope || showHoroscopeRequested || isGunaScoreAvailable) {
            true
        } else {
            if (ProfileDetailsSection.isNonNull(cityCountryOfBirth) || ProfileDetailsSection.isNonNull(dateTimeOfBirth)) {
                return true
            }
            false
        }
    }

    /**
     * Integer status codes from 0 to 3, running from no status through buying astro and upgrading
     * membership to OK.
     */
    interface AstroStatus {
        companion object {
            const val STATUS_NONE = 0
            const val STATUS_BUY_ASTRO = 1
            const val STATUS_UPGRADE_MEMBERSHIP = 2
            const val STATUS_OK = 3
        }
    }

    /**
     * Lists only the birth fields, the guna availability and two of the flags.
     */
    override fun toString(): String {
        return "cityCountryOfBirth : $cityCountryOfBirth, dateTimeOfBirth : $dateTimeOfBirth, " +
            "isGunaScoreAvailable : $isGunaScoreAvailable, showGetAstro : $showGetAstro, " +
            "showDownloadHoroscope : $showDownloadHoroscope"
    }
}
