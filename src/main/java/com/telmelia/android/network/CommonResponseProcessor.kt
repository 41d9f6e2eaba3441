/*
 * Copies account and feature metadata carried by API responses into the UserSessionStore and keeps
 * the local chat state in step with it. processResponse checks the response against three shapes:
 * the older TemplateCommonMetaData (only when a context was supplied), the newmodel
 * TemplateCommonMetaData, and a BaseResponseModel whose dataModel is the newmodel type. Each match
 * runs a similar write sequence. Most text fields are written only when they carry text, and
 * gender and username only when none is stored yet. The chat store is wiped when
 * androidChatLocalStorage is TRUE, the XMPP login state may disconnect chat, and any exception
 * ends the sequence and is reported.
 */
package com.telmelia.android.network

import android.content.Context
import com.telmelia.android.activities.JS
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.chat.utilities.XmppChatManager
import com.telmelia.android.factory.managers.impl.CommonUtils.Companion.hasText
import com.telmelia.android.factory.managers.impl.CommonUtils.Companion.isNullOrEmptyText
import com.telmelia.android.models.AgoraTokenModel
import com.telmelia.android.models.TemplateCommonMetaData
import com.telmelia.android.models.newmodel.BaseResponseModel
import com.telmelia.android.splash.SplashApi
import com.telmelia.android.splash.SplashApiManager
import app.xmpp.support.XmppClient as JSXMPPManager

/**
 * A ResponseProcessor with no result of its own: its only output is the writes into the session
 * store and the chat side effects, and responses of any other type pass through with no effect.
 */
class CommonResponseProcessor<T> : ResponseProcessor<T> {

    /**
     * Read from the JS factory by both constructors; every write in processResponse goes to this
     * store.
     */
    private var preferencesManager: UserSessionStore
    /**
     * Null unless the one-argument constructor supplies it.
     */
    private var context: Context? = null
    var isApiHitInProgress: Boolean = false

    constructor() {
        this.preferencesManager = JS.getInstance().factory.userSessionStore
    }

    constructor(context: Context?) {
        this.context = context
        this.preferencesManager = JS.getInstance().factory.userSessionStore
    }

    private fun checkShouldRefreshToken(forceFetch: Boolean) {
        if (!this.isApiHitInProgress && (forceFetch || this.preferencesManager.getAgoraToken() == null) && this.preferencesManager.isAgoraEnabled() && (this.preferencesManager.isCommVideoChat() || this.preferencesManager.isCommVoiceCall() || this.preferencesManager.getCanVideoChat()!!)) {
            this.isApiHitInProgress = true
            SplashApiManager.getInstance().fetchAgoraToken(object : SplashApi.AgoraTokenListener {
                override fun onFetchAgoraRegistrationTokenFailure(e: Throwable?) {
                    val message = "onFetchAgoraRegistrationTokenFailure: $e"
                    isApiHitInProgress = false
                }

                override fun onFetchAgoraRegistrationTokenSuccess(baseResponseModel: AgoraTokenModel?) {
                    if (baseResponseModel?.data != null) {
                        preferencesManager.setAgoraToken(baseResponseModel.data)
                    }
                    isApiHitInProgress = false
                }
            })
        }
    }

    /**
     * Stores the new login state first, then for value 2 also disconnects the XMPP chat manager if
     * getInstance returns one; any other value is only stored.
     */
    private fun updateXmppLoginSwitch(xmppLoginState: Int) {
        this.preferencesManager.setXmppLoginState(xmppLoginState)
        if (xmppLoginState == 2) {
            val chatManager = XmppChatManager.getInstance()
            chatManager?.disconnect()
        }
    }

    /**
     * These are three separate if checks, not an else chain, so each shape is tested in turn, and
     * a response matching none of them, including null, changes nothing. Within a block the writes
     * run in order: plain settings first, then the chat store reset, then the login state, then
     * the membership flow. An exception thrown midway leaves the earlier values written and skips
     * the rest.
     */
    override fun processResponse(response: T?, url: String?) {
        try {
            // The context is used only as this gate: a TemplateCommonMetaData arriving at a
            // processor built with CommonResponseProcessor() fails the test, so none of the writes
            // below run for it.
            if (response is TemplateCommonMetaData && this.context != null) {
                preferencesManager.setAuthChecksum(response.authChecksum)
                preferencesManager.setUserActionState(response.userActionState)
                preferencesManager.setCacheInterval(response.cacheInterval)
                preferencesManager.setSelfChecksum(response.selfChecksum)
                // A null or empty identifier keeps the stored profile ID rather than clearing it;
                // religion and mother tongue below follow the same keep-on-empty rule.
                if (hasText(response.profileIdentifier)) {
                    preferencesManager.setProfileID(response.profileIdentifier)
                }
                // Case-insensitive match on "Y": "Y" or "y" stores true, while "N", an empty
                // string or null stores false.
                preferencesManager.setPaidMember("Y".equals(response.isPaidUser, ignoreCase = true))
                preferencesManager.setUserActivation(response.userActivation)
                preferencesManager.setWebserviceCachingCap(response.webserviceCachingCap)
                preferencesManager.setXmppBackgroundConnectionTimeout(response.xmppBackgroundConnectionTimeout)
                preferencesManager.setAndroidChatLocalStorage(response.androidChatLocalStorage)
                preferencesManager.setHavePhoto(response.havePhoto)
                preferencesManager.setFreeTextSearchEnabled(response.isFreeTextSearchEnabled)
                preferencesManager.setImpressionTracking(response.impressionTracking)
                preferencesManager.setFreeTextSearchTagEnabled(response.isFreeTextSearchTagEnabled)
                if (hasText(response.userReligion)) {
                    preferencesManager.setReligion(response.userReligion)
                }
                if (hasText(response.selfMtongue)) {
                    preferencesManager.setSelfMtongue(response.selfMtongue)
                }
                // Gender and username are filled only when the store has none, so once a value is
                // saved, later responses leave it as it is.
                if (hasText(response.selfGender) && isNullOrEmptyText(preferencesManager.getGender())) {
                    preferencesManager.setGender(response.selfGender)
                }
                if (hasText(response.selfUsername) && isNullOrEmptyText(preferencesManager.getUserName())) {
                    val username = response.selfUsername!!
                    preferencesManager.setUserName(username)
                }
                preferencesManager.setChatBotFlag(response.chatBotFlag)
                preferencesManager.setChatBotUrl(response.chatBotUrl)
                preferencesManager.setCanVideoChat(response.canVideoChat)
                preferencesManager.setCommVideoChat(response.commVideoChat)
                preferencesManager.setCommVoiceCall(response.commVoiceCall)
                preferencesManager.setCommVideoTab(response.commVideoTab)
                preferencesManager.setVideoProfileEnable(response.isVideoProfileEnable)
                // Compared against Boolean.TRUE so that null and false both skip the reset; only
                // an explicit true clears the XMPP client's store and resets the chat sync and
                // storage states. The flag itself was already saved above, before this clear runs.
                if (java.lang.Boolean.TRUE == response.androidChatLocalStorage) {
                    JSXMPPManager.getInstance().getStore().clear()
                    preferencesManager.resetChatSyncState()
                    preferencesManager.resetChatStorageState()
                }
                // Runs after the chat store reset, so when both apply, a login state of 2
                // disconnects a client whose local store was just cleared in the same pass.
                updateXmppLoginSwitch(response.xmppLoginState)
                // The stored flow is replaced only when the new value has text and differs
                // ignoring case. For example, stored "abc" with response "ABC" gives no write,
                // while stored "abc" with response "xyz" writes "xyz".
                if (hasText(response.membeshipDirectFlow) && !preferencesManager.getMembershipDirectFlow().equals(response.membeshipDirectFlow, ignoreCase = true)) {
                    preferencesManager.setMembershipDirectFlow(response.membeshipDirectFlow)
                }
            }
            // Same sequence as the block above for the newmodel type, but with no context
            // requirement and two extra keep-on-empty fields, display name and image.
            if (response is com.telmelia.android.models.newmodel.TemplateCommonMetaData) {
                preferencesManager.setAuthChecksum(response.authChecksum)
                preferencesManager.setUserActionState(response.userActionState)
                preferencesManager.setCacheInterval(response.cacheInterval)
                preferencesManager.setSelfChecksum(response.selfChecksum)
                if (hasText(response.profileIdentifier)) {
                    preferencesManager.setProfileID(response.profileIdentifier)
                }
                preferencesManager.setPaidMember("Y".equals(response.isPaidUser, ignoreCase = true))
                preferencesManager.setUserActivation(response.userActivation)
                preferencesManager.setWebserviceCachingCap(response.webserviceCachingCap)
                preferencesManager.setXmppBackgroundConnectionTimeout(response.xmppBackgroundConnectionTimeout)
                preferencesManager.setAndroidChatLocalStorage(response.androidChatLocalStorage)
                preferencesManager.setHavePhoto(response.havePhoto)
                preferencesManager.setFreeTextSearchEnabled(response.isFreeTextSearchEnabled)
                preferencesManager.setImpressionTracking(response.impressionTracking)
                preferencesManager.setFreeTextSearchTagEnabled(response.isFreeTextSearchTagEnabled)
                if (hasText(response.userReligion)) {
                    preferencesManager.setReligion(response.userReligion)
                }
                if (hasText(response.selfMtongue)) {
                    preferencesManager.setSelfMtongue(response.selfMtongue)
                }
                if (hasText(response.selfGender) && isNullOrEmptyText(preferencesManager.getGender())) {
                    preferencesManager.setGender(response.selfGender)
                }
                if (hasText(response.selfUsername) && isNullOrEmptyText(preferencesManager.getUserName())) {
                    val username = response.selfUsername!!
                    preferencesManager.setUserName(username)
                }
                // Unlike gender and username, display name and image overwrite any stored value
                // whenever the response carries text.
                if (hasText(response.selfDisplayName)) {
                    preferencesManager.setSelfDisplayName(response.selfDisplayName)
                }
                if (hasText(response.selfImage)) {
                    preferencesManager.setSelfImage(response.selfImage)
                }
                preferencesManager.setChatBotFlag(response.chatBotFlag)
                preferencesManager.setChatBotUrl(response.chatBotUrl)
                preferencesManager.setCanVideoChat(response.canVideoChat)
                preferencesManager.setCommVideoChat(response.commVideoChat)
                preferencesManager.setCommVoiceCall(response.commVoiceCall)
                preferencesManager.setCommVideoTab(response.commVideoTab)
                preferencesManager.setVideoProfileEnable(response.isVideoProfileEnable)
                if (java.lang.Boolean.TRUE == response.androidChatLocalStorage) {
                    JSXMPPManager.getInstance().getStore().clear()
                    preferencesManager.resetChatSyncState()
                    preferencesManager.resetChatStorageState()
                }
                updateXmppLoginSwitch(response.xmppLoginState)
                if (hasText(response.membeshipDirectFlow) && !preferencesManager.getMembershipDirectFlow().equals(response.membeshipDirectFlow, ignoreCase = true)) {
                    preferencesManager.setMembershipDirectFlow(response.membeshipDirectFlow)
                }
            }
            // The wrapped form, where the metadata sits in dataModel of a BaseResponseModel. This
            // copy writes neither mother tongue, display name nor image, so those stored values
            // stay as they were for responses in this shape.
            if (response is BaseResponseModel<*> && response.dataModel is com.telmelia.android.models.newmodel.TemplateCommonMetaData) {
                val dataModel = response.dataModel
                val model = dataModel as com.telmelia.android.models.newmodel.TemplateCommonMetaData
                preferencesManager.setAuthChecksum(model.authChecksum)
                preferencesManager.setUserActionState(model.userActionState)
                preferencesManager.setCacheInterval(model.cacheInterval)
                preferencesManager.setSelfChecksum(model.selfChecksum)
                if (hasText(model.profileIdentifier)) {
                    preferencesManager.setProfileID(model.profileIdentifier)
                }
                preferencesManager.setPaidMember("Y".equals(model.isPaidUser, ignoreCase = true))
                preferencesManager.setUserActivation(model.userActivation)
                preferencesManager.setWebserviceCachingCap(model.webserviceCachingCap)
                preferencesManager.setXmppBackgroundConnectionTimeout(model.xmppBackgroundConnectionTimeout)
                preferencesManager.setAndroidChatLocalStorage(model.androidChatLocalStorage)
                preferencesManager.setHavePhoto(model.havePhoto)
                preferencesManager.setFreeTextSearchEnabled(model.isFreeTextSearchEnabled)
                preferencesManager.setImpressionTracking(model.impressionTracking)
                preferencesManager.setFreeTextSearchTagEnabled(model.isFreeTextSearchTagEnabled)
                if (hasText(model.userReligion)) {
                    preferencesManager.setReligion(model.userReligion)
                }
                if (hasText(model.selfGender) && isNullOrEmptyText(preferencesManager.getGender())) {
                    preferencesManager.setGender(model.selfGender)
                }
                if (hasText(model.selfUsername) && isNullOrEmptyText(preferencesManager.getUserName())) {
                    val username = model.selfUsername!!
                    preferencesManager.setUserName(username)
                }
                preferencesManager.setChatBotFlag(model.chatBotFlag)
                preferencesManager.setChatBotUrl(model.chatBotUrl)
                preferencesManager.setCanVideoChat(model.canVideoChat)
                preferencesManager.setCommVideoChat(model.commVideoChat)
                preferencesManager.setCommVoiceCall(model.commVoiceCall)
                preferencesManager.setCommVideoTab(model.commVideoTab)
                preferencesManager.setVideoProfileEnable(model.isVideoProfileEnable)
                if (java.lang.Boolean.TRUE == model.androidChatLocalStorage) {
                    JSXMPPManager.getInstance().getStore().clear()
                    preferencesManager.resetChatSyncState()
                    preferencesManager.resetChatStorageState()
                }
                updateXmppLoginSwitch(model.xmppLoginState)
                if (hasText(model.membeshipDirectFlow) && !preferencesManager.getMembershipDirectFlow().equals(model.membeshipDirectFlow, ignoreCase = true)) {
                    preferencesManager.setMembershipDirectFlow(model.membeshipDirectFlow)
                }
            }
        } catch (e: Exception) {
            // The exception is printed and sent to the factory's crash reporter, and
            // processResponse returns normally, so the caller never sees the failure.
            e.printStackTrace()
            JS.getInstance().factory.crashReporter.logException(e)
        }
    }
}
