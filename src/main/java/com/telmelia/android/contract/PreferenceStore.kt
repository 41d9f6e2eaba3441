package com.telmelia.android.contract

/**
 * User session and preference storage.
 */
interface PreferenceStore {

    // Auth
    fun getAuthToken(): String?
    fun setAuthToken(value: String)
    /**
     * Getters are nullable but setters take non-null strings, so this contract has no call that
     * clears a stored value back to null.
     */
    fun getSessionToken(): String?
    fun setSessionToken(value: String)
    /**
     * Declared apart from the token getters; nothing in this contract ties its result to either
     * token being non-null.
     */
    fun isLoggedIn(): Boolean

    // Profile
    fun getUserId(): String?
    fun setUserId(value: String)
    fun getProfileId(): String?
    fun setProfileId(value: String)
    fun getRegistrationId(): String?
    fun setRegistrationId(value: String)
    fun getEmail(): String?
    fun setEmail(value: String)
    fun getMobile(): String?
    fun setMobile(value: String)
    fun getGender(): String?
    fun setGender(value: String)

    // Device / App
    fun getDeviceId(): String?
    fun setDeviceId(value: String)
    fun getDeviceToken(): String?
    fun setDeviceToken(value: String)
    fun getAppVersion(): String?
    fun setAppVersion(value: String)
    fun getLanguage(): String?
    fun setLanguage(value: String)
    fun getLocale(): String?
    fun setLocale(value: String)
    fun getTimezone(): String?
    fun setTimezone(value: String)

    // Location
    fun getCountry(): String?
    fun setCountry(value: String)
    fun getCountryCode(): String?
    fun setCountryCode(value: String)
    fun getCity(): String?
    fun setCity(value: String)

    // Referral
    fun getReferrerCode(): String?
    fun setReferrerCode(value: String)
    fun getReferrer(): String?
    fun setReferrer(value: String)

    // Misc
    fun getLastLoginTime(): String?
    fun setLastLoginTime(value: String)
    /**
     * Write-only: no matching getter is declared, unlike every other field here.
     */
    fun setNotificationsEnabled(value: Boolean)
}
