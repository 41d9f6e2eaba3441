/*
 * Defines the side menu entries, each with a display title, an optional resource id and a count
 * badge. Every constant is one instance shared by the whole process, so a setCount call or a title
 * change on an entry is seen by all code that reads that entry.
 */
package com.telmelia.android.config

enum class HamburgerItem {

    HAM_REALTIME_CONTACT("Online Matches"),
    HAM_HOME("Home"),
    HAM_SEARCH("Search"),
    HAM_FAV("Shortlisted Profiles"),
    HAM_MY_MATCHES("Desired Partner Matches"),
    HAM_MATCH_ALERTS("Daily Recommendations"),
    HAM_RECENT_VISITORS("Profile Visitors"),
    HAM_INTEREST_SENT("Interests Sent"),
    HAM_SEARCH_BY_ID("Search by Profile ID"),
    HAM_GET_SAVED_SEARCH("Saved Searches"),
    HAM_SETTINGS("Settings"),
    HAM_ABOUT_US("About Us"),
    HAM_CONTACT_US("Contact Us"),
    HAM_RATE_US("Rate The Application"),
    HAM_REGISTER("Register"),
    HAM_LOGIN("Login"),
    HAM_MSG_NEW("New Messages"),
    HAM_MEMBERSHIP("Membership"),
    HAM_DECLINED("Declined Members"),
    HAM_CONTACTS_VIEWED_BY("Who Viewed My Contacts"),
    HAM_FILTERED_EOI_RECEIVED("Filtered Interests"),
    HAM_SINGLE_CLICK("Phonebook"),
    HAMBURGER_KUNDLI("Kundli Matches"),
    HAM_MUTUAL_MATCHES("Mutual Matches"),
    HAM_MEMBERS_LOOKING_FOR_ME("Members Looking for Me"),
    HAM_BLOCKED("Blocked/Ignored"),
    HAM_MSG("Messages"),
    HAM_ALL_ACCEPTANCES("All Acceptances"),
    HAM_JUST_JOINED_MATCHES("Just Joined Matches"),
    HAM_JUST_JOINED_NEW("New Matches"),
    HAM_INTEREST_RECEIVED("Interests Received"),
    HAM_MATCHES_VERIFIED_BY_VISIT("Verified Matches"),
    HAM_HELP("Help");

    var title: String

    /**
     * Every entry above uses the one-argument constructor, so this is 0 for all of them.
     */
    var resId: Int = 0
        private set

    private var countValue: String? = null

    /**
     * Returns false for every entry.
     */
    val isSection: Boolean
        get() = false

    val count: String?
        get() = countValue

    constructor(title: String, resId: Int) {
        this.title = title
        this.resId = resId
        this.countValue = null
    }

    constructor(title: String) {
        this.title = title
        this.countValue = null
    }

    /**
     * Returns the same constant so calls can be chained: HAM_MSG.setCount("3").count gives "3",
     * and passing null clears the badge.
     */
    fun setCount(count: String?): HamburgerItem {
        this.countValue = count
        return this
    }
}
