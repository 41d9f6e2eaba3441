/*
 * Plain holder for a user's login state: username, password, gender, logged-in flag, auth
 * checksum, notification setting and a last-updated string.
 */
package com.telmelia.android.models

class UserLoginInfo {
    /**
     * Prints every property except lastUpdated, which is left out of the text.
     */
    override fun toString(): String {
        return "UserLoginInfo [username=" + username + ", password=" + password + ", gender=" + gender + ", isUserLoggedIn=" + isUserLoggedIn + ", authCheckSum=" + authCheckSum + ", notificationSettings=" + notificationSettings + "]"
    }

    var username: String? = ""
    var password: String? = ""
    var gender: String? = ""
    var isUserLoggedIn = false
    var authCheckSum: String? = ""
    var notificationSettings: Boolean? = false
    var lastUpdated: String? = ""
}
