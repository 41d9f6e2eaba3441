/*
 * Declares the registration-tracking state as pairs of methods: an is-method that reads a flag and
 * a set-method that takes no argument. Through this interface a flag can therefore only be raised,
 * never cleared. Alongside the flags it offers gender and age queries, the eligibility status as
 * an int, and saveRegistrationInfo for storing the raw registration details. It contains no logic,
 * so how each value is stored and derived belongs to the implementing class.
 */
package com.telmelia.android.tracking;

/**
 * The registration-tracking flags and details that RegTrackingPreferences keeps in the
 * "reg_tracking" preferences, as ProfileConversionTracker and the service container use them.
 * Written in Java because the trackers read the flags in property form (userStatus.isPaidLogged)
 * while RegTrackingPreferences overrides them as functions; a Java interface serves both.
 */
public interface TrackingPreferences {
    /**
     * This is the only value returned as an int rather than a boolean, and the interface does not
     * define what its values mean.
     */
    int getEligibilityStatus();
    boolean isProfileCompletedFromAppLogged();
    /**
     * Like every set-method here, this takes no value, so callers can mark the event but cannot
     * reset it through this interface.
     */
    void setProfileCompletedFromAppLogged();
    boolean isMaleScreenedAge28();
    void setMaleScreenedAge28();
    boolean isFemaleScreenedAge25();
    void setFemaleScreenedAge25();
    boolean isFemaleScreenedQuality();
    void setFemaleScreenedQuality();
    boolean isPaidFemaleFromAppLogged();
    void setPaidFemaleFromAppLogged();
    boolean isPaidMaleFromAppLogged();
    void setPaidMaleFromAppLogged();
    boolean isMaleScreenedQuality();
    void setMaleScreenedQuality();
    boolean isPhoneVerifiedFromAppCommon();
    void setPhoneVerifiedFromAppCommon();
    boolean isPaidFromAppLogged();
    void setPaidFromAppLogged();
    boolean isPaidLogged();
    void setPaidLogged();
    boolean isPhotoScreenedFromApp();
    void setPhotoScreenedFromApp();
    boolean isRegisteredByApp();
    void setRegisteredByApp();
    boolean isUserActivationLoggedFb();
    void setUserActivationLoggedFb();
    boolean isFacebookSourceMisTracked();
    void setFacebookSourceMisTracked();
    boolean isKannadaFemaleScreenedLogs();
    void setKannadaFemaleScreenedLogs();
    boolean isFemaleScreenedLogs();
    void setFemaleScreenedLogs();
    boolean isScreenedAgeLogs();
    void setScreenedAgeLogs();
    boolean isTeluguScreenedLogs();
    void setTeluguScreenedLogs();
    boolean isKannadaMaleScreenedLogs();
    void setKannadaMaleScreenedLogs();
    boolean isMaleScreenedLogs();
    void setMaleScreenedLogs();
    boolean isKannadaScreenedLogs();
    void setKannadaScreenedLogs();
    boolean isTeluguMaleScreenedLogs();
    void setTeluguMaleScreenedLogs();
    boolean isTeluguFemaleScreenedLogs();
    void setTeluguFemaleScreenedLogs();
    boolean isMaleScreened();
    void setMaleScreened();
    boolean isFemaleScreened();
    void setFemaleScreened();
    /**
     * isMale and isFemale are separate methods, and nothing in this interface makes one the
     * opposite of the other.
     */
    boolean isMale();
    boolean isFemale();
    /**
     * The details are passed as raw values: gender and dob as strings and mtongue as an int. The
     * interface fixes no format for any of them.
     */
    void saveRegistrationInfo(String gender, int mtongue, String dob);
    /**
     * The age checks are fixed thresholds, one method each; the interface has no general age
     * getter.
     */
    boolean isAgeOver28();
    boolean isAgeOver24();
    boolean isAgeOver25();
    boolean isAgeOver22();
}
