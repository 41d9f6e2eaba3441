package com.telmelia.android.tracking

/**
 * Which conversion events were already reported for this user, with the registration details the
 * trackers decide on (gender, age, mother tongue).
 */
interface TrackingPreferences {
    fun getEligibilityStatus(): Int
    fun isProfileCompletedFromAppLogged(): Boolean
    fun setProfileCompletedFromAppLogged()
    fun isMaleScreenedAge28(): Boolean
    fun setMaleScreenedAge28()
    fun isFemaleScreenedAge25(): Boolean
    fun setFemaleScreenedAge25()
    fun isFemaleScreenedQuality(): Boolean
    fun setFemaleScreenedQuality()
    fun isPaidFemaleFromAppLogged(): Boolean
    fun setPaidFemaleFromAppLogged()
    fun isPaidMaleFromAppLogged(): Boolean
    fun setPaidMaleFromAppLogged()
    fun isMaleScreenedQuality(): Boolean
    fun setMaleScreenedQuality()
    fun isPhoneVerifiedFromAppCommon(): Boolean
    fun setPhoneVerifiedFromAppCommon()
    fun isPaidFromAppLogged(): Boolean
    fun setPaidFromAppLogged()
    fun isPaidLogged(): Boolean
    fun setPaidLogged()
    fun isPhotoScreenedFromApp(): Boolean
    fun setPhotoScreenedFromApp()
    fun isRegisteredByApp(): Boolean
    fun setRegisteredByApp()
    fun isUserActivationLoggedFb(): Boolean
    fun setUserActivationLoggedFb()
    fun isFacebookSourceMisTracked(): Boolean
    fun setFacebookSourceMisTracked()
    fun isKannadaFemaleScreenedLogs(): Boolean
    fun setKannadaFemaleScreenedLogs()
    fun isFemaleScreenedLogs(): Boolean
    fun setFemaleScreenedLogs()
    fun isScreenedAgeLogs(): Boolean
    fun setScreenedAgeLogs()
    fun isTeluguScreenedLogs(): Boolean
    fun setTeluguScreenedLogs()
    fun isKannadaMaleScreenedLogs(): Boolean
    fun setKannadaMaleScreenedLogs()
    fun isMaleScreenedLogs(): Boolean
    fun setMaleScreenedLogs()
    fun isKannadaScreenedLogs(): Boolean
    fun setKannadaScreenedLogs()
    fun isTeluguMaleScreenedLogs(): Boolean
    fun setTeluguMaleScreenedLogs()
    fun isTeluguFemaleScreenedLogs(): Boolean
    fun setTeluguFemaleScreenedLogs()
    fun isMaleScreened(): Boolean
    fun setMaleScreened()
    fun isFemaleScreened(): Boolean
    fun setFemaleScreened()
    fun isMale(): Boolean
    fun isFemale(): Boolean
    fun saveRegistrationInfo(gender: String?, mtongue: Int, dob: String?)
    fun isAgeOver28(): Boolean
    fun isAgeOver24(): Boolean
    fun isAgeOver25(): Boolean
    fun isAgeOver22(): Boolean
}
