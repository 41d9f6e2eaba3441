/*
 * Turns stored profile and payment flags into one-off analytics events, and logs AppsFlyer
 * conversion callbacks. Most track methods return early when trackingDisabled is true, read flags
 * from userInfo and userStatus, and, if their conditions hold, send a TrackingEvent's
 * fireBaseTittle to firebaseTracker and campaignReporter and often its facebooktitle to
 * facebookTracker, then call the userStatus setter for the flag they tested. userInfo and
 * userStatus are read from JS.getInstance().factory while the object is built, so that must be
 * available before construction. initialize hands this object to the SDK as its conversion
 * listener.
 */
package com.telmelia.android.tracking

import android.app.Application
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.telmelia.android.activities.JS
import com.telmelia.android.utils.Logger2

/**
 * appsFlyerCampaingReporting becomes campaignReporter, the third sink, which always receives the
 * same fireBaseTittle as firebaseTracker; the other two sinks are created inside this class rather
 * than passed in.
 */
class ProfileConversionTracker (appsFlyerCampaingReporting: EventTracker) :
    AnalyticsTracker,AppsFlyerConversionListener {
    private val facebookTracker: FacebookEventLogger
    private val firebaseTracker: FirebaseIssueTracker
    private val campaignReporter: EventTracker
    /**
     * Every guarded method and initialize return at once while this is true; it starts false.
     */
    private var trackingDisabled: Boolean = false
    /**
     * In most methods a userInfo ...Logged() result and a userStatus flag must both be false
     * before an event is sent, and only the userStatus flag is written afterwards.
     */
    private val userInfo = JS.getInstance().factory.userSessionStore
    private val userStatus = JS.getInstance().factory.trackingPreferences
    init {
        this.facebookTracker = FacebookEventLogger()
        this.firebaseTracker = FirebaseIssueTracker()
        this.campaignReporter = appsFlyerCampaingReporting
    }
    override fun onAppOpenAttribution(conversionData: MutableMap<String, String>) {
        // Logs one line per attribution key with its value; the map is not kept after the call.
        conversionData.keys.forEach { it->Logger2.log("LOG_TAG","onAppOpenAttribution: $it = ${conversionData[it]}") }
    }

    override fun onAttributionFailure(errorMessage: String) {
        Logger2.log("LOG_TAG", "error onAttributionFailure : $errorMessage")
    }

    override fun onConversionDataFail(errorMessage: String) {
        Logger2.log("LOG_TAG","onConversionDataFail: $errorMessage")
    }

    override fun onConversionDataSuccess(conversionData: Map<String, Any>) {
        // Same per-key logging as onAppOpenAttribution; values are Any, so they appear through
        // string interpolation, and a null value prints as "null".
        conversionData.keys.forEach { it->Logger2.log("LOG_TAG", "onConversionDataSuccess: $it = ${conversionData[it]}") }
    }

    /**
     * Sends USER_BECOMES_PAID at most once. The user must be paid, and neither
     * userStatus.isPaidLogged nor userInfo.isCompletedLogged() may be set.
     */
    override fun trackCompleted() {
        if (trackingDisabled)
            return
        val isSimpleAccountPaid = userInfo.isPaidMember()
        val isAccountPaidLogged = userStatus.isPaidLogged
        val isCompletedQualityLogged = userInfo.isCompletedLogged()
        if (!isAccountPaidLogged && !isCompletedQualityLogged && isSimpleAccountPaid) {
            var trackingEvent = AnalyticsTracker.TrackingEvent.USER_BECOMES_PAID
            // Each event goes to all three sinks through the same numbered slot, here
            // trackEventEight; facebookTracker gets facebooktitle, the other two get
            // fireBaseTittle.
            firebaseTracker.trackEventEight(trackingEvent.fireBaseTittle)
            facebookTracker.trackEventEight(trackingEvent.facebooktitle)
            campaignReporter.trackEventEight(trackingEvent.fireBaseTittle)
            // Only the userStatus flag is set; once it reads true, later calls skip even though
            // userInfo.isCompletedLogged() is left unchanged.
            userStatus.setPaidLogged()
        }
    }

    override fun trackCompletedQuality() {
        if (trackingDisabled)
            return
        // Despite the method name, this sends SCREENED_PROFILE. The user must be registered,
        // registered by app, and either male with isAgeOver24 or female with isAgeOver22. For
        // example, a female whose isAgeOver22 is false sends nothing and leaves isScreenedAgeLogs
        // unset, so a later call can still send.
        val isScreenedAGE = userStatus.isScreenedAgeLogs
        val isScreenedProfileLogged = userInfo.isScreenedProfileLogged()
        val isUserRegistered = userInfo.hasRegistered()

        val isGenderSpecificRegister = userStatus.isRegisteredByApp
        val isMale = userStatus.isMale && userStatus.isAgeOver24
        val isFemale = userStatus.isFemale && userStatus.isAgeOver22

        if (!isScreenedAGE && !isScreenedProfileLogged && isUserRegistered) {
            if (isGenderSpecificRegister && (isMale || isFemale)) {
                var trackingEvent = AnalyticsTracker.TrackingEvent.SCREENED_PROFILE
                firebaseTracker.trackEventFifteen(trackingEvent.fireBaseTittle)
                facebookTracker.trackEventFifteen(trackingEvent.facebooktitle)
                campaignReporter.trackEventFifteen(trackingEvent.fireBaseTittle)
                userStatus.setScreenedAgeLogs()
            }
        }
    }

    override fun trackPhoneVerified() {
        if (trackingDisabled)
            return
        // Sends SCREENED_TELUGU_FEMALE_PROFILE, to firebaseTracker and campaignReporter only, for
        // a registered-by-app female with isAgeOver22 whose mother tongue id equals "3".
        val isTelugu = userStatus.isTeluguFemaleScreenedLogs
        val isTeluguMother = userInfo.isTeluguFemaleScreenedLogged()
        val isUserRegistered = userInfo.hasRegistered()
        val isGenderSpecificRegister = userStatus.isRegisteredByApp
        // The comparison ignores case, and a null id compares as false, so a user with no id never
        // qualifies.
        val isTeluguLogged = "3".equals(userInfo.getMotherTongueId(), ignoreCase = true)
        val isFemaleUser = userStatus.isFemale && userStatus.isAgeOver22
        if (!isTelugu && !isTeluguMother && isUserRegistered) {
            if ((isGenderSpecificRegister) && (isFemaleUser) && (isTeluguLogged)) {
                var trackingEvent = AnalyticsTracker.TrackingEvent.SCREENED_TELUGU_FEMALE_PROFILE
                firebaseTracker.trackEventFifteen(trackingEvent.fireBaseTittle)
                campaignReporter.trackEventFifteen(trackingEvent.fireBaseTittle)
                userStatus.setTeluguFemaleScreenedLogs()
            }
        }
    }

    override fun trackPhoneVerifiedQuality() {
        if (trackingDisabled)
            return
        // Has no once-only flag: each call while enabled logs USER_ACTIVITY through
        // logFacebookEvent, and no other sink receives it.
        facebookTracker.logFacebookEvent(AnalyticsTracker.TrackingEvent.USER_ACTIVITY.facebooktitle)
    }

    override fun trackScreened() {
        if (trackingDisabled)
            return
        // Sends SCREENED_MALE_PROFILE for a registered, registered-by-app male with isAgeOver24.
        // It is guarded by isMaleScreenedLogs and isMaleScreenedProfileLogged, and facebookTracker
        // is not called.
        val isScreenedMaleLogs = userStatus.isMaleScreenedLogs
        val isScreenedMaleProfile = userInfo.isMaleScreenedProfileLogged()
        val isUserRegistered = userInfo.hasRegistered()

        val isGenderSpecificRegister = userStatus.isRegisteredByApp
        val isMale = userStatus.isMale && userStatus.isAgeOver24

        if (!isScreenedMaleLogs && !isScreenedMaleProfile && isUserRegistered) {
            if (isGenderSpecificRegister && isMale) {
                var trackingEvent = AnalyticsTracker.TrackingEvent.SCREENED_MALE_PROFILE
                firebaseTracker.trackEventFifteen(trackingEvent.fireBaseTittle)
                campaignReporter.trackEventFifteen(trackingEvent.fireBaseTittle)
                userStatus.setMaleScreenedLogs()
            }
        }
    }

    override fun trackScreenedNonQuality() {
        if (trackingDisabled)
            return

        // Sends SCREENED_FEMALE through the trackEventFour slot for any registered-by-app female,
        // with no age or eligibility check, then sets isFemaleScreened.
        val isRegistered = userInfo.hasRegistered()
        val isScreenedFemale = userStatus.isFemaleScreened
        val isScreenedFemaleLogged = userInfo.isFemaleScreenedLogged()
        val isFromApp = userStatus.isRegisteredByApp
        val isFemale = userStatus.isFemale

        if (!isScreenedFemale && !isScreenedFemaleLogged && isRegistered && isFromApp && isFemale) {
            var trackingEvent = AnalyticsTracker.TrackingEvent.SCREENED_FEMALE
            firebaseTracker.trackEventFour(trackingEvent.fireBaseTittle)
            facebookTracker.trackEventFour(trackingEvent.facebooktitle)
            campaignReporter.trackEventFour(trackingEvent.fireBaseTittle)
            userStatus.setFemaleScreened()
        }
    }

    override fun trackScreenedFemale() {
        // Only writes diagnostics: eligibilityStatus, gender as F or M, and whether the user
        // registered by app. It ignores trackingDisabled and sets no flag, so it can run any
        // number of times; any user whose isFemale is false prints M.
        Logger2.log("Tracking_ISSUE", "Quality Profile" + userStatus.eligibilityStatus)
        Logger2.log("Tracking_ISSUE GENDER+", if (userStatus.isFemale) "F" else "M")
        Logger2.log("Tracking_ISSUE REG", if (userStatus.isRegisteredByApp) "YES" else "NO")
    }

    /**
     * Unlike the other trackers, userInfo.isPhotoScreenedFromAppLogged() must be true here. The
     * other two photo flags must be false.
     */
    override fun trackScreenedFemaleQuality() {
        if (trackingDisabled)
            return
        // isOldLogsAvailable holds userStatus.isRegisteredByApp. PHOTO_SCREENED_FROM_APP goes to
        // firebaseTracker and campaignReporter through trackEventTen, and setPhotoScreenedFromApp
        // then closes the first gate.
        val isScreenedPhotoApp = userStatus.isPhotoScreenedFromApp
        val isScreenedPhotoLogged = userInfo.isPhotoScreenedLogged()
        val isScreenedPhotoLoggedApp = userInfo.isPhotoScreenedFromAppLogged()
        val isOldLogsAvailable = userStatus.isRegisteredByApp

        if (!isScreenedPhotoApp && !isScreenedPhotoLogged && isScreenedPhotoLoggedApp && isOldLogsAvailable) {
            var trackingEvent = AnalyticsTracker.TrackingEvent.PHOTO_SCREENED_FROM_APP
            firebaseTracker.trackEventTen(trackingEvent.fireBaseTittle)
            campaignReporter.trackEventTen(trackingEvent.fireBaseTittle)
            userStatus.setPhotoScreenedFromApp()
        }
    }

    override fun trackScreenedFemaleAge25() {
        if (trackingDisabled)
            return

        // Sends SCREENED_FEMALE_AGE_25 through trackEventThree for a registered-by-app female with
        // isAgeOver25. isFema22GreaterAge25Screened holds userStatus.isFemaleScreenedAge25, the
        // flag that is set afterwards.
        val isRegistered = userInfo.hasRegistered()
        val isFemale = userStatus.isFemale
        val isAge25GreaterAge25 = userStatus.isAgeOver25
        val isFema22GreaterAge25Screened = userStatus.isFemaleScreenedAge25
        val isScreenedAge25Logged = userInfo.isFemaleScreenedAge25Logged()
        val isOldLogsAvailable = userStatus.isRegisteredByApp

        if (!isFema22GreaterAge25Screened && !isScreenedAge25Logged && isRegistered && isOldLogsAvailable && isFemale && isAge25GreaterAge25) {
            var trackingEvent = AnalyticsTracker.TrackingEvent.SCREENED_FEMALE_AGE_25
            firebaseTracker.trackEventThree(trackingEvent.fireBaseTittle)
            campaignReporter.trackEventThree(trackingEvent.fireBaseTittle)
            userStatus.setFemaleScreenedAge25()
        }
    }

    override fun trackScreenedMale() {
        if (trackingDisabled)
            return
        // Sends SCREENED_MALE_QUALITY only when eligibilityStatus is exactly 1. A
        // registered-by-app male at status 2 sends nothing and sets no flag, so a later call can
        // send once his status becomes 1.
        val isMaleQualityScreened = userStatus.isMaleScreenedQuality
        val isQualityQualityScreenedLogged = userInfo.isMaleScreenedQualityLogged()

        val isRegistered = userInfo.hasRegistered()


        if (userStatus.isRegisteredByApp &&
            isRegistered && userStatus.isMale &&
            !isMaleQualityScreened &&
            !isQualityQualityScreenedLogged &&
            userStatus.eligibilityStatus == 1
        ) {
            var trackingEvent = AnalyticsTracker.TrackingEvent.SCREENED_MALE_QUALITY
            firebaseTracker.trackEventTwo(trackingEvent.fireBaseTittle)
            campaignReporter.trackEventTwo(trackingEvent.fireBaseTittle)
            userStatus.setMaleScreenedQuality()
        }
    }

    override fun trackScreenedMaleQuality() {
        if (trackingDisabled)
            return

        // Chooses COMPLETED_QUALITY or COMPLETED_NON_QUALITY from eligibilityStatus, with no
        // gender or registration check. Any other status leaves trackingEvent null, sends nothing
        // and skips the flag; for example, status 0 now and 2 later sends COMPLETED_NON_QUALITY on
        // the later call.
        val isComplete = userStatus.isProfileCompletedFromAppLogged
        var trackingEvent: AnalyticsTracker.TrackingEvent? = null

        if (!isComplete) {
            // eligibility status: 1 = quality, 2 = non-quality
            when (userStatus.eligibilityStatus) {
                1 -> trackingEvent =
                    AnalyticsTracker.TrackingEvent.COMPLETED_QUALITY
                2 -> trackingEvent =
                    AnalyticsTracker.TrackingEvent.COMPLETED_NON_QUALITY
            }

            if (trackingEvent != null) {
                firebaseTracker.trackEventThirteen(trackingEvent.fireBaseTittle)
                facebookTracker.trackEventThirteen(trackingEvent.facebooktitle)
                campaignReporter.trackEventThirteen(trackingEvent.fireBaseTittle)
                // A single flag covers both events, so once either one is sent, neither is sent
                // again.
                userStatus.setProfileCompletedFromAppLogged()
            }
        }
    }



    override fun trackScreenedMaleAge28() {
        if (trackingDisabled)
            return
        // Sends SCREENED_MALE_AGE_28 through trackEventNine for a registered, registered-by-app
        // male with isAgeOver28; only isMaleScreenedAge28 and isMaleScreenedAge28Logged guard
        // repeats.
        val isMale = userStatus.isMale

        val isMaleAge28 = userStatus.isAgeOver28
        val isMaleScreenedAge28 = userStatus.isMaleScreenedAge28
        val isMaleScreenedAge28Logged = userInfo.isMaleScreenedAge28Logged()

        val isRegistered = userInfo.hasRegistered()

        if (userStatus.isRegisteredByApp
            && isMale
            && isRegistered
            && isMaleAge28
            && !isMaleScreenedAge28
            && !isMaleScreenedAge28Logged
        ) {
            var trackingEvent = AnalyticsTracker.TrackingEvent.SCREENED_MALE_AGE_28
            firebaseTracker.trackEventNine(trackingEvent.fireBaseTittle)
            campaignReporter.trackEventNine(trackingEvent.fireBaseTittle)
            userStatus.setMaleScreenedAge28()
        }
    }

    override fun trackPaid() {
        if (trackingDisabled)
            return
        // Male counterpart of trackPhoneVerified: it sends SCREENED_TELUGU_MALE_PROFILE for a
        // registered-by-app male with isAgeOver24 whose mother tongue id equals "3", guarded by
        // the Telugu-male pair of flags.
        val isTelugu = userStatus.isTeluguMaleScreenedLogs
        val isTeluguMother = userInfo.isTeluguMaleScreenedLogged()
        val isUserRegistered = userInfo.hasRegistered()
        val isGenderSpecificRegister = userStatus.isRegisteredByApp
        val isTeluguLogged = "3".equals(userInfo.getMotherTongueId(), ignoreCase = true)
        val isMaleUser = userStatus.isMale && userStatus.isAgeOver24
        // This if has no braces, so its only statement is the inner if, and both conditions must
        // pass.
        if (!isTelugu && !isTeluguMother && isUserRegistered)
            if ((isGenderSpecificRegister) && (isMaleUser) && (isTeluguLogged)) {
                var trackingEvent = AnalyticsTracker.TrackingEvent.SCREENED_TELUGU_MALE_PROFILE
                firebaseTracker.trackEventFifteen(trackingEvent.fireBaseTittle)
                campaignReporter.trackEventFifteen(trackingEvent.fireBaseTittle)
                userStatus.setTeluguMaleScreenedLogs()
            }
    }

    override fun trackPaidFromApp() {
        if (trackingDisabled)
            return
        // Same shape as trackPaid, but it checks mother tongue id "16" and sends
        // SCREENED_KANNADA_MALE_PROFILE. For example, id "16" with isMale true but isAgeOver24
        // false sends nothing.
        val isKannada = userStatus.isKannadaMaleScreenedLogs
        val kannaUser = userInfo.isKannadaMaleScreenedLogged()
        val isUserRegistered = userInfo.hasRegistered()
        val isGenderSpecificRegister = userStatus.isRegisteredByApp
        val kannadaAPPLogged = "16".equals(userInfo.getMotherTongueId(), ignoreCase = true)
        val isMaleUser = userStatus.isMale && userStatus.isAgeOver24
        if (!isKannada && !kannaUser && isUserRegistered)
            if ((isGenderSpecificRegister) && (isMaleUser) && (kannadaAPPLogged)) {
                var trackingEvent = AnalyticsTracker.TrackingEvent.SCREENED_KANNADA_MALE_PROFILE
                firebaseTracker.trackEventFifteen(trackingEvent.fireBaseTittle)
                campaignReporter.trackEventFifteen(trackingEvent.fireBaseTittle)
                userStatus.setKannadaMaleScreenedLogs()
            }
    }


    override fun initialize(application: Application?) {
        if (trackingDisabled)
            return

        // init passes this object as the conversion listener, so the callbacks above are tied to
        // the SDK here, and startTracking follows. application!! throws NullPointerException for a
        // null argument before any SDK call, and trackingDisabled skips both calls.
        AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", this, application!!.applicationContext)
        AppsFlyerLib.getInstance().startTracking(application)
    }


    override fun trackMalePaidFromApp() {
        if (trackingDisabled)
            return
       // Despite the method name, this sends SCREENED_MALE rather than a payment event. Any
       // registered, registered-by-app male qualifies, with no age check; isScreenedByApp holds
       // userInfo.hasRegistered().
       val isRegisteredByApp=userStatus.isRegisteredByApp
        val isMale=userStatus.isMale
        val isMaleScreened=userStatus.isMaleScreened
        val isMaleScreenedLogged=userInfo.isMaleScreenedLogged()
        val isScreenedByApp=userInfo.hasRegistered()
        if(isRegisteredByApp&&isMale&&isScreenedByApp&&!isMaleScreened&&!isMaleScreenedLogged)
        {
            var trackingEvent = AnalyticsTracker.TrackingEvent.SCREENED_MALE
            firebaseTracker.trackEventTwelve(trackingEvent.fireBaseTittle)
            facebookTracker.trackEventTwelve(trackingEvent.facebooktitle)
            campaignReporter.trackEventTwelve(trackingEvent.fireBaseTittle)
            userStatus.setMaleScreened()
        }

    }

    override fun trackFemalePaidFromApp() {
        if (trackingDisabled)
            return
        // There is no gender check here: any registered, registered-by-app user qualifies. Status
        // 1 sends SCREENED_QUALITY and status 2 sends SCREENED_NON_QUALITY. Both branches set
        // isUserActivationLoggedFb, so at most one of the two is ever sent, and any other status
        // leaves the flag unset for a later call.
        val isScreenedNonQualityLogged = userInfo.isScreenedNonQualityLogged()
        val isActivationLogged = userStatus.isUserActivationLoggedFb
        val isRegistered = userInfo.hasRegistered()
        val isFromApp = userStatus.isRegisteredByApp

        if (!isActivationLogged && !isScreenedNonQualityLogged && isRegistered && (isFromApp))
        {
            when (userStatus.eligibilityStatus) {
                1 -> {
                    var trackingEvent = AnalyticsTracker.TrackingEvent.SCREENED_QUALITY
                    firebaseTracker.trackEventFifteen(trackingEvent.fireBaseTittle)
                    facebookTracker.trackEventFifteen(trackingEvent.facebooktitle)
                    campaignReporter.trackEventFifteen(trackingEvent.fireBaseTittle)
                    userStatus.setUserActivationLoggedFb()
                }
                2 -> {
                    var trackingEvent = AnalyticsTracker.TrackingEvent.SCREENED_NON_QUALITY
                    firebaseTracker.trackEventFifteen(trackingEvent.fireBaseTittle)
                    facebookTracker.trackEventFifteen(trackingEvent.facebooktitle)
                    campaignReporter.trackEventFifteen(trackingEvent.fireBaseTittle)
                    userStatus.setUserActivationLoggedFb()
                }
            }
        }
    }

    override fun trackPhotoScreenedFromApp() {
        if (trackingDisabled)
            return
        // Sends SCREENED_FEMALE_PROFILE, not a photo event, for a registered, registered-by-app
        // female with isAgeOver22. It is guarded by isFemaleScreenedLogs and
        // isFemaleScreenedProfileLogged.
        val isFemaleUser=userStatus.isFemaleScreenedLogs
        val isFemaleUserApp=userInfo.isFemaleScreenedProfileLogged()
        val isScreenedByUserApp=userInfo.hasRegistered()
        val isOldUsers=userStatus.isRegisteredByApp
        val isFemaleScreenedAlready=userStatus.isFemale
        val isFema22GreaterAge25Screened=userStatus.isAgeOver22
        if(!isFemaleUser&&!isFemaleUserApp&&isScreenedByUserApp&&isOldUsers&&isFemaleScreenedAlready&&isFema22GreaterAge25Screened)
        {
            var trackingEvent = AnalyticsTracker.TrackingEvent.SCREENED_FEMALE_PROFILE
            firebaseTracker.trackEventFifteen(trackingEvent.fireBaseTittle)
            facebookTracker.trackEventFifteen(trackingEvent.facebooktitle)
            campaignReporter.trackEventFifteen(trackingEvent.fireBaseTittle)
            userStatus.setFemaleScreenedLogs()
        }

    }

    override fun trackUserActivity() {
        val trackingEvent: AnalyticsTracker.TrackingEvent?
        if (trackingDisabled)
            return

        // Sends MALE_USER_BECOMES_PAID_FROM_APP for a paid male registered by app. isActiveUser
        // holds isMale, and only the userStatus flag isPaidMaleFromAppLogged guards repeats, with
        // no userInfo check.
        val isActiveUser = userStatus.isMale
        val isUserLogged = userInfo.isPaidMember()
        val isUserLoggedFB = userStatus.isPaidMaleFromAppLogged
        val isFromApp = userStatus.isRegisteredByApp

        if (!isUserLoggedFB && isActiveUser && isUserLogged && isFromApp) {
            trackingEvent = AnalyticsTracker.TrackingEvent.MALE_USER_BECOMES_PAID_FROM_APP
            firebaseTracker.trackEventSix(trackingEvent.fireBaseTittle)
            facebookTracker.trackEventSix(trackingEvent.facebooktitle)
            campaignReporter.trackEventSix(trackingEvent.fireBaseTittle)
            userStatus.setPaidMaleFromAppLogged()
        }
    }



    override fun trackScreenedProfile() {
        if (trackingDisabled)
            return

        // Female counterpart of trackScreenedMale: it sends SCREENED_FEMALE_QUALITY through
        // trackEventOne only when eligibilityStatus is exactly 1, and, unlike trackScreenedMale,
        // also sends to facebookTracker.
        val isScreenedQuality = userStatus.isFemaleScreenedQuality
        val isScreenedQualityLogged = userInfo.isFemaleScreenedQualityLogged()
        val isRegistered = userInfo.hasRegistered()

        if (userStatus.isRegisteredByApp && isRegistered
            && userStatus.isFemale
            && !isScreenedQuality
            && !isScreenedQualityLogged
            && userStatus.eligibilityStatus == 1
        ) {
            val trackingEvent = AnalyticsTracker.TrackingEvent.SCREENED_FEMALE_QUALITY
            firebaseTracker.trackEventOne(trackingEvent.fireBaseTittle)
            facebookTracker.trackEventOne(trackingEvent.facebooktitle)
            campaignReporter.trackEventOne(trackingEvent.fireBaseTittle)
            userStatus.setFemaleScreenedQuality()
        }
    }

    override fun trackScreenedMaleProfile() {
        if (trackingDisabled)
            return

        // Sends SCREENED_KANNADA_PROFILE for either gender: a registered-by-app male with
        // isAgeOver24 or female with isAgeOver22 whose mother tongue id equals "16"; the
        // positional true passed to equals is ignoreCase.
        val isscreenedProfile=userStatus.isKannadaScreenedLogs
        val isscreenedLogged=userInfo.isKannadaScreenedLogged()
        val isregistered=userInfo.hasRegistered()

        val isfromApp=userStatus.isRegisteredByApp
        val isKannada="16".equals(userInfo.getMotherTongueId(),true)

        val isMale=userStatus.isMale&&userStatus.isAgeOver24
        val isFemale=userStatus.isFemale&&userStatus.isAgeOver22
        if(!isscreenedProfile&&!isscreenedLogged&&isregistered&&isfromApp&&isKannada&&(isMale||isFemale))
        {
            val trackingEvent = AnalyticsTracker.TrackingEvent.SCREENED_KANNADA_PROFILE
            firebaseTracker.trackEventFifteen(trackingEvent.fireBaseTittle)
            facebookTracker.trackEventFifteen(trackingEvent.facebooktitle)
            campaignReporter.trackEventFifteen(trackingEvent.fireBaseTittle)
            userStatus.setKannadaScreenedLogs()
        }
    }

    override fun trackScreenedFemaleProfile() {
        if (trackingDisabled)
            return
        // Sends USER_BECOMES_PAID_FROM_APP for any paid member registered by app, whatever the
        // gender. Its flags are separate from those of trackCompleted, so one paid user can
        // produce both USER_BECOMES_PAID and this event.
        val isSimpleAccountPaid = userInfo.isPaidMember()
        val isAccountPaidLogged = userStatus.isPaidFromAppLogged
        val isCompletedQualityLogged = userInfo.isPaidFromAppLogged()

        val isGenderSpecificRegister = userStatus.isRegisteredByApp

        if (!isAccountPaidLogged && !isCompletedQualityLogged && isSimpleAccountPaid) {
            if (isGenderSpecificRegister) {
                var trackingEvent = AnalyticsTracker.TrackingEvent.USER_BECOMES_PAID_FROM_APP
                firebaseTracker.trackEventEleven(trackingEvent.fireBaseTittle)
                facebookTracker.trackEventEleven(trackingEvent.facebooktitle)
                campaignReporter.trackEventEleven(trackingEvent.fireBaseTittle)
                userStatus.setPaidFromAppLogged()
            }
        }
    }

    override fun trackScreenedKannadaProfile() {
        if (trackingDisabled)
            return
        // Sends PHONE_VERIFIED_QUALITY or PHONE_VERIFIED_NON_QUALITY by eligibilityStatus;
        // hasRegistered is not checked here.
        val isScreenedKannadaApp = userStatus.isPhoneVerifiedFromAppCommon
        val isScreenedkannadalogged = userInfo.isPhoneVerifiedFromAppLogged()

        val isFromApp = userStatus.isRegisteredByApp
        if (!isScreenedKannadaApp && !isScreenedkannadalogged && isFromApp) {
            var trackingEvent: AnalyticsTracker.TrackingEvent? = null
            when (userStatus.eligibilityStatus) {
                1 -> trackingEvent =
                    AnalyticsTracker.TrackingEvent.PHONE_VERIFIED_QUALITY
                2 -> trackingEvent =
                    AnalyticsTracker.TrackingEvent.PHONE_VERIFIED_NON_QUALITY
            }

            if (trackingEvent != null) {
                firebaseTracker.trackEventSeven(trackingEvent.fireBaseTittle)
                facebookTracker.trackEventSeven(trackingEvent.facebooktitle)
                campaignReporter.trackEventSeven(trackingEvent.fireBaseTittle)

            }
            // Runs even when eligibilityStatus was neither 1 nor 2 and nothing was sent, so, for
            // example, a first call at status 0 stops any later PHONE_VERIFIED event.
            userStatus.setPhoneVerifiedFromAppCommon()
        }
    }

    /**
     * Has no override modifier, so it is reachable only through this class type. It sends
     * FEMALE_USER_BECOMES_PAID_FROM_APP for a paid female registered by app, guarded only by
     * isPaidFemaleFromAppLogged.
     */
    fun trackScreenedKannadaMaleProfile() {
        var trackingEvent: AnalyticsTracker.TrackingEvent? = null
        if (trackingDisabled)
            return

        val isFemale = userStatus.isFemale
        val isUserLoggedModified = userInfo.isPaidMember()
        val isActiveUser = userStatus.isPaidFemaleFromAppLogged
        val isFromApp = userStatus.isRegisteredByApp


        if (!isActiveUser && isFemale && isUserLoggedModified && isFromApp) {
            trackingEvent = AnalyticsTracker.TrackingEvent.FEMALE_USER_BECOMES_PAID_FROM_APP
            firebaseTracker.trackEventFive(trackingEvent.fireBaseTittle)
            facebookTracker.trackEventFive(trackingEvent.facebooktitle)
            campaignReporter.trackEventFive(trackingEvent.fireBaseTittle)
            userStatus.setPaidFemaleFromAppLogged()
        }
    }

    override fun trackScreenedKannadaGenderProfile() {
        if (trackingDisabled)
            return

        // Female-only variant of trackScreenedMaleProfile: it sends
        // SCREENED_KANNADA_FEMALE_PROFILE for a registered, registered-by-app female with
        // isAgeOver22 and mother tongue id "16", to firebaseTracker and campaignReporter but not
        // facebookTracker.
        val isScreenedFemaleKannada=userStatus.isKannadaFemaleScreenedLogs
        val isScreenedFemaleKannadaAPP=userInfo.isKannadaFemaleScreenedLogged()
        val isFromApp=userStatus.isRegisteredByApp
        val isRegsiterd=userInfo.hasRegistered()
        val isKannadaFhomeet="16".equals(userInfo.getMotherTongueId(),ignoreCase = true)
        val female=userStatus.isFemale
        val isFemaleUpdated=userStatus.isAgeOver22
        if(!isScreenedFemaleKannada&&!isScreenedFemaleKannadaAPP&&isFromApp&&isRegsiterd&&isKannadaFhomeet&&(female&&isFemaleUpdated))
        {
            var trackingEvent = AnalyticsTracker.TrackingEvent.SCREENED_KANNADA_FEMALE_PROFILE
            firebaseTracker.trackEventFifteen(trackingEvent.fireBaseTittle)
            campaignReporter.trackEventFifteen(trackingEvent.fireBaseTittle)
            userStatus.setKannadaFemaleScreenedLogs()
        }
    }

    override fun trackScreenedTeluguProfile() {
        if (trackingDisabled)
            return

        // Same test as trackScreenedMaleProfile but with id "3". For example, a male with
        // isAgeOver24 and id "3" sends SCREENED_TELUGU_PROFILE, while id "16" sends nothing here.
        val isScreenedProfile=userStatus.isTeluguScreenedLogs
        val isScreenedLogged=userInfo.isTeluguScreenedLogged()
        val isRegistered=userInfo.hasRegistered()
        val isFromapp=userStatus.isRegisteredByApp
        val isScreenedTelugu="3".equals(userInfo.getMotherTongueId(),ignoreCase = true)

        val isMale=userStatus.isMale&&userStatus.isAgeOver24
        val isFemale=userStatus.isFemale&&userStatus.isAgeOver22

        if(!isScreenedProfile&&!isScreenedLogged&&isRegistered&&isFromapp&&isScreenedTelugu&&(isMale||isFemale))
        {
            var trackingEvent = AnalyticsTracker.TrackingEvent.SCREENED_TELUGU_PROFILE
            firebaseTracker.trackEventFifteen(trackingEvent.fireBaseTittle)
            facebookTracker.trackEventFifteen(trackingEvent.facebooktitle)
            campaignReporter.trackEventFifteen(trackingEvent.fireBaseTittle)
            userStatus.setTeluguScreenedLogs()
        }
    }

    /**
     * Delegates to trackPhoneVerified, so both methods share its event and flags; after either one
     * sends, the flag check in trackPhoneVerified skips calls through both.
     */
    override fun trackScreenedTeluguGenderProfile() = trackPhoneVerified()

    companion object

}
