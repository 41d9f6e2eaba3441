/*
 * Declares the reporting hooks for profile milestones: completion, phone verification, screening
 * by gender, age and language, payment and user activity. It also holds an enum that pairs each
 * milestone with two event names, one in fireBaseTittle and one in facebooktitle. Implementations
 * get the Application through initialize. They must override every hook except track, whose empty
 * default lets them ignore chat-open reports. Each implementation decides which enum constant a
 * hook reports.
 */
package com.telmelia.android.tracking

import android.app.Application

interface AnalyticsTracker {
    /**
     * The argument is nullable, so an implementation must cope with a null Application.
     */
    fun initialize(application: Application?)
    fun trackCompleted()
    /** A chat opened from a screen: the kind (1 a chat), the screen and the member's profile id. Not reported by default. */
    fun track(kind: Int, source: String, profileId: String) {}
    fun trackCompletedQuality()
    fun trackPhoneVerified()
    fun trackPhoneVerifiedQuality()
    fun trackPaid()
    fun trackScreened()
    fun trackScreenedNonQuality()
    fun trackScreenedFemaleQuality()
    fun trackScreenedMaleQuality()
    fun trackScreenedFemale()
    fun trackScreenedMale()
    fun trackPaidFromApp()
    fun trackFemalePaidFromApp()
    fun trackMalePaidFromApp()
    fun trackPhotoScreenedFromApp()
    fun trackUserActivity()
    fun trackScreenedMaleAge28()
    fun trackScreenedFemaleAge25()

    fun trackScreenedMaleProfile()
    fun trackScreenedFemaleProfile()
    fun trackScreenedKannadaProfile()
    fun trackScreenedProfile()
    fun trackScreenedTeluguProfile()
    /**
     * These two take no gender argument, although the enum has separate male and female Kannada
     * and Telugu constants.
     */
    fun trackScreenedKannadaGenderProfile()
    fun trackScreenedTeluguGenderProfile()

    /**
     * Second names are not unique. SCREENED_MALE_AGE_28 and SCREENED_PROFILE both carry
     * "fb_mobile_tutorial_completion", and the level-achieved, spent-credits and FindLocation
     * names are shared the same way. Events that share a second name cannot be told apart by that
     * name alone.
     */
    enum class TrackingEvent(val fireBaseTittle: String, val facebooktitle: String) {
        COMPLETED_NON_QUALITY("COMPLETED_NON_QUALITY", "fb_mobile_initiated_checkout"),
        COMPLETED_QUALITY("COMPLETED_QUALITY", "fb_mobile_add_to_wishlist"),
        PHONE_VERIFIED_NON_QUALITY("PHONE_VRFD_NON_QUALITY", "fb_mobile_add_to_cart"),
        PHONE_VERIFIED_QUALITY("PHONE_VRFD_QUALITY", "fb_mobile_complete_registration"),
        SCREENED_QUALITY("SCREENED_QUALITY", "fb_mobile_content_view"),
        SCREENED_NON_QUALITY("SCREENED_NON_QUALITY", "fb_mobile_search"),
        SCREENED_FEMALE("SCREENED_FEMALE", "fb_mobile_add_payment_info"),
        SCREENED_FEMALE_QUALITY("SCREENED_FEMALE_QUALITY", "fb_mobile_purchase"),
        SCREENED_FEMALE_AGE_25("SCREENED_FEMALE_AGE_25", "fb_mobile_level_achieved"),
        SCREENED_MALE("SCREENED_MALE", "fb_mobile_achievement_unlocked"),
        SCREENED_MALE_QUALITY("SCREENED_MALE_QUALITY", "fb_mobile_spent_credits"),
        SCREENED_MALE_AGE_28("SCREENED_MALE_AGE_28", "fb_mobile_tutorial_completion"),
        USER_BECOMES_PAID("TOTAL_PAID_MEMBER", "fb_mobile_rate"),
        USER_BECOMES_PAID_FROM_APP("PAID_MEMBER_APP_REG", "Donate"),
        MALE_USER_BECOMES_PAID_FROM_APP("PAID_MALE_MEMBER_APP_REG", "Subscribe"),
        FEMALE_USER_BECOMES_PAID_FROM_APP("PAID_FEMALE_MEMBER_APP_REG", "Contact"),
        PHOTO_SCREENED_FROM_APP("PHOTO_SCREENED_APP_REG", "FindLocation"),
        USER_ACTIVITY("ACTIVATED_APP", "AdClick"),


        SCREENED_PROFILE("Screened_M24_F22", "fb_mobile_tutorial_completion"),
        SCREENED_MALE_PROFILE("Screened_M_Age24", ""),
        SCREENED_FEMALE_PROFILE("Screened_F_Age22", "fb_mobile_level_achieved"),
        SCREENED_KANNADA_PROFILE("Screened_Kannada", "FindLocation"),
        SCREENED_KANNADA_MALE_PROFILE("Screened_M_Kannada", ""),
        SCREENED_KANNADA_FEMALE_PROFILE("Screened_F_Kannada", ""),
        SCREENED_TELUGU_PROFILE("Screened_Telugu", "fb_mobile_spent_credits"),
        SCREENED_TELUGU_MALE_PROFILE(" Screened_M_Telugu", " "),
        SCREENED_TELUGU_FEMALE_PROFILE("Screened_F_Telugu", "")
    }
}
