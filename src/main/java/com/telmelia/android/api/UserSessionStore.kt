/*
 * Declares the contract for a per-user session and preference store. It has typed getter and
 * setter pairs for account state, feature switches, Int counters and Long times, plus many clear
 * and reset members and key-based putString, putBoolean and putInt with their getters. A caller
 * writes a value through one setter and reads it through the matching getter. Nothing in the
 * interface ties two members together, so any link between a clear method and a getter lives in
 * the implementation. Models such as DeviceInfo, SearchPreferencesVO, UserLoginInfo,
 * BonusRecommendation, SampleVideoList and VideoProfileTag cross it as whole objects or lists.
 */
package com.telmelia.android.api

import com.telmelia.android.models.DeviceInfo
import com.telmelia.android.models.SearchPreferencesVO
import com.telmelia.android.models.UserLoginInfo
import com.telmelia.android.myjs.bonus.BonusRecommendation
import com.telmelia.android.videoprofile.tagselection.models.SampleVideoList
import com.telmelia.android.videoprofile.tagselection.models.VideoProfileTag

/**
 * Setters mostly take nullable arguments, while many paired getters return non-null types; for
 * example, setEmailId takes String? but getEmailId returns String. An implementation must
 * therefore map a stored null to some fallback, and callers cannot tell a null write from that
 * fallback. Getters typed String? or Boolean? hand the null back instead.
 */
interface UserSessionStore {
    /**
     * The stats timestamp, like the other Long time members here, goes in and out as a raw Long.
     * The signature fixes no unit or epoch, so callers comparing two times must use the same one.
     */
    fun setStatsTimestamp(timestamp: Long)
    /**
     * logout, clearLoginState, clearSession, clearAll, resetState, clearUserData and the per-area
     * clear members are separate calls. The interface states no containment between them, so check
     * the implementation before assuming one of them covers another.
     */
    fun logout()
    fun clearLoginState()
    fun isPaidMember(): Boolean
    fun setLastLoginTime(time: Long)
    /**
     * Exclusive status, profile status, registration step and the call, message and auto-complete
     * limits are plain Ints read back as written. The signatures enforce no range or bound on
     * them.
     */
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
     * Live, photo, email and phone verification statuses are Boolean? on both setter and getter.
     * Null therefore survives as a third state besides true and false, and every reader must
     * decide what it means. isEmailVerified is a separate plain Boolean member.
     */
    fun setVerifiedLiveStatus(status: Boolean?)
    fun getProfileStatus(): Int
    fun hasRegistered(): Boolean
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
    /**
     * Declared with an explicit Unit return, which in Kotlin is the same as declaring none.
     */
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

    /**
     * Nullable, so callers must handle the case with no recommendation. setBonusRecommendation
     * also accepts null, and clearBonusRecommendation is a separate member.
     */
    fun getBonusRecommendation(): BonusRecommendation?
    fun isRatingPromptShown(): Boolean
    /**
     * These are key-based accessors. putString, putBoolean and putInt take a nullable key.
     * getString returns String?, but getBoolean and getInt return non-null values, so reading a
     * key that was never written still yields a Boolean or Int chosen by the implementation.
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
     * Nullable, so callers must handle a store that holds no search preferences object.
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
     * Takes seven positional values with generic names: five String? followed by two Boolean?. The
     * names carry no meaning, so a caller must pass the values in the order the implementation
     * reads them. Swapping two of the strings still compiles.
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
    /**
     * Sample videos are written and read as nullable lists here and in getSampleVideos. Selected
     * sample videos have their own nullable pair.
     */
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
     * Takes thirty-nine positional String? values named value1 to value39. As with
     * saveLoginDetails, only position links an argument to its field. A misplaced argument
     * compiles and is stored under the wrong field.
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
     * Takes the new count and a notify flag in one call. What notify causes is up to the
     * implementation.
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

    fun getDeviceInfo(): DeviceInfo
    /** Marks the stored device details as changed, so the device is registered again. */
    fun setDeviceUpdated(updated: Boolean)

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
     * Writes a nullable pending flag and a nullable message together in a single call.
     */
    fun setPendingVerification(pending: Boolean?, message: String?)
    fun clearFamilyData()
    fun setEntryCount(count: Int)

    /**
     * Contact visibility has two readers. isContactVisible returns a plain Boolean, while
     * getContactVisibility returns Boolean?, and setContactVisibility takes Boolean?. A null write
     * can therefore read as null through one reader and as a fallback through the other.
     */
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
    /**
     * The offset is a signed Long, so both negative and positive values can be stored.
     */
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
     * Takes Long?, so null can be written here, whereas setMembershipExpiryTime takes a non-null
     * Long.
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
     * Returns String?. getCurrentMaritalStatus, getSavedMaritalStatus, getMaritalStatusValue and
     * getMaritalStatusLabel are further, separate marital-status readers, each with its own return
     * type.
     */
    fun getMaritalStatus(): String?
    fun clearAll()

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
     * Nullable, so callers must check for a missing login info object before using it.
     */
    fun getUserLoginInfo(): UserLoginInfo?

    // Members the callers use beyond the ones above.
    fun getAbFlow(): String
    fun getAboutMeLimit(): Int
    fun setAboutMeLimit(value: Int)
    fun isAboutMeLimitEnabled(): Boolean
    fun getAboutMeMinChars(): Int
    fun getAboutMeMinWords(): Int
    fun setAboutMeSelf(value: String?)
    fun setAboutMeStrict(value: Boolean)
    /**
     * Read back by getAboutMeTemplateDelay, which returns -1 while no delay has been set. Writing
     * -1 here therefore cannot be told apart from never writing a delay.
     */
    fun setAboutMeTemplateDelay(value: Long)
    /** The delay set above; -1 when none was set. */
    fun getAboutMeTemplateDelay(): Long
    fun getLoginScreenVisitCount(): Int
    fun setLoginScreenVisitCount(value: Int)
    fun setLoginInProgress(value: Boolean)
    fun setIncompleteFlowStarted(value: Boolean)
    fun setAboutMeWordLimit(value: Int)
    fun getAcceptanceWindow(): String?
    fun getAcceptedCount(): Int
    fun getActivityStartCount(): Int
    fun setActivityStartCount(value: Int)
    fun getAge(): String
    fun setAge(value: String?)
    fun isAgoraEnabled(): Boolean
    fun getAgoraToken(): String?
    fun setAgoraToken(value: String?)
    fun getAlbumVisitCount(): Int
    fun setAlbumVisitCount(value: Int)
    fun getAltPhonePrivacyValue(): String?
    fun setAltPhonePrivacyValue(value: String?)
    fun isAndroidApp(): Boolean
    fun setAndroidChatLocalStorage(value: Boolean?)
    fun getAppLaunchCount(): Int
    fun setAppliedLoggedOutFlow(value: String?)
    fun isAstroFeatureEnabled(): Boolean
    fun getAuthChecksum(): String?
    fun setAuthChecksum(value: String?)
    fun getAutoId(): String
    fun setAutoId(value: String?)
    fun isBlocked(): Boolean
    fun setCacheInterval(value: Int)
    fun getCachedSenderId(): String?
    fun isCallEnabled(): Boolean
    /**
     * Returns Boolean? rather than Boolean, so callers get three states and must decide what null
     * means. getCanVideoChat and isPetsChecked are typed the same way.
     */
    fun isCallLogsEnabled(): Boolean?
    fun setCallPermissionShownState(value: Int)
    fun isCameraPermissionRequested(): Boolean
    fun setCameraPermissionRequested(value: Boolean)
    fun getCanVideoChat(): Boolean?
    fun setCanVideoChat(value: Boolean?)
    fun getChangePasswordTitle(): String?
    fun getChangePasswordVisitCount(): Int
    fun setChangePasswordVisitCount(value: Int)
    fun isChatBotEnabled(): Boolean
    fun setChatBotFlag(value: Boolean?)
    fun setChatBotUrl(value: String?)
    fun isChatEnabled(): Boolean
    fun isChatServiceEnabled(): Boolean
    fun getCityLabel(): String
    fun setCityLabel(value: String?)
    fun getCityValue(): String
    fun setCityValue(value: String?)
    fun isCommVideoChat(): Boolean
    fun setCommVideoChat(value: Boolean?)
    fun setCommVideoTab(value: Boolean?)
    fun isCommVoiceCall(): Boolean
    fun setCommVoiceCall(value: Boolean?)
    fun getCommunicationSyncTime(): Long
    fun setCommunicationSyncTime(value: Long)
    fun isCompletedLogged(): Boolean
    fun isCompressionRequired(): Boolean
    fun isContactVerified(): Boolean
    fun getContactViews(): Int
    fun setCountryLabel(value: String?)
    fun setCountryRes(value: String?)
    fun getCountryValue(): String
    fun setCountryValue(value: String?)
    fun getCropCount(): Int
    fun setCropCount(value: Int)
    fun getCurrentCoachMarkKey(): String?
    fun getCurrentMaritalStatus(): String?
    fun setDateOfBirth(value: String?)
    /**
     * The day, hour and week windows each keep an Int count and a Long start as separate members.
     * No member writes a count and its start together, so resetting a window, such as the day
     * count and getDayWindowStart, takes two calls.
     */
    fun getDayCount(): Int
    fun setDayCount(value: Int)
    fun getDayWindowStart(): Long
    fun setDayWindowStart(value: Long)
    fun getDefaultSampleVideoList(): List<SampleVideoList>?
    fun getDefaultSampleVideos(): List<SampleVideoList>?
    fun setDeviceUpgradeFlag(value: Boolean)
    fun getDialogCount(): Int
    /**
     * The dismiss count has this getter, incrementDismissCount and clearDismissCount, but no
     * setter taking a value. Callers can change it only by one step or back to its cleared state.
     */
    fun getDismissCount(): Int
    fun setDisplayCount(value: Int)
    fun getDisplayName(): String
    fun setDisplayName(value: String?)
    fun getDisplayNameSetting(): String?
    fun setDisplayNameSetting(value: String?)
    fun setDppUpdated(value: Boolean)
    fun getEoiCount(): Int
    fun setEventEndTime(value: Long)
    fun setEventName(value: String?)
    fun setEventStartTime(value: Long)
    fun getExtraLimit(): Int
    fun isFemaleScreenedAge25Logged(): Boolean
    fun isFemaleScreenedLogged(): Boolean
    fun isFemaleScreenedProfileLogged(): Boolean
    fun isFemaleScreenedQualityLogged(): Boolean
    fun isFilterHiddenForFts(): Boolean
    fun setFiltersUpdated(value: Boolean)
    fun getFirstLaunchTime(): Long
    fun isFirstTimeUser(): Boolean
    fun setFlagAuto(value: Boolean)
    fun setFlagBehavioral(value: Boolean)
    fun setFlagManual(value: Boolean)
    fun isFreeTextSearch(): Boolean
    fun setFreeTextSearchEnabled(value: Boolean?)
    fun setFreeTextSearchTagEnabled(value: Boolean?)
    fun setFromReg(value: Boolean)
    fun getGalleryOpenCount(): Int
    fun setGalleryOpenCount(value: Int)
    fun getGenderCode(): String?
    fun setGenderLabel(value: String?)
    fun getGenderValue(): String
    fun setGenderValue(value: String?)
    fun getGunaCode(): String?
    fun getHandshakeFailureCount(): Int
    fun setHandshakeFailureCount(value: Int)
    fun isHangoutEnabled(): Boolean
    fun getHangoutJoinText(): String?
    fun getHangoutLiveText(): String?
    fun setHavePhoto(value: String?)
    fun getHoroscopeStatus(): String?
    fun getHourCount(): Int
    fun setHourCount(value: Int)
    fun getHourWindowStart(): Long
    fun setHourWindowStart(value: Long)
    fun setImpressionTracking(value: Boolean?)
    fun isImpressionTrackingEnabled(): Boolean
    fun getInactivityTimeout(): Long
    fun setIncomeLabel(value: String?)
    fun getIncomeValue(): String
    fun setIncomeValue(value: String?)
    fun isIncompleteRegistration(): Boolean
    fun getInterestWindow(): String?
    fun isKannadaFemaleScreenedLogged(): Boolean
    fun isKannadaMaleScreenedLogged(): Boolean
    fun isKannadaScreenedLogged(): Boolean
    fun getLandlinePrivacyValue(): String?
    fun setLandlinePrivacyValue(value: String?)
    fun getLanguage(): String
    fun isLargePhotoAllowed(): Boolean
    fun isLargeVideoUploadAllowed(): Boolean
    fun setLastChatTimestamp(value: Long)
    fun getLastCommonApiCallTime(): Long
    fun setLastDismissTime(value: Long)
    fun getLastRatePromptTime(): Long
    fun setLastRatePromptTime(value: Long)
    fun getLastRatingTime(): Long
    fun getLastReferTime(): Long
    fun getLastRefreshTime(): Long
    fun getLastShownTime(): Long
    fun setLastShownTime(value: Long)
    fun getLastVisitedSearch(): String?
    fun getLaunchCount(): Int
    fun setLaunchCount(value: Int)
    /**
     * Written here but read through isLoggedIn, which is declared earlier. isSessionValid is a
     * separate query with no declared link to this flag.
     */
    fun setLoggedIn(value: Boolean)
    fun getLoggedOutFlow(): String
    fun setLoggedOutFlow(value: String?)
    fun isLoggedOutFlowFetched(): Boolean
    fun setLoggedOutFlowFetched(value: Boolean)
    fun setLoginFlag(value: String?)
    fun getLoginType(): String
    fun isMaleScreenedAge28Logged(): Boolean
    fun isMaleScreenedLogged(): Boolean
    fun isMaleScreenedProfileLogged(): Boolean
    fun isMaleScreenedQualityLogged(): Boolean
    fun getMaritalStatusLabel(): String
    fun setMaritalStatusLabel(value: String?)
    fun getMaritalStatusValue(): String
    fun setMaritalStatusValue(value: String?)
    fun setMatchAlertToggle(value: String?)
    fun setMatchCount(value: String?)
    fun setMaxSearchCount(value: Int)
    fun getMaxTagCount(): Int
    /**
     * getMaxVideoDuration and getMaxVideoDurationSeconds are separate Long readers. Only the
     * second names its unit, and setMaxVideoDuration writes through a name without one, so do not
     * assume the two readers agree.
     */
    fun getMaxTrimSeconds(): Long
    fun getMaxVideoDuration(): Long
    fun setMaxVideoDuration(value: Long)
    fun getMaxVideoDurationSeconds(): Long
    fun setMaxVideoSize(value: Long)
    fun setMaxVideoTagCount(value: Int)
    fun getMaxVideosAllowed(): Int
    fun getMemRedirectFlow(): String?
    fun getMemberName(): String?
    fun getMembershipCount(): Int
    fun setMembershipDirectFlow(value: String?)
    fun getMembershipDirectFlow(): String?
    fun isMembershipLoggingEnabled(): Boolean
    fun getMessageSyncRetryCount(): Int
    fun setMessageSyncRetryCount(value: Int)
    fun isMessengerEnabled(): Boolean
    fun isMicrophonePermissionRequested(): Boolean
    fun setMicrophonePermissionRequested(value: Boolean)
    fun isMissCallEnabled(): Boolean
    fun getMobile(): String
    fun getMotherTongueId(): String?
    fun setMotherTongueLabel(value: String?)
    fun getMotherTongueValue(): String
    fun setMotherTongueValue(value: String?)
    fun isMoveToHttp(): Boolean
    fun setMoveToHttp(value: Boolean)
    fun setNamePrivacy(value: String?)
    fun setNearByLocationsFetchTime(value: Long)
    fun getNearByLocationsLastModDt(): Long
    fun setNearByLocationsLastModDt(value: Long)
    fun getNewMatchAlertsCount(): Int
    fun setNewMatchAlertsCount(value: Int)
    fun getNotificationEnabled(): Boolean
    fun isNotificationSoundEnabled(): Boolean
    fun setNotificationSoundEnabled(value: Boolean)
    fun setNotificationsEnabled(value: Boolean)
    fun getOldRegId(): String?
    fun getOnlineRefreshInterval(): Long
    fun getOtpVerifyToken(): String
    fun isPaidFromAppLogged(): Boolean
    fun getPaidRatingAtLeast(): String?
    fun setPaidRatingAtLeast(value: String?)
    fun getPassTimeout(): Long
    fun setPendingRegistrationId(value: String?)
    fun getPendingSearchId(): String?
    fun setPendingSearchId(value: String?)
    fun getPendingUrl(): String?
    fun setPendingUrl(value: String?)
    fun setPermissionCardDismissed(value: Boolean)
    fun isPetsChecked(): Boolean?
    fun getPhonePrivacyValue(): String?
    fun setPhonePrivacyValue(value: String?)
    fun isPhoneStatePermissionRequested(): Boolean
    fun setPhoneStatePermissionRequested(value: Boolean)
    fun isPhoneVerifiedFromAppLogged(): Boolean
    fun getPhotoCount(): Int
    fun getPhotoPrivacy(): String
    fun setPhotoPrivacy(value: String?)
    fun getPhotoPrivacyValue(): String?
    fun setPhotoPrivacyValue(value: String?)
    fun isPhotoScreenedFromAppLogged(): Boolean
    fun isPhotoScreenedLogged(): Boolean
    fun isPreChatCheckEnabled(): Boolean
    fun setPrimaryQuota(value: Int)
    fun getProfile(): String?
    fun isProfileAccessRequired(): Boolean
    fun getProfileCategory(): String
    fun getProfileChecksum(): String
    fun setProfileDisplayName(value: String?)
    fun getProfileIds(): String?
    fun setProfileRegistered(value: Boolean)
    fun setProfileUpdated(value: Boolean)
    fun getPromptCount(): Int
    fun setPullNotificationFailed(value: Boolean)
    fun setQuotaApplied(value: Boolean)
    fun getRateActionCount(): Int
    fun setRateActionCount(value: Int)
    fun getRatePromptLevel(): Int
    fun setRatePromptLevel(value: Int)
    fun isRatingOn(): Boolean
    fun setRatingResetTime(value: Long)
    fun getRatingScreenOpenCount(): Int
    fun setRatingScreenOpenCount(value: Int)
    fun setRatingShownTime(value: Long)
    fun isReceiveCallEnabled(): Boolean
    fun getRecentActivitiesOpenCount(): Int
    fun setRecentActivitiesOpenCount(value: Int)
    fun getReferDismissCount(): Int
    fun isReferEnabled(): Boolean
    fun setReferShownTime(value: Long)
    fun getReferrer(): String
    fun setRefreshed(value: Boolean)
    fun isRegFlowPending(): Boolean
    fun setRegFlowPending(value: Boolean)
    fun getRegMode(): String
    fun getRegistrationChannel(): String
    fun setRegistrationChannel(value: String?)
    fun setRegistrationChannelValue(value: String?)
    fun getRegistrationFlag(): String?
    fun isRegistrationFlow(): Boolean
    fun getRegistrationId(): String
    fun getRegistrationStatus(): String?
    fun isRelaxDppEnabled(): Boolean
    /** The relax-preferences row was tapped: the prompt is not offered again. */
    fun onRelaxPreferencesClicked()
    /** Whether results show the quick-chip header (then the save-search option is hidden). */
    fun isChickletHeaderEnabled(): Boolean
    /** When the member last opened a listing with a coach-mark tour. */
    fun setLastVisitTime(time: Long)
    fun setReligionLabel(value: String?)
    fun getReligionValue(): String
    fun setReligionValue(value: String?)
    fun setRemoteConfigFetched(value: Boolean)
    fun isRemovalDisabled(): Boolean
    fun setRepeatAlarmUrl(value: String?)
    fun setRepeatPrompt(value: Boolean)
    /**
     * Returns a non-null List, unlike getSampleVideos, getDefaultSampleVideoList and
     * getDefaultSampleVideos, which may return null.
     */
    fun getSampleVideoList(): List<SampleVideoList>
    fun setSavePromptDisabled(value: Boolean)
    fun isSavePromptDisabled(): Boolean
    fun setSaveSearchCount(value: Int)
    fun setSaveSearchMaxCount(value: Int)
    fun setSaveSearchPromptShown(value: Boolean)
    fun getSavedMaritalStatus(): String?
    fun getSavedSearchCount(): Int
    fun getScreenViewCount(): Int
    fun setScreenViewCount(value: Int)
    fun getScreenVisitCount(): Int
    fun setScreenVisitCount(value: Int)
    fun isScreenedNonQualityLogged(): Boolean
    fun isScreenedProfileLogged(): Boolean
    fun getSearchCount(): Int
    fun setSearchCount(value: Int)
    fun isSearchLimitReached(): Boolean
    fun getSearchVisitCount(): Int
    fun setSearchVisitCount(value: Int)
    fun setSecondaryQuota(value: Int)
    fun setSelectedFilter(value: String?)
    fun setSelfChecksum(value: String?)
    fun setSelfDisplayName(value: String?)
    fun setSelfImage(value: String?)
    fun setSelfMtongue(value: String?)
    fun setSessionCounter(value: Int)
    fun getSessionKey(): String?
    fun setShowAltMobile(value: String?)
    fun setShowDpp(value: Boolean)
    fun setShowPhoneMobile(value: String?)
    fun setShowPhoneRes(value: String?)
    fun isSkipAllowed(): Boolean
    fun isSoundEnabled(): Boolean
    fun setSoundEnabled(value: Boolean)
    fun getSourceType(): String
    fun setSpectrumFlag(value: String?)
    fun setSplashCounter(value: Int)
    fun getSslFailureTime(): Long
    fun setSslFailureTime(value: Long)
    fun getStartTime(): Long
    fun setStartTime(value: Long)
    fun getStoredDateOfBirth(): String?
    fun setSubscriptionLabel(value: String?)
    fun getSubscriptionValue(): String
    fun setSubscriptionValue(value: String?)
    fun isSyncPaused(): Boolean
    fun getSyncState(): Int
    fun setSyncState(value: Int)
    fun setSyncStatus(value: String?)
    fun getTagSelectionScreenCount(): Int
    fun setTagSelectionScreenCount(value: Int)
    fun getTagsLastUpdated(): Long
    fun setTagsLoaded(value: Boolean)
    fun isTeluguFemaleScreenedLogged(): Boolean
    fun isTeluguMaleScreenedLogged(): Boolean
    fun isTeluguScreenedLogged(): Boolean
    fun getTokenExpirySeconds(): Long
    fun isTollFreeAvailable(): Boolean
    fun isTouchPointEligible(): Boolean
    fun setTouchPointSeen(value: Boolean)
    fun isTrackingEnabled(): Boolean
    fun getTrackingId(): String?
    fun getTrackingLabel(): String?
    fun setUserActionState(value: Int)
    fun setUserActivation(value: String?)
    fun getUserId(): String
    fun setUserId(value: String?)
    fun getUserMatriId(): String
    fun getUserSessionId(): String?
    fun setVerificationToken(value: String?)
    fun isVideoAlbumEnabled(): Boolean
    fun isVideoCallAllowed(): Boolean
    fun isVideoChatEnabled(): Boolean
    fun getVideoIds(): String
    /**
     * The returned list is mutable and its elements are VideoProfileTag?, so callers iterating it
     * must handle null entries.
     */
    fun getVideoPreference(): MutableList<VideoProfileTag?>
    fun setVideoProfileEnable(value: Boolean?)
    fun isVideoProfileEnabled(): Boolean
    fun setVideoRecord(value: Boolean)
    fun getVideoTagLimit(): Int
    fun getVideoUploadLimit(): Int
    fun setViewOrNot(value: Boolean)
    fun getVisibilityOption(): String?
    fun getVisitCount(): Int
    fun setVisitCount(value: Int)
    fun setWebserviceCachingCap(value: Long)
    fun getWeekCount(): Int
    fun setWeekCount(value: Int)
    fun getWeekWindowStart(): Long
    fun setWeekWindowStart(value: Long)
    fun setXmppBackgroundConnectionTimeout(value: Long)
    fun getXmppBackgroundTimeout(): Long
    fun setXmppLoginState(value: Int)
    /**
     * The XMPP username and password are read as non-null String though written as String?. The
     * password's expiry is a separate Long pair that is updated by its own call.
     */
    fun getXmppPassword(): String
    fun setXmppPassword(value: String?)
    fun getXmppPasswordExpiry(): Long
    fun setXmppPasswordExpiry(value: Long)
    fun getXmppUsername(): String
    fun setXmppUsername(value: String?)
    fun canSaveSearch(): Boolean
    fun clearChatVCardSummary()
    fun clearDismissCount()
    fun clearDppCache()
    fun clearGender()
    fun clearLoginData()
    fun clearMembershipFlag()
    fun clearPendingFlag()
    fun clearRatingCount()
    fun clearRatingState()
    fun clearRecommendationCount()
    fun clearReferCount()
    fun clearReferredFlag()
    fun clearRepeatPrompt()
    fun clearStartTime()
    fun clearUserData()
    fun clearUserPreferences()
    fun enableRealtime(enabled: Boolean)
    /**
     * Keyed counters take a non-null String key, unlike getInt and putInt, whose key is String?.
     */
    fun getCount(key: String): Int
    /**
     * Returns String?, so callers must handle a profile id with no stored name.
     */
    fun getProfileName(profileId: String): String?
    fun getmembership(): String?
    fun hasAddedPhoto(): Boolean
    fun hasChatVCardSummary(): Boolean
    fun hasPassword(): Boolean
    fun hasSeenTouchPoint(): Boolean
    fun incrementDismissCount()
    fun invalidateUserInfo()
    /**
     * Coach marks are tracked per key. markCoachMarkShown(key) records a mark, and no per-key
     * clear exists among these members.
     */
    fun isCoachMarkShown(key: String): Boolean
    fun markAcceptancesSeen()
    fun markCoachMarkShown(key: String)
    fun markInterestsSeen()
    fun markMembershipShown()
    fun onInterestAccepted()
    fun onSearchSaved()
    fun postponeRating()
    fun postponeReferral()
    fun recordReferAccepted()
    fun refreshSession()
    fun resetChatStorageState()
    fun resetChatSyncState()
    fun resetDialogCount()
    fun resetFlagBehavioral()
    /**
     * Drafts are stored against a profile id, and the message itself may be null.
     */
    fun saveDraftMessage(profileId: String, message: String?)
    /**
     * The four auto-start setters take no argument, so each can only mark its event. No member
     * here unsets them.
     */
    fun setAutoStartCrossClicked()
    fun setAutoStartPromptDismissed()
    fun setAutoStartPromptShown()
    fun setAutoStartSettingsOpened()
    /** True once the auto-start prompt was dismissed or its settings opened. */
    fun isAutoStartPromptDisabled(): Boolean
    fun isOtherBrandPromptShown(): Boolean
    fun setCount(key: String, count: Int)
    /**
     * The registration flag and the auth key are written together in one call, and the key may be
     * null.
     */
    fun setDeviceRegistered(registered: Boolean, authKey: String?)
    /**
     * Takes the request flag together with an Int type, so each type value carries its own flag.
     */
    fun setDppChangeRequested(type: Int, requested: Boolean)
    /**
     * Takes no argument, so it can only record that a response happened and never undo it.
     */
    fun setRespondedToRatePrompt()
    fun shouldForceRatePrompt(): Boolean
    fun hasRespondedToRatePrompt(): Boolean
    /** The behavioural rate-us flag the version check stores (setFlagBehavioral). */
    fun isRatePromptEnabled(): Boolean
    fun getOnlineMatchesPerRow(): Int
    fun setOnlineMatchesPerRow(value: Int)
    fun getOnlineMatchesRowCount(): Int
    fun setOnlineMatchesRowCount(value: Int)
    fun shouldShowDpp(): Boolean
    fun updateContactViews(count: Int)
    fun updateRegId(regId: String?)
    fun setNeedsUpdate(needsUpdate: Boolean)
    fun isLogoutInProgress(): Boolean
    /**
     * The app version is written here as an Int and through setAppVersion as a String?. These are
     * separate members, each with its own type.
     */
    fun setLastAppVersion(version: Int)
    fun getCallPermissionMsgTime(): Long
    fun setCallPermissionMsgTime(time: Long)
    fun isCallPermissionShowOnlyOnce(): Boolean
    fun setCallPermissionMsgHidden(hidden: Boolean)
    fun getScreenName(): String?
    fun getChatBotUrl(): String?
    fun setHangoutLiveText(value: String?)
    fun setHangoutJoinText(value: String?)
    fun isHangoutNotified(): Boolean
    /**
     * The match-alert toggle is a String? on both sides, like setMatchAlertToggle, not a Boolean,
     * so callers compare its text.
     */
    fun getMatchAlertToggle(): String?
}
