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
 * Copies session metadata from API responses into UserSessionStore.
 */
class CommonResponseProcessor<T> : ResponseProcessor<T> {

    private var preferencesManager: UserSessionStore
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
                override fun onFetchAgoraRegistrationTokenFailure(e: Throwable) {
                    val message = "onFetchAgoraRegistrationTokenFailure: $e"
                    isApiHitInProgress = false
                }

                override fun onFetchAgoraRegistrationTokenSuccess(baseResponseModel: AgoraTokenModel?) {
                    if (baseResponseModel?.getData() != null) {
                        preferencesManager.setAgoraToken(baseResponseModel.getData())
                    }
                    isApiHitInProgress = false
                }
            })
        }
    }

    private fun updateXmppLoginSwitch(xmppLoginState: Int) {
        this.preferencesManager.setXmppLoginState(xmppLoginState)
        if (xmppLoginState == 2) {
            val chatManager = XmppChatManager.getInstance()
            chatManager?.disconnect()
        }
    }

    /**
     * Three response shapes are handled: the legacy TemplateCommonMetaData, the newmodel one, and
     * a BaseResponseModel wrapping the newmodel one. Any exception is logged and swallowed, so
     * setters already run keep their values and the later ones are skipped.
     */
    override fun processResponse(response: T?, url: String) {
        try {
            // The legacy model is applied only when a Context was given. The no-argument
            // constructor therefore never stores it.
            if (response is TemplateCommonMetaData && this.context != null) {
                preferencesManager.setAuthChecksum(response.authChecksum)
                preferencesManager.setUserActionState(response.getUserActionState())
                preferencesManager.setCacheInterval(response.getCacheInterval())
                preferencesManager.setSelfChecksum(response.getSelfChecksum())
                preferencesManager.setPaidUser(response.isPaidUser())
                preferencesManager.setUserActivation(response.getUserActivation())
                preferencesManager.setWebserviceCachingCap(response.getWebserviceCachingCap())
                preferencesManager.setXmppBackgroundConnectionTimeout(response.getXmppBackgroundConnectionTimeout())
                preferencesManager.setAndroidChatLocalStorage(response.getAndroidChatLocalStorage())
                preferencesManager.setHavePhoto(response.getHavePhoto())
                preferencesManager.setFreeTextSearchEnabled(response.isFreeTextSearchEnabled())
                preferencesManager.setImpressionTracking(response.getImpressionTracking())
                preferencesManager.setFreeTextSearchTagEnabled(response.isFreeTextSearchTagEnabled())
                if (hasText(response.getUserReligion())) {
                    preferencesManager.setUserReligion(response.getUserReligion())
                }
                if (hasText(response.getSelfMtongue())) {
                    preferencesManager.setSelfMtongue(response.getSelfMtongue())
                }
                // Gender and username are written only while the store has none, so the first
                // value received is kept. Most other fields are overwritten on every response.
                if (hasText(response.getSelfGender()) && isNullOrEmptyText(preferencesManager.getSelfGender())) {
                    preferencesManager.setSelfGender(response.getSelfGender())
                }
                if (hasText(response.getSelfUsername()) && isNullOrEmptyText(preferencesManager.getSelfUsername())) {
                    val username = response.getSelfUsername()!!
                    preferencesManager.setSelfUsername(username)
                }
                preferencesManager.setChatBotFlag(response.getChatBotFlag())
                preferencesManager.setChatBotUrl(response.getChatBotUrl())
                preferencesManager.setCanVideoChat(response.getCanVideoChat())
                preferencesManager.setCommVideoChat(response.getCommVideoChat())
                preferencesManager.setCommVoiceCall(response.getCommVoiceCall())
                preferencesManager.setCommVideoTab(response.getCommVideoTab())
                preferencesManager.setVideoProfileEnable(response.isVideoProfileEnable())
                // Boolean.TRUE == treats null as false. When true, the local XMPP store and the
                // chat sync and storage state are wiped on every such response.
                if (java.lang.Boolean.TRUE == response.getAndroidChatLocalStorage()) {
                    JSXMPPManager.getInstance().getStore().clear()
                    preferencesManager.resetChatSyncState()
                    preferencesManager.resetChatStorageState()
                }
                // Saves the XMPP login state after any chat wipe above. State 2 also disconnects
                // the current chat session.
                updateXmppLoginSwitch(response.getXmppLoginState())
                // Written only when non-empty and different from the stored value, ignoring case.
                if (hasText(response.getMembeshipDirectFlow()) && !preferencesManager.getMembershipDirectFlow().equals(response.getMembeshipDirectFlow(), ignoreCase = true)) {
                    preferencesManager.setMembershipDirectFlow(response.getMembeshipDirectFlow())
                }
            }
            // This branch also stores display name and image, which the legacy and wrapped
            // branches do not.
            if (response is com.telmelia.android.models.newmodel.TemplateCommonMetaData) {
                preferencesManager.setAuthChecksum(response.getAuthChecksum())
                preferencesManager.setUserActionState(response.getUserActionState())
                preferencesManager.setCacheInterval(response.getCacheInterval())
                preferencesManager.setSelfChecksum(response.getSelfChecksum())
                preferencesManager.setPaidUser(response.isPaidUser())
                preferencesManager.setUserActivation(response.getUserActivation())
                preferencesManager.setWebserviceCachingCap(response.getWebserviceCachingCap())
                preferencesManager.setXmppBackgroundConnectionTimeout(response.getXmppBackgroundConnectionTimeout())
                preferencesManager.setAndroidChatLocalStorage(response.getAndroidChatLocalStorage())
                preferencesManager.setHavePhoto(response.getHavePhoto())
                preferencesManager.setFreeTextSearchEnabled(response.isFreeTextSearchEnabled())
                preferencesManager.setImpressionTracking(response.impressionTracking)
                preferencesManager.setFreeTextSearchTagEnabled(response.isFreeTextSearchTagEnabled())
                if (hasText(response.userReligion)) {
                    preferencesManager.setUserReligion(response.userReligion)
                }
                if (hasText(response.getSelfMtongue())) {
                    preferencesManager.setSelfMtongue(response.getSelfMtongue())
                }
                if (hasText(response.getSelfGender()) && isNullOrEmptyText(preferencesManager.getSelfGender())) {
                    preferencesManager.setSelfGender(response.getSelfGender())
                }
                if (hasText(response.getSelfUsername()) && isNullOrEmptyText(preferencesManager.getSelfUsername())) {
                    val username = response.getSelfUsername()!!
                    preferencesManager.setSelfUsername(username)
                }
                if (hasText(response.getSelfDisplayName())) {
                    preferencesManager.setSelfDisplayName(response.getSelfDisplayName())
                }
                if (hasText(response.getSelfImage())) {
                    preferencesManager.setSelfImage(response.getSelfImage())
                }
                preferencesManager.setChatBotFlag(response.getChatBotFlag())
                preferencesManager.setChatBotUrl(response.getChatBotUrl())
                preferencesManager.setCanVideoChat(response.canVideoChat)
                preferencesManager.setCommVideoChat(response.getCommVideoChat())
                preferencesManager.setCommVoiceCall(response.getCommVoiceCall())
                preferencesManager.setCommVideoTab(response.getCommVideoTab())
                preferencesManager.setVideoProfileEnable(response.isVideoProfileEnable())
                if (java.lang.Boolean.TRUE == response.getAndroidChatLocalStorage()) {
                    JSXMPPManager.getInstance().getStore().clear()
                    preferencesManager.resetChatSyncState()
                    preferencesManager.resetChatStorageState()
                }
                updateXmppLoginSwitch(response.getXmppLoginState())
                if (hasText(response.getMembeshipDirectFlow()) && !preferencesManager.getMembershipDirectFlow().equals(response.getMembeshipDirectFlow(), ignoreCase = true)) {
                    preferencesManager.setMembershipDirectFlow(response.getMembeshipDirectFlow())
                }
            }
            // The data model's type is checked before the cast, so the cast below cannot fail.
            // Mother tongue is not stored in this branch.
            if (response is BaseResponseModel<*> && response.getDataModel() is com.telmelia.android.models.newmodel.TemplateCommonMetaData) {
                val dataModel = response.getDataModel()
                val model = dataModel as com.telmelia.android.models.newmodel.TemplateCommonMetaData
                preferencesManager.setAuthChecksum(model.getAuthChecksum())
                preferencesManager.setUserActionState(model.getUserActionState())
                preferencesManager.setCacheInterval(model.getCacheInterval())
                preferencesManager.setSelfChecksum(model.getSelfChecksum())
                preferencesManager.setPaidUser(model.isPaidUser())
                preferencesManager.setUserActivation(model.getUserActivation())
                preferencesManager.setWebserviceCachingCap(model.getWebserviceCachingCap())
                preferencesManager.setXmppBackgroundConnectionTimeout(model.getXmppBackgroundConnectionTimeout())
                preferencesManager.setAndroidChatLocalStorage(model.getAndroidChatLocalStorage())
                preferencesManager.setHavePhoto(model.getHavePhoto())
                preferencesManager.setFreeTextSearchEnabled(model.isFreeTextSearchEnabled())
                preferencesManager.setImpressionTracking(model.impressionTracking)
                preferencesManager.setFreeTextSearchTagEnabled(model.isFreeTextSearchTagEnabled())
                if (hasText(model.userReligion)) {
                    preferencesManager.setUserReligion(model.userReligion)
                }
                if (hasText(model.getSelfGender()) && isNullOrEmptyText(preferencesManager.getSelfGender())) {
                    preferencesManager.setSelfGender(model.getSelfGender())
                }
                if (hasText(model.getSelfUsername()) && isNullOrEmptyText(preferencesManager.getSelfUsername())) {
                    val username = model.getSelfUsername()!!
                    preferencesManager.setSelfUsername(username)
                }
                preferencesManager.setChatBotFlag(model.getChatBotFlag())
                preferencesManager.setChatBotUrl(model.getChatBotUrl())
                preferencesManager.setCanVideoChat(model.canVideoChat)
                preferencesManager.setCommVideoChat(model.getCommVideoChat())
                preferencesManager.setCommVoiceCall(model.getCommVoiceCall())
                preferencesManager.setCommVideoTab(model.getCommVideoTab())
                preferencesManager.setVideoProfileEnable(model.isVideoProfileEnable())
                if (java.lang.Boolean.TRUE == model.getAndroidChatLocalStorage()) {
                    JSXMPPManager.getInstance().getStore().clear()
                    preferencesManager.resetChatSyncState()
                    preferencesManager.resetChatStorageState()
                }
                updateXmppLoginSwitch(model.getXmppLoginState())
                if (hasText(model.getMembeshipDirectFlow()) && !preferencesManager.getMembershipDirectFlow().equals(model.getMembeshipDirectFlow(), ignoreCase = true)) {
                    preferencesManager.setMembershipDirectFlow(model.getMembeshipDirectFlow())
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            JS.getInstance().factory.crashReporter.logException(e)
        }
    }
}
