/*
 * Groups fixed profile-section and screen constants: two parallel section arrays, and enums whose
 * value fields carry codes used elsewhere.
 */
package com.telmelia.android.config

import com.telmelia.android.R

object SectionConfig {

    /**
     * sectionIds and sectionNames are parallel, so index i in one matches index i in the other,
     * and both must stay the same length, ten here. Id 0 appears twice, both times paired with
     * "Photos".
     */
    lateinit var sectionIds: IntArray
    lateinit var sectionNames: Array<String>

    val version: Int = 1

    /**
     * The lateinit arrays are filled here, during object initialisation, so they are set before
     * any access through SectionConfig.
     */
    init {
        sectionIds = intArrayOf(0, 0, 4, 5, 6, 10, 1, 8, 21, 7)
        sectionNames = arrayOf("Photos", "Photos", "Education", "Career", "Family",
                "Lifestyle", "Basic", "Kundli", "Desired Partner", "Contact")
    }


    enum class ProfileFilter(val value: String) {
        ALL_PROFILE("A"),
        MATCHED_PROFILE("M")
    }

    enum class LayerId(val value: String) {
        LAYER_ID_NAME("9"),
        LAYER_ID_ALT_EMAIL("13"),
        CAL_DPP_SUGG_SCREENID("16"),
        LAYER_ID_OCCUPATION_CAL("18"),
        LAYER_ID_CITY_CAL("20"),
        LAYER_ID_CASTE_NO_BAR("21"),
        LAYER_ID_FAMILY_BASED_OUT_OF_CAL("23"),
        LAYER_ID_LIGHTENING_DEAL("19"),
        LAYER_ID_AADHAAR("24"),
        LAYER_ID_WRITE_ABOUT_YOURSELF("26"),
    }

    /**
     * Use value rather than ordinal, because declaration order does not follow the numbers:
     * VIDEO_APPROVED (44) comes after MISS_CALL_VIEW (86).
     */
    enum class ScreenId(val value: Int) {
        PROFILE_PAGE(70),
        SEARCH_FORM(71),
        PHOTO_REQUEST(72),
        NEW_MATCHES(73),
        AWAITING_RESPONSE(74),
        VISITOR_LISTING(75),
        SHORTLISTED_PROFILE_LISTING(76),
        MY_MATCHES(77),
        MY_MESSAGES(78),
        MATCH_ALERTS(79),
        MEMBERSHIP(80),
        FILTERED_INTEREST(81),
        CONTACTS_VIEWED_BY(82),
        INTEREST_SENT(83),
        LOGGED_OUT_NOTIFICATION(84),
        SIMILAR_PROFILES(85),
        MISS_CALL_VIEW(86),
        VIDEO_APPROVED(44),
        VIDEO_REJECTED(43);
    }

    /**
     * IC_DONT_SHOW holds 0 rather than a drawable id. IC_DEFAULT can copy IC_INFO.value because
     * IC_INFO is created earlier in declaration order.
     */
    enum class IconType(val value: Int) {
        IC_DONT_SHOW(0),
        IC_ERROR(R.drawable.ic_error),
        IC_INFO(R.drawable.ic_info),
        IC_SUCCESS(R.drawable.ic_success),
        IC_DEFAULT(IC_INFO.value)
    }

    enum class InterestType(val value: String) {
        INTEREST_RECIEVED("1"),
        ACCEPTED_ME("2"),
        ACCEPTED_BY_ME("3"),
        MATCH_ALERTS("7"),
        RECENT_VISITORS("5"),
        INTEREST_SENT("6"),
        SHORTLISTED_PROFILES("8"),
        THEY_DECLINED("10"),
        I_DECLINED("11"),
        CONTACTS_VIEWED_BY("17"),
        S_CALLING("16"),
        FILTERED_EOI_RECEIVED("12"),
        BLOCKED_PROFILES("20"),
        EXPIRING_INTERESTS("23"),
        ARCHIVED_INTERESTS("22"),
        BONUS_RECOMMENDATON("25"),
        SIMILAR_PROFILES("26"),
        OTHER_FILTERED_INTEREST("27"),
        GT_THREE_MONTH_EOI("28")
    }
}
