/*
 * Persists a member's registration details and uses them to answer reporting questions.
 * saveRegistrationInfo stores gender, mother-tongue code and date of birth. getEligibilityStatus,
 * the isAgeOver methods and isMale/isFemale re-read and re-parse those values on every call, so
 * they return defaults until that save has run. Each is/set pair reads or writes one boolean key,
 * and an unset key reads as false. Nothing is cached in the object; every call opens the
 * preferences file afresh.
 */
package com.telmelia.android.tracking

import android.content.Context
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Calendar
import java.util.Date

/**
 * Holds registration details and one-shot reporting flags in the "reg_tracking" preferences file.
 * The registered-by-app flag is the exception and lives in "telmelia_info". The flag setters
 * here only ever write true, so a flag stays set once written.
 */
class RegTrackingPreferences(private val context: Context) : TrackingPreferences {
    /**
     * Mother-tongue codes that make a profile eligible. They are matched as strings against the
     * stored int written in decimal, so a stored 7 becomes "7" and matches. "19", "30" and "36"
     * appear twice, which does not change the contains result.
     */
    private val allowedMtongues = arrayOf("10", "19", "33", "27", "7",
            "28", "13", "14", "30", "36",
            "20", "12", "19", "34", "30",
            "36", "6")

    /**
     * Returns 1 when the profile passes its gender's rule, 2 when the gender is known but the age
     * or mother tongue fails it, and -1 when the gender is neither M nor F or any step throws.
     * Males need age 26 or more and a listed code; females need 22 or more and a listed code. For
     * example, a male aged 27 with code 33 gives 1, the same male aged 25 gives 2, and a female
     * aged 30 with code 1 gives 2 because "1" is not listed.
     */
    override fun getEligibilityStatus(): Int {
        try {
            val profileList = mutableListOf<String>()
            val prefs = context.getSharedPreferences(REG_TRACKING_PREFERENCE, Context.MODE_PRIVATE)
            val gender = prefs.getString(GENDER, "NA")
            // A missing mother tongue reads as -1, which is not in the allowed list, so a known
            // gender then gives 2.
            val mTongue = prefs.getInt(MTONGUE, -1)
            // Without a saved birth date the default "NA" fails to parse. The exception is caught
            // below and the result is -1, even when the gender is known, because parsing happens
            // before the gender branch.
            val dob = prefs.getString(DOB, "NA")
            // The pattern is day, abbreviated month name and four-digit year, read with the
            // device's default locale, so the stored month abbreviation must match that locale's
            // spelling.
            val dateFormat = SimpleDateFormat("dd MMM yyyy")
            val date = dateFormat.parse(dob)
            // Age is measured against the current device date, so the status can move from 2 to 1
            // on a birthday without any new save.
            val age = ageInYears(date!!, Date())

            val allowedProfileMTongue: List<String> = Arrays.asList(*allowedMtongues)
            profileList.addAll(allowedProfileMTongue)

            if ("M".equals(gender, ignoreCase = true)) {
                return if (age < 26 || !profileList.contains("$mTongue")) {
                    2
                } else 1

            } else if ("F".equals(gender, ignoreCase = true)) {
                if (age < 22 || !profileList.contains("$mTongue")) {
                    return 2
                } else
                    return 1
            }
        } catch (ex: Exception) {
            // The catch takes every Exception, so a parse failure or any other error ends in -1
            // rather than reaching the caller.
            ex.printStackTrace()
        }
        // Reached when the gender is neither M nor F (including the "NA" default) or after a
        // caught exception.
        return -1
    }


    override fun isProfileCompletedFromAppLogged(): Boolean {
        return context.getSharedPreferences(REG_TRACKING_PREFERENCE, Context.MODE_PRIVATE).getBoolean(
                PROFILE_COMPLETED_FROM_APP_LOGGED, false
        )
    }

    /**
     * apply updates the in-memory copy at once and writes to disk in the background. An is-call
     * made right after therefore sees true within this process, and the same holds for every flag
     * setter below.
     */
    override fun setProfileCompletedFromAppLogged() {
        val editor = context.getSharedPreferences(REG_TRACKING_PREFERENCE, Context.MODE_PRIVATE).edit()
        editor.putBoolean(PROFILE_COMPLETED_FROM_APP_LOGGED, true)
        editor.apply()
    }

    /**
     * The age-28 male and age-25 female flags are independent of isAgeOver28 and isAgeOver25;
     * setting a flag never checks the stored age.
     */
    override fun isMaleScreenedAge28(): Boolean {
        return context.getSharedPreferences(REG_TRACKING_PREFERENCE, Context.MODE_PRIVATE).getBoolean(
                MALE_SCREENED_AGE_28, false
        )
    }

    override fun setMaleScreenedAge28() {
        val editor = context.getSharedPreferences(REG_TRACKING_PREFERENCE, Context.MODE_PRIVATE).edit()
        editor.putBoolean(MALE_SCREENED_AGE_28, true)
        editor.apply()
    }

    override fun isFemaleScreenedAge25(): Boolean {
        return context.getSharedPreferences(REG_TRACKING_PREFERENCE, Context.MODE_PRIVATE).getBoolean(
                FEMALE_SCREENED_AGE_25, false
        )
    }

    override fun setFemaleScreenedAge25() {
        val editor = context.getSharedPreferences(REG_TRACKING_PREFERENCE, Context.MODE_PRIVATE).edit()
        editor.putBoolean(FEMALE_SCREENED_AGE_25, true)
        editor.apply()
    }

    override fun isFemaleScreenedQuality(): Boolean {
        return context.getSharedPreferences(REG_TRACKING_PREFERENCE, Context.MODE_PRIVATE).getBoolean(FEMALE_SCREENED_QUALITY, false)
    }

    override fun setFemaleScreenedQuality() {
        val editor = context.getSharedPreferences(REG_TRACKING_PREFERENCE, Context.MODE_PRIVATE).edit()
        editor.putBoolean(FEMALE_SCREENED_QUALITY, true)
        editor.apply()
    }

    override fun isPaidFemaleFromAppLogged(): Boolean {
        return context.getSharedPreferences(REG_TRACKING_PREFERENCE, Context.MODE_PRIVATE).getBoolean(
                PAID_FEMALE_FROM_APP_LOGGED, false
        )
    }

    override fun setPaidFemaleFromAppLogged() {
        val editor = context.getSharedPreferences(REG_TRACKING_PREFERENCE, Context.MODE_PRIVATE).edit()
        editor.putBoolean(PAID_FEMALE_FROM_APP_LOGGED, true)
        editor.apply()
    }

    override fun isPaidMaleFromAppLogged(): Boolean {
        return context.getSharedPreferences(REG_TRACKING_PREFERENCE, Context.MODE_PRIVATE).getBoolean(
                PAID_MALE_FROM_APP_LOGGED, false
        )
    }

    override fun setPaidMaleFromAppLogged() {
        val editor = context.getSharedPreferences(REG_TRACKING_PREFERENCE, Context.MODE_PRIVATE).edit()
        editor.putBoolean(PAID_MALE_FROM_APP_LOGGED, true)
        editor.apply()
    }

    override fun isMaleScreenedQuality(): Boolean {
        return context.getSharedPreferences(REG_TRACKING_PREFERENCE, Context.MODE_PRIVATE).getBoolean(MALE_SCREENED_QUALITY, false)
    }

    override fun setMaleScreenedQuality() {
        val editor = context.getSharedPreferences(REG_TRACKING_PREFERENCE, Context.MODE_PRIVATE).edit()
        editor.putBoolean(MALE_SCREENED_QUALITY, true)
        editor.apply()
    }

    override fun isPhoneVerifiedFromAppCommon(): Boolean {
        return context.getSharedPreferences(REG_TRACKING_PREFERENCE, Context.MODE_PRIVATE).getBoolean(
                PHONE_VERIFIED_FROM_APP_LOGGED, false
        )
    }

    override fun setPhoneVerifiedFromAppCommon() {
        val editor = context.getSharedPreferences(REG_TRACKING_PREFERENCE, Context.MODE_PRIVATE).edit()
        editor.putBoolean(PHONE_VERIFIED_FROM_APP_LOGGED, true)
        editor.apply()
    }

    override fun isPaidFromAppLogged(): Boolean {
        return context.getSharedPreferences(REG_TRACKING_PREFERENCE, Context.MODE_PRIVATE).getBoolean(PAID_FROM_APP_LOGGED, false)
    }

    override fun setPaidFromAppLogged() {
        val editor = context.getSharedPreferences(REG_TRACKING_PREFERENCE, Context.MODE_PRIVATE).edit()
        editor.putBoolean(PAID_FROM_APP_LOGGED, true)
        editor.apply()
    }

    /**
     * This key is separate from PAID_FROM_APP_LOGGED and the male and female paid-from-app keys,
     * so setting one of these flags never sets another.
     */
    override fun isPaidLogged(): Boolean {
        return context.getSharedPreferences(REG_TRACKING_PREFERENCE, Context.MODE_PRIVATE).getBoolean(PAID_LOGGED, false)
    }

    override fun setPaidLogged() {
        val editor = context.getSharedPreferences(REG_TRACKING_PREFERENCE, Context.MODE_PRIVATE).edit()
        editor.putBoolean(PAID_LOGGED, true)
        editor.apply()
    }

    override fun isPhotoScreenedFromApp(): Boolean {
        return context.getSharedPreferences(REG_TRACKING_PREFERENCE, Context.MODE_PRIVATE).getBoolean(
                PHOTO_SCREENED_FROM_APP_LOGGED, false
        )
    }

    /**
     * Photo screening has a single flag with no gender split, unlike the screened and paid flags.
     */
    override fun setPhotoScreenedFromApp() {
        val editor = context.getSharedPreferences(REG_TRACKING_PREFERENCE, Context.MODE_PRIVATE).edit()
        editor.putBoolean(PHOTO_SCREENED_FROM_APP_LOGGED, true)
        editor.apply()
    }

    /**
     * This flag is read from "telmelia_info", not REG_TRACKING_PREFERENCE. setRegisteredByApp
     * must write to the same file.
     */
    override fun isRegisteredByApp(): Boolean {
        return context.getSharedPreferences(TELMELIA_INFO_PREFERENCE, Context.MODE_PRIVATE).getBoolean(
                IS_REGISTERED_BY_APP, false
        )
    }

    override fun setRegisteredByApp() {
        val editor = context.getSharedPreferences(TELMELIA_INFO_PREFERENCE, Context.MODE_PRIVATE).edit()
        editor.putBoolean(IS_REGISTERED_BY_APP, true)
        editor.apply()
    }

    override fun isUserActivationLoggedFb(): Boolean {
        return context.getSharedPreferences(REG_TRACKING_PREFERENCE, Context.MODE_PRIVATE).getBoolean(
                USER_ACTIVATION_LOGGED_FB, false
        )
    }

    override fun setUserActivationLoggedFb() {
        val editor = context.getSharedPreferences(REG_TRACKING_PREFERENCE, Context.MODE_PRIVATE).edit()
        editor.putBoolean(USER_ACTIVATION_LOGGED_FB, true)
        editor.apply()
    }

    /**
     * DeferredDeepLinkHandler sets this once a deferred-link fetch callback has run. While it is
     * true, fetchDeferredDeepLink makes no request.
     */
    override fun isFacebookSourceMisTracked(): Boolean {
        return context.getSharedPreferences(REG_TRACKING_PREFERENCE, Context.MODE_PRIVATE).getBoolean(
                IS_FACEBOOK_SOURCE_MISTRACKED, false
        )
    }

    override fun setFacebookSourceMisTracked() {
        val editor = context.getSharedPreferences(REG_TRACKING_PREFERENCE, Context.MODE_PRIVATE).edit()
        editor.putBoolean(IS_FACEBOOK_SOURCE_MISTRACKED, true)
        editor.apply()
    }

    /**
     * The Kannada and Telugu flags come in overall, male and female forms under distinct keys, so
     * marking one gender variant leaves the overall flag unchanged.
     */
    override fun isKannadaFemaleScreenedLogs(): Boolean {
        return context.getSharedPreferences(REG_TRACKING_PREFERENCE, Context.MODE_PRIVATE).getBoolean(KANNADA_FEMALE_SCREENED_LOGS, false)
    }

    override fun setKannadaFemaleScreenedLogs() {
        val editor = context.getSharedPreferences(REG_TRACKING_PREFERENCE, Context.MODE_PRIVATE).edit()
        editor.putBoolean(KANNADA_FEMALE_SCREENED_LOGS, true)
        editor.apply()
    }

    override fun isFemaleScreenedLogs(): Boolean {
        return context.getSharedPreferences(REG_TRACKING_PREFERENCE, Context.MODE_PRIVATE).getBoolean(FEMALE_SCREENED_LOGS, false)
    }

    override fun setFemaleScreenedLogs() {
        val editor = context.getSharedPreferences(REG_TRACKING_PREFERENCE, Context.MODE_PRIVATE).edit()
        editor.putBoolean(FEMALE_SCREENED_LOGS, true)
        editor.apply()
    }

    override fun isScreenedAgeLogs(): Boolean {
        return context.getSharedPreferences(REG_TRACKING_PREFERENCE, Context.MODE_PRIVATE).getBoolean(SCREENED_AGE_LOGS, false)
    }

    override fun setScreenedAgeLogs() {
        val editor = context.getSharedPreferences(REG_TRACKING_PREFERENCE, Context.MODE_PRIVATE).edit()
        editor.putBoolean(SCREENED_AGE_LOGS, true)
        editor.apply()
    }

    override fun isTeluguScreenedLogs(): Boolean {
        return context.getSharedPreferences(REG_TRACKING_PREFERENCE, Context.MODE_PRIVATE).getBoolean(TELUGU_SCREENED_LOGS, false)
    }

    override fun setTeluguScreenedLogs() {
        val editor = context.getSharedPreferences(REG_TRACKING_PREFERENCE, Context.MODE_PRIVATE).edit()
        editor.putBoolean(TELUGU_SCREENED_LOGS, true)
        editor.apply()
    }

    override fun isKannadaMaleScreenedLogs(): Boolean {
        return context.getSharedPreferences(REG_TRACKING_PREFERENCE, Context.MODE_PRIVATE).getBoolean(KANNADA_MALE_SCREENED_LOGS, false)
    }

    override fun setKannadaMaleScreenedLogs() {
        val editor = context.getSharedPreferences(REG_TRACKING_PREFERENCE, Context.MODE_PRIVATE).edit()
        editor.putBoolean(KANNADA_MALE_SCREENED_LOGS, true)
        editor.apply()
    }

    override fun isMaleScreenedLogs(): Boolean {
        return context.getSharedPreferences(REG_TRACKING_PREFERENCE, Context.MODE_PRIVATE).getBoolean(MALE_SCREENED_LOGS, false)
    }

    override fun setMaleScreenedLogs() {
        val editor = context.getSharedPreferences(REG_TRACKING_PREFERENCE, Context.MODE_PRIVATE).edit()
        editor.putBoolean(MALE_SCREENED_LOGS, true)
        editor.apply()
    }

    override fun isKannadaScreenedLogs(): Boolean {
        return context.getSharedPreferences(REG_TRACKING_PREFERENCE, Context.MODE_PRIVATE).getBoolean(KANNADA_SCREENED_LOGS, false)
    }

    override fun setKannadaScreenedLogs() {
        val editor = context.getSharedPreferences(REG_TRACKING_PREFERENCE, Context.MODE_PRIVATE).edit()
        editor.putBoolean(KANNADA_SCREENED_LOGS, true)
        editor.apply()
    }

    override fun isTeluguMaleScreenedLogs(): Boolean {
        return context.getSharedPreferences(REG_TRACKING_PREFERENCE, Context.MODE_PRIVATE).getBoolean(TELUGU_MALE_SCREENED_LOGS, false)
    }

    override fun setTeluguMaleScreenedLogs() {
        val editor = context.getSharedPreferences(REG_TRACKING_PREFERENCE, Context.MODE_PRIVATE).edit()
        editor.putBoolean(TELUGU_MALE_SCREENED_LOGS, true)
        editor.apply()
    }

    override fun isTeluguFemaleScreenedLogs(): Boolean {
        return context.getSharedPreferences(REG_TRACKING_PREFERENCE, Context.MODE_PRIVATE).getBoolean(TELUGU_FEMALE_SCREENED_LOGS, false)
    }

    override fun setTeluguFemaleScreenedLogs() {
        val editor = context.getSharedPreferences(REG_TRACKING_PREFERENCE, Context.MODE_PRIVATE).edit()
        editor.putBoolean(TELUGU_FEMALE_SCREENED_LOGS, true)
        editor.apply()
    }

    /**
     * MALE_SCREENED and MALE_SCREENED_LOGS are distinct keys, so marking one leaves the other
     * false; the female pair works the same way.
     */
    override fun isMaleScreened(): Boolean {
        return context.getSharedPreferences(REG_TRACKING_PREFERENCE, Context.MODE_PRIVATE).getBoolean(MALE_SCREENED, false)
    }

    override fun setMaleScreened() {
        val editor = context.getSharedPreferences(REG_TRACKING_PREFERENCE, Context.MODE_PRIVATE).edit()
        editor.putBoolean(MALE_SCREENED, true)
        editor.apply()
    }

    override fun isFemaleScreened(): Boolean {
        return context.getSharedPreferences(REG_TRACKING_PREFERENCE, Context.MODE_PRIVATE).getBoolean(FEMALE_SCREENED, false)
    }

    override fun setFemaleScreened() {
        val editor = context.getSharedPreferences(REG_TRACKING_PREFERENCE, Context.MODE_PRIVATE).edit()
        editor.putBoolean(FEMALE_SCREENED, true)
        editor.apply()
    }

    /**
     * The saved gender is compared case-insensitively, so "m" also counts. With no saved gender
     * the default matches neither letter, so isMale and isFemale both return false.
     */
    override fun isMale(): Boolean {
        return context.getSharedPreferences(REG_TRACKING_PREFERENCE, Context.MODE_PRIVATE).getString(
                GENDER, ""
        ).equals("M", ignoreCase = true)
    }

    override fun isFemale(): Boolean {
        return context.getSharedPreferences(REG_TRACKING_PREFERENCE, Context.MODE_PRIVATE).getString(
                GENDER, ""
        ).equals("F", ignoreCase = true)
    }

    /**
     * Uses commit rather than apply, so the three values are on disk before it returns, at the
     * cost of blocking the calling thread; its Boolean result is ignored. A later call replaces
     * all three values.
     */
    override fun saveRegistrationInfo(gender: String?, mtongue: Int, dob: String?) {
        val editor = context.getSharedPreferences(REG_TRACKING_PREFERENCE, Context.MODE_PRIVATE).edit()
        editor.putString(GENDER, gender)
        editor.putInt(MTONGUE, mtongue)
        editor.putString(DOB, dob)
        editor.commit()
    }

    /**
     * True at 28 and above, not only above 28. Only ParseException is caught, so a missing birth
     * date (the "NA" default) gives false, while any other error reaches the caller.
     */
    override fun isAgeOver28(): Boolean {

        val dob = context.getSharedPreferences(REG_TRACKING_PREFERENCE, Context.MODE_PRIVATE)
                .getString(DOB, "NA")
        val dateFormat = SimpleDateFormat("dd MMM yyyy")
        try {
            val date = dateFormat.parse(dob)
            val age = ageInYears(date!!, Date())
            if (age >= 28) {
                return true
            }
        } catch (ex: ParseException) {
            ex.printStackTrace()
        }
        return false
    }

    /**
     * Same steps as isAgeOver28 with 24 as the inclusive bound. A member who turns 24 today gives
     * true; one whose 24th birthday is tomorrow gives false.
     */
    override fun isAgeOver24(): Boolean {
        val dob = context.getSharedPreferences(REG_TRACKING_PREFERENCE, Context.MODE_PRIVATE)
                .getString(DOB, "NA")
        val dateFormat = SimpleDateFormat("dd MMM yyyy")
        try {
            val date = dateFormat.parse(dob)
            val age = ageInYears(date!!, Date())
            if (age >= 24) {
                return true
            }
        } catch (ex: ParseException) {
            ex.printStackTrace()
        }
        return false
    }

    /**
     * Inclusive bound of 25; a missing or unparsable birth date returns false.
     */
    override fun isAgeOver25(): Boolean {
        val dob = context.getSharedPreferences(REG_TRACKING_PREFERENCE, Context.MODE_PRIVATE)
                .getString(DOB, "NA")
        val dateFormat = SimpleDateFormat("dd MMM yyyy")
        try {
            val date = dateFormat.parse(dob)
            val age = ageInYears(date!!, Date())
            if (age >= 25) {
                return true
            }
        } catch (ex: ParseException) {
            ex.printStackTrace()
        }
        return false

    }

    /**
     * Inclusive bound of 22, the same floor getEligibilityStatus applies to females, but this
     * check ignores gender and mother tongue.
     */
    override fun isAgeOver22(): Boolean {
        val dob = context.getSharedPreferences(REG_TRACKING_PREFERENCE, Context.MODE_PRIVATE)
                .getString(DOB, "NA")
        val dateFormat = SimpleDateFormat("dd MMM yyyy")
        try {
            val date = dateFormat.parse(dob)
            val age = ageInYears(date!!, Date())
            if (age >= 22) {
                return true
            }
        } catch (ex: ParseException) {
            ex.printStackTrace()
        }
        return false
    }

    // Whole years between the two dates; one less if the anniversary has not yet been reached
    private fun ageInYears(start: Date, end: Date): Int {
        // Both calendars use the device's default time zone, so the year, month and day being
        // compared are local ones.
        val start = toCalendar(start)
        val end = toCalendar(end)
        var diff = end[Calendar.YEAR] - start[Calendar.YEAR]
        // Example: born on day 10 of month 5 and evaluated on day 9 of month 5 thirty years later,
        // diff starts at 30. The months are equal and 10 > 9, so the birthday has not come yet and
        // the result is 29. A birthday on day 9 would keep 30.
        if (start[Calendar.MONTH] > end[Calendar.MONTH] || start[Calendar.MONTH] == end[Calendar.MONTH] && start[Calendar.DATE] > end[Calendar.DATE]) {
            diff--
        }
        return diff
    }

    /**
     * Returns a Calendar in the default time zone and locale, set to the given instant. Each call
     * creates a new instance, so callers may change it freely.
     */
    fun toCalendar(date: Date): Calendar {
        val cal = Calendar.getInstance()
        cal.time = date
        return cal
    }

    companion object {
        /**
         * These strings are the stored key and file names. Renaming one leaves values written
         * under the old name unread, so a set flag would read false again and its report could
         * repeat.
         */
        const val REG_TRACKING_PREFERENCE = "reg_tracking"
        const val IS_REGISTERED_BY_APP = "registered_by_app"
        const val GENDER = "gender"
        const val MTONGUE = "mtongue"
        const val DOB = "dob"
        const val IS_FACEBOOK_SOURCE_MISTRACKED = "facebook_source_mis_tracking"
        const val USER_ACTIVATION_LOGGED_FB = "user_activation_status_logging_fb"

        //           Registration value track
        private const val MALE_SCREENED_QUALITY = "reporting_male_screened_quality"
        private const val FEMALE_SCREENED_QUALITY = "reporting_female_screened_quality"
        private const val PAID_FROM_APP_LOGGED = "reporting_paid_from_app_logged"
        private const val PAID_MALE_FROM_APP_LOGGED = "reporting_paid_male_from_app_logged"
        private const val PAID_FEMALE_FROM_APP_LOGGED = "reporting_paid_female_from_app_logged"
        private const val PAID_LOGGED = "reporting_paid_logged"
        private const val PROFILE_COMPLETED_FROM_APP_LOGGED = "reporting_profile_completed_from_app_logged"
        private const val PHOTO_SCREENED_FROM_APP_LOGGED = "reporting_photo_screen_from_app_logged"
        private const val FEMALE_SCREENED = "reporting_female_screened"
        private const val FEMALE_SCREENED_LOGS = "screened_female_logs"
        private const val MALE_SCREENED_AGE_28 = "reporting_male_screened_age_28"
        private const val FEMALE_SCREENED_AGE_25 = "reporting_female_screened_age_25"
        private const val MALE_SCREENED = "reporting_male_screened"
        private const val MALE_SCREENED_LOGS = "screened_male_logs"
        private const val PHONE_VERIFIED_FROM_APP_LOGGED = "reporting_phone_verified_from_app_common"
        private const val TELUGU_SCREENED_LOGS = "screened_telugu_logs"
        private const val KANNADA_SCREENED_LOGS = "screened_kannada_logs"
        private const val KANNADA_MALE_SCREENED_LOGS = "screened_kannada_male_logs"
        private const val KANNADA_FEMALE_SCREENED_LOGS = "screened_kannada_female_logs"
        private const val TELUGU_MALE_SCREENED_LOGS = "screened_telugu_male_logs"
        private const val TELUGU_FEMALE_SCREENED_LOGS = "screened_telugu_female_logs"
        private const val SCREENED_AGE_LOGS = "screened_age_logs"
        /**
         * Second file name, used only by isRegisteredByApp and setRegisteredByApp; every other key
         * lives in REG_TRACKING_PREFERENCE.
         */
        private const val TELMELIA_INFO_PREFERENCE = "telmelia_info"
    }
}
