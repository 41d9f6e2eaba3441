package com.telmelia.android.api

import com.telmelia.android.models.DeviceInfo
import com.telmelia.android.models.SearchPreferencesVO
import com.telmelia.android.models.UserLoginInfo
import com.telmelia.android.myjs.bonus.BonusRecommendation
import com.telmelia.android.videoprofile.tagselection.models.SampleVideoList

/**
 * Setters here mostly accept null, while many matching getters return non-null String. An
 * implementation must therefore turn a stored null into some non-null value. Callers of those
 * getters cannot tell "never set" apart from whatever value stands in for null.
 */
interface UserSessionStore {
    fun setStatsTimestamp(timestamp: Long)
    fun logout()
    fun clearLoginState()
    fun isPaidMember(): Boolean
    fun setLastLoginTime(time: Long)
    fun getExclusiveStatus(): Int
    fun isActivated(): Boolean

    fun setLastSyncTime(time: Long)
    fun setExclusiveStatus(status: Int)
    fun isLiked(): Boolean
    fun setDeviceId(deviceId: String?)
    fun setPaidMember(paidMember: Boolean)
    fun setActivated(activated: Boolean)
    fun setDeviceToken(deviceToken: String?)

    fun setLastActiveTime(time: Long)
    /**
     * Nullable on both the setter and the getter, so null survives as a third state distinct from
     * false. Callers of getVerifiedLiveStatus must handle null separately.
     */
    fun setVerifiedLiveStatus(status: Boolean?)
    fun getProfileStatus(): Int
    fun hasRegistered(): Boolean
    /**
     * Non-null return although setDeviceId accepts null; the implementation decides what a null
     * device ID reads back as.
     */
    fun getDeviceId(): String
    fun setLiked(liked: Boolean)
    fun setEmailId(emailId: String?)

    fun setHasPhotoStatus(status: Boolean?)
    fun getEmailOptedDuringReg(): Boolean
    fun getDeviceToken(): String
    fun setProfileUpdatedTime(time: Long)
    fun setLastPhotoUploadTime(time: Long)
    fun setProfileStatus(status: Int)
    fun setEmailVerificationStatus(status: Boolean?)

    fun resetState()
    fun setCallLimitValue(value: Int)
    fun isParentDataSavedLocally(): Boolean
    fun setImageRequestCode(requestCode: Int)
    fun setLastNotificationTime(time: Long)
    fun getCallLimitValue(): Int
    fun isFemaleUser(): Boolean

    fun setRegistered(registered: Boolean)
    fun isBridePhoneVisible(): Boolean
    fun getEmailId(): String
    fun setUserName(userName: String?)
    fun setDeviceName(deviceName: String?)
    fun getImageRequestCode(): Int
    fun clearVideoProfileStatus(): Unit

    fun getMessageCountLimit(): Int
    fun isGroomPhoneVisible(): Boolean
    fun setRegistrationCallbackUrl(url: String?)
    fun setPhoneVerificationStatus(status: Boolean?)
    fun isChatOnboardingShown(): Boolean
    fun clearSession()
    fun isVideoCallEnabled(): Boolean

    fun getUserName(): String
    fun getStatsTimestamp(): Long
    fun isAudioCallEnabled(): Boolean
    fun setAppInstallTime(time: Long)
    fun setMyJsDetail(detail: String?)
    fun setMessageCountLimit(limit: Int)
    fun getAutoCompleteLimit(): Int

    fun isNotificationsMuted(): Boolean
    fun getDeviceName(): String
    fun setEmailOptedDuringReg(opted: Boolean)
    fun isContactsSynced(): Boolean
    fun setLastAppOpenTime(time: Long)
    fun setLastChatTime(time: Long)
    /**
     * May return null. Treat null as "unknown" rather than as false.
     */
    fun getVerifiedLiveStatus(): Boolean?

    fun setAutoCompleteLimit(limit: Int)
    fun setParentDataSavedLocally(saved: Boolean)
    fun setHoroscopeVisibility(visible: Boolean?)
    fun isPhotoUploadPending(): Boolean
    fun getRegistrationCallbackUrl(): String
    fun getClientLock(): Int
    fun setIsFemaleUser(female: Boolean)

    fun setLastCallTime(time: Long)
    fun getLastLoginTime(): Long
    fun setDeletedDtotal(total: String?)
    fun clearProfileData()
    fun isProfileVerified(): Boolean
    fun getMyJsDetail(): String
    fun setBridePhoneVisible(visible: Boolean)

    fun setLastVideoCallTime(time: Long)
    fun setCasteName(casteName: String?)
    fun setHoroScopeId(horoscopeId: String?)
    fun clearPhotoData()
    fun setContactVisibility(visible: Boolean?)
    fun isMembershipPopupShown(): Boolean
    fun setGroomPhoneVisible(visible: Boolean)

    fun setNotifyAlertUrl(url: String?)
    fun getDeletedDtotal(): String
    fun getNoOfPhotos(): Int
    fun clearSearchData()
    fun getRegistrationStep(): Int
    fun getCasteName(): String
    fun setListingUrl(url: String?)

    fun getBonusRecommendation(): BonusRecommendation?
    fun isRatingPromptShown(): Boolean
    /**
     * Untyped key/value access alongside the named accessors. The key is nullable, and what a null
     * key does is up to the implementation.
     */
    fun putString(key: String?, value: String?)
    fun setPromoApplied(applied: Boolean?)
    fun getHoroScopeId(): String
    fun setAstroDetail(detail: String?)
    fun getLastSyncTime(): Long

    fun clearChatData()
    fun setReligion(religion: String?)
    fun setChatOnboardingShown(shown: Boolean)
    fun isHoroscopeAdded(): Boolean
    fun setCommunityName(name: String?)
    fun setPromoCodeApplied(applied: Boolean?)
    fun getHasPhotoStatus(): Boolean?

    fun setCaste(caste: String?)
    fun setContactsUpdatedTime(time: Long)
    fun getLastActiveTime(): Long
    fun setVideoCallEnabled(enabled: Boolean)
    fun isVideoProfileUploaded(): Boolean
    fun clearCallData()
    fun getNotifyAlertUrl(): String

    fun isFirstLaunch(): Boolean
    fun setAudioCallEnabled(enabled: Boolean)
    fun setClientLock(lock: Int)
    fun isLocationPermissionAsked(): Boolean
    fun getEmailVerificationStatus(): Boolean?
    fun setNoOfPhotos(count: Int)
    fun clearNotificationData()

    fun setRegistrationStep(step: Int)
    fun setProfileID(profileId: String?)
    /**
     * Nullable result; callers must cope with no stored search preferences.
     */
    fun getSearchPreferences(): SearchPreferencesVO?
    fun clearMembershipData()
    fun getListingUrl(): String
    fun setSubscriptionStatusList(list: String?)
    fun getUnreadContactAlertCount(): Int

    fun getAstroDetail(): String
    fun setUnreadContactAlertCount(count: Int)
    fun setLastSearchTime(time: Long)
    fun isDailyRecommendationSeen(): Boolean
    fun setCityId(cityId: String?)
    fun setOtpText(otp: String?)
    fun setTextMessageCount(count: Int)

    fun getBoolean(key: String?): Boolean
    fun setProfileSummary(summary: String?)
    fun clearContactData()
    /**
     * Five String? and two Boolean? arguments in fixed positional order. Swapping two same-typed
     * arguments still compiles, so call sites must follow the declared order exactly.
     */
    fun saveLoginDetails(
        first: String?,
        second: String?,
        third: String?,
        fourth: String?,
        fifth: String?,
        firstFlag: Boolean?,
        secondFlag: Boolean?
    )
    fun clearHoroscopeData()
    fun getProfileUpdatedTime(): Long
    fun setNotificationsMuted(muted: Boolean)

    fun getTextMessageCount(): Int
    fun setContactsSynced(synced: Boolean)
    fun setSampleVideos(videos: List<SampleVideoList>?)
    fun getLastPhotoUploadTime(): Long
    fun getPhoneVerificationStatus(): Boolean?
    fun getLastNotificationTime(): Long

    fun setPhotoUploadPending(pending: Boolean)
    fun setInformalPhotos(photos: String?)
    fun setSelectedSampleVideos(videos: List<SampleVideoList>?)
    fun getAppInstallTime(): Long
    fun isShortlistTutorialShown(): Boolean
    fun clearInterestCounts()

    fun clearMessageCounts()
    fun isAutoLoginEnabled(): Boolean
    fun getFreeTextMessageCount(): Int
    fun isDarkThemeEnabled(): Boolean
    fun getHoroscopeVisibility(): Boolean?
    fun setFreeTextMessageCount(count: Int)

    fun setFormalPhotos(photos: String?)
    fun getLastAppOpenTime(): Long
    fun setPaidTextMessageCount(count: Int)
    fun getPaidTextMessageCount(): Int
    fun getLastChatTime(): Long
    fun getMessagesSentCount(): Int

    fun clearShortlist()
    /**
     * Thirty-nine String? parameters identified only by position. The compiler cannot catch a
     * shifted or swapped argument, and a missing one fails compilation rather than defaulting.
     * Named arguments at call sites keep the mapping readable.
     */
    fun saveSearchPreferences(
        value1: String?, value2: String?, value3: String?, value4: String?, value5: String?,
        value6: String?, value7: String?, value8: String?, value9: String?, value10: String?,
        value11: String?, value12: String?, value13: String?, value14: String?, value15: String?,
        value16: String?, value17: String?, value18: String?, value19: String?, value20: String?,
        value21: String?, value22: String?, value23: String?, value24: String?, value25: String?,
        value26: String?, value27: String?, value28: String?, value29: String?, value30: String?,
        value31: String?, value32: String?, value33: String?, value34: String?, value35: String?,
        value36: String?, value37: String?, value38: String?, value39: String?
    )
    fun getLastCallTime(): Long
    fun setProfileVerified(verified: Boolean)
    fun getLastVideoCallTime(): Long
    fun setAuthToken(token: String?)

    fun setSyncToken(token: String?)
    fun setProfileApproach(approach: String?)
    fun clearRecommendations()
    fun clearCache()
    /**
     * The count and whether to notify are passed together, so one update can change the count with
     * or without notifying.
     */
    fun updateUnreadCount(count: Int, notify: Boolean)
    fun setMessagesSentCount(count: Int)

    fun isProfileComplete(): Boolean
    fun clearPendingUploads()
    fun setFamilyPhotos(photos: String?)
    fun getUserPhotosCount(): Int
    fun getContactsUpdatedTime(): Long
    fun getLastSearchTime(): Long
    fun clearDraftMessages()

    fun isGuest(): Boolean
    fun setMembershipExpiryTime(time: Long)
    fun getMembershipExpiryTime(): Long
    fun clearLocationData()
    fun clearDeviceData()
    fun setMembershipPopupShown(shown: Boolean)
    fun clearStatsData()

    fun isMobileNumberVerified(): Boolean
    fun setLastRatingPromptTime(time: Long)
    fun setLastFeedbackTime(time: Long)
    fun getLastRatingPromptTime(): Long
    /**
     * Unlike the typed profile getters, this returns String?, so absent keys can surface as null.
     */
    fun getString(key: String?): String?
    fun clearPromoData()
    fun setMyPhotoStatus(status: String?)

    fun isAcceptedStatus(): Boolean
    fun setUserPhotosCount(count: Int)
    fun getReligion(): String
    fun setMaritalStatus(status: String?)
    fun getCommunityName(): String
    fun isRejectedStatus(): Boolean
    fun getCaste(): String

    fun isOnHoldStatus(): Boolean
    fun getProfileID(): String
    fun getLastFeedbackTime(): Long
    fun getRetryCount(): Int
    fun getEntryCount(): Int
    fun setRatingPromptShown(shown: Boolean)
    fun getLastLocationUpdateTime(): Long

    fun isPhotoApprovedStatus(): Boolean
    fun getAppOpenCount(): Int
    fun hasChangedGender(): Boolean
    fun getSubscriptionStatusList(): String
    fun setGender(gender: String?)
    fun setMobileNumber(number: String?)
    fun isProfileCreatedBySMS(): Boolean

    fun isMobileNumberAllowed(): Boolean
    fun clearPopupFlags()
    fun getLastMatchAlertTime(): Long
    fun setHoroscopeAdded(added: Boolean)
    fun clearVerificationData()
    fun getCityId(): String
    fun getSampleVideos(): List<SampleVideoList>?

    fun getDeviceInfo(): DeviceInfo?

    fun getIsRightProfileFeatureEnabled(): Boolean
    fun getLastInterestTime(): Long
    fun setCountryCode(code: String?)
    fun getShortlistUpdatedTime(): Long
    fun setVideoProfileUploaded(uploaded: Boolean)
    fun isEvaluationUser(): Boolean
    fun setFirstLaunch(firstLaunch: Boolean)

    fun hasChattedToday(): Boolean
    fun setLastLocationUpdateTime(time: Long)
    fun isLoggedIn(): Boolean
    fun getOtpText(): String
    fun setAppVersion(version: String?)
    fun isSessionValid(): Boolean
    fun setLastMatchAlertTime(time: Long)

    fun hasPhoto(): Boolean
    fun clearTimestamps()
    fun setVerifyPopupFlag(flag: Boolean?)
    fun setMembershipName(name: String?)
    fun getProfileSummary(): String
    fun setPhotoUrl(url: String?)
    fun clearPreferences()

    fun isEmailVerified(): Boolean
    fun isScreened(): Boolean
    fun isHidden(): Boolean
    fun getLastProfileViewTime(): Long
    fun getLastPromoShownTime(): Long
    fun clearSampleVideos()
    /**
     * Accepts null, and clearBonusRecommendation also exists. Callers have two routes to an empty
     * recommendation.
     */
    fun setBonusRecommendation(recommendation: BonusRecommendation?)

    fun isDeleted(): Boolean
    fun isIncomplete(): Boolean
    fun clearBonusRecommendation()
    fun setThumbnailUrl(url: String?)
    fun getProfileViewCount(): Int
    fun getShortlistCount(): Int
    fun hasHoroscope(): Boolean

    fun hasVideoProfile(): Boolean
    fun setLastInterestTime(time: Long)
    fun setLastSessionId(sessionId: String?)
    fun isUnderScreening(): Boolean
    fun setSessionId(sessionId: String?)
    fun setPhotoVisibility(visible: Boolean?)
    fun setLocationPermissionAsked(asked: Boolean)

    fun isNriUser(): Boolean
    fun clearAstroData()
    fun setAstroMangalDetail(detail: String?)
    fun setRetryCount(count: Int)
    /**
     * The pending flag and its message are set in one call, so both are supplied together and
     * either may be null.
     */
    fun setPendingVerification(pending: Boolean?, message: String?)
    fun clearFamilyData()
    fun setEntryCount(count: Int)

    fun isContactVisible(): Boolean
    fun putBoolean(key: String?, value: Boolean)
    fun canSendInterest(): Boolean
    fun clearPartnerPreferences()
    fun getInformalPhotos(): String
    fun getLastVerificationPromptTime(): Long
    fun setFcGenAt(generatedAt: String?)

    fun canViewContacts(): Boolean
    fun getAcceptanceCount(): Int
    fun setAlbumVisibility(visible: Boolean?)
    fun canChat(): Boolean
    fun setShortlistUpdatedTime(time: Long)
    fun getVideoProfileUploadTime(): Long
    fun getFormalPhotos(): String

    fun canCall(): Boolean
    fun getAuthToken(): String
    fun setDailyRecommendationSeen(seen: Boolean)
    fun setShortlistTutorialShown(shown: Boolean)
    fun getSyncToken(): String
    fun setAutoLoginEnabled(enabled: Boolean)
    fun setLastProfileViewTime(time: Long)

    fun canVideoCall(): Boolean
    fun getServerTimeOffset(): Long
    fun isTrialMember(): Boolean
    fun setPendingProfileVerificationData(data: String?)
    fun setLastPromoShownTime(time: Long)
    fun setReferrer(referrer: String?)
    fun clearRegistrationData()

    fun isRenewalDue(): Boolean
    fun setLastVerificationPromptTime(time: Long)
    fun setVideoProfileUploadTime(time: Long)
    fun setAppOpenCount(count: Int)
    fun setProfileViewCount(count: Int)
    fun getProfileApproach(): String
    fun isMembershipExpired(): Boolean

    fun hasPendingPayment(): Boolean
    fun getLastBannerShownTime(): Long
    fun clearOtpData()
    fun setDarkThemeEnabled(enabled: Boolean)
    fun setServerTimeOffset(offset: Long)
    fun clearSubscriptionData()
    fun getLastRecommendationTime(): Long

    fun isAstroCompatibilityEnabled(): Boolean
    fun getNumberOfInterestSent(): Int
    fun getPendingInterestCount(): Int
    fun setLastBannerShownTime(time: Long)
    fun isMatchOfTheDayEnabled(): Boolean
    fun getContactVisibility(): Boolean?
    fun setProfileHidden(hidden: Boolean?)

    fun clearAuthToken()
    /**
     * Takes Long?, unlike setMembershipExpiryTime, which takes a non-null Long; null is a legal
     * argument here.
     */
    fun setSubscriptionExpiryDate(expiryDate: Long?)
    fun getFamilyPhotos(): String
    fun getInt(key: String?): Int
    fun getAppVersionCode(): Int
    fun setLastRecommendationTime(time: Long)
    fun getMyPhotoStatus(): String

    fun setChatAvailability(available: Boolean?)
    fun isDailyLimitReached(): Boolean
    fun isUpgradeRequired(): Boolean
    fun setCallAvailability(available: Boolean?)
    fun isForceUpdateRequired(): Boolean
    /**
     * Nullable, unlike getCaste or getReligion; callers must null-check before use.
     */
    fun getMaritalStatus(): String?
    fun clearAll()

    /**
     * Nullable like getMaritalStatus, so a missing gender reads as null here.
     */
    fun getGender(): String?
    fun getLastUpgradePromptTime(): Long
    fun getMobileNumber(): String?
    fun setCampaignSource(source: String?)
    fun getCountryCode(): String?
    fun setShortlistCount(count: Int)
    fun getAppVersion(): String?

    fun setAcceptanceCount(count: Int)
    fun getMembershipName(): String?
    fun setLanguage(language: String?)
    fun getPhotoUrl(): String?
    fun isMaintenanceMode(): Boolean
    fun putInt(key: String?, value: Int)
    fun getDeclinedCount(): Int

    fun setSearchId(searchId: String?)
    fun getThumbnailUrl(): String?
    fun isReferralEnabled(): Boolean
    fun setLastUpgradePromptTime(time: Long)
    fun getSelectedSampleVideos(): List<SampleVideoList>?
    fun setLastScreen(screen: String?)
    /**
     * Nullable; callers must handle the case with no login info.
     */
    fun getUserLoginInfo(): UserLoginInfo?
}
