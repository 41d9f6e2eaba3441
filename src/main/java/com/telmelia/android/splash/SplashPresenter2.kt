/*
 * Runs the splash-screen flow: it reads the logged-out flow from remote config, checks for a force
 * or soft upgrade, registers and verifies the device with retries, can log in from a handed-over
 * query string, and then picks the next screen. Navigation is gated by three shared flags: the
 * stored logged-out-flow-fetched flag, upgradeChecked and resumed. The remote-config callback and
 * every outcome of the upgrade check call navigateToHome, so only the call that comes once all
 * three hold goes on to the view. Device registration and verification share one RetryState
 * counter, capped at four, and re-enter themselves from their callbacks. Coroutines start on the
 * main dispatcher, and blocking work moves to IO.
 */
package com.telmelia.android.splash

import android.text.TextUtils
import com.google.gson.Gson
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.api.AppHelper
import com.telmelia.android.api.CrashReporter
import com.telmelia.android.api.StringResolver
import com.telmelia.android.api.TokenProvider
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.commonapihandler.NearByCitiesRepository
import com.telmelia.android.config.UrlConfigHolder
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.models.DeviceRegistrationModel
import com.telmelia.android.models.ForceUpgradeResponseTemplate
import com.telmelia.android.models.LoginModel
import com.telmelia.android.models.TemplateCommonMetaData
import com.telmelia.android.myjs.MyJsErrorMapper
import com.telmelia.android.network.JSRemoteConfig
import com.telmelia.android.splash.softupdate.SoftUpdateFetchPreferenceManager
import com.telmelia.android.utils.AppUtils2
import com.telmelia.android.utils.Logger2
import com.telmelia.android.utils.TimeUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.util.Calendar
import java.util.HashMap

/**
 * retryState holds both the retry counter and the auto-login query string. When it is null,
 * autoLogin returns at once, but registerDevice, verifyAppRegistration and incrementRetryCount
 * dereference it with !! and expect it to be set.
 */
class SplashPresenter2(
    private val preferencesManager: UserSessionStore,
    private val softUpdateFetchPreferenceManager: SoftUpdateFetchPreferenceManager,
    private val resourceResolver: StringResolver,
    private val reportSender: CrashReporter,
    private val androidUtils: AppHelper,
    private val networkManager: TokenProvider,
    private val splashApiManager: SplashApi,
    private val versionUpgradeApiManager: ForceUpgradeListener,
    private val softUpdatePreferencesManager: SoftUpdateStore,
    private val retryState: RetryState?,
) : SplashPresenter() {
    /**
     * Coroutines launched here start on the main thread, and any child that does disk or network
     * work is moved to Dispatchers.IO explicitly.
     */
    private val scope3 = CoroutineScope(Dispatchers.Main)
    /**
     * Every outcome of the force-upgrade check sets this to true: a null template, any response,
     * or an error. The check therefore cannot leave navigation blocked.
     */
    private var upgradeChecked = false
    /**
     * finishSplash only sets this flag. It does not navigate, so the move to the next screen waits
     * for the next navigateToHome call.
     */
    private var resumed = false
    /**
     * The value is passed unchanged to view.setProgress. It stays -1 unless the last upgrade
     * response had status "0" and reported an available upgrade.
     */
    private var navigationTarget = -1 // -1=none, 1=soft, 2=force

    /**
     * All three conditions must hold. For example, if the upgrade response arrives while the
     * remote-config callback is still pending, that navigateToHome returns early, and the later
     * callback's navigateToHome goes through.
     */
    private val isReadyToNavigate: Boolean
        get() {
            // This flag is stored in preferences. It is set either synchronously in
            // fetchRemoteLoggedOutFlow, when a flow is already held, or later in its callback.
            val loginInfoReady = preferencesManager.isLoggedOutFlowFetched()
            return loginInfoReady && upgradeChecked && resumed
        }

    fun setUpgradeChecked(upgradeChecked: Boolean) {
        this.upgradeChecked = upgradeChecked
    }

    /**
     * Starts the remote-config fetch and stores whatever flow is known at this point as the
     * applied one.
     */
    override fun showSplash() {
        saveLoggedOutFlow()
    }

    override fun showUpgradeDialog() {
        if (!isViewAttached) return

        // Offline, the view shows retry and nothing is sent. Online, a registered device reports
        // any unsent FCM id and moves on, while an unregistered one first starts the
        // register-and-verify chain.
        if (networkManager.isEnabled()) {
            if (preferencesManager.getDeviceInfo()?.isDeviceRegistered == true) {
                checkAndSendUnsentFcmIdToServer()
                proceedAfterAutoLogin()
            } else {
                registerDevice()
                view?.showError()
            }
        } else {
            view?.showRetry()
        }
    }

    override fun showForceUpgrade() {
        // When the fetch was recent and the user is logged in, the network check is skipped
        // entirely. The session counter is reset and the app is closed.
        if (softUpdateFetchPreferenceManager.isFetchedRecently()) {
            val loginInfo = preferencesManager.getUserLoginInfo()
            if (loginInfo != null && loginInfo.isUserLoggedIn) {
                preferencesManager.setSessionCounter(0)
                if (TextUtils.isEmpty(preferencesManager.getDeviceInfo()?.authKey)) {
                    JS.getInstance().factory.crashReporter
                        .logException(Exception("auth token is null in initVersionUpgrateRequest()"))
                }
                view?.closeApp()
                return
            }
        }

        versionUpgradeApiManager.checkForceUpgrade(object :
            ForceUpgradeListener.ForceUpgradeResultListener {
            override fun onForceUpgradeResponse(template: ForceUpgradeResponseTemplate?) {
                if (isViewAttached) {
                    // A missing template counts as no upgrade, so navigation goes ahead with the
                    // current navigationTarget.
                    if (template == null) {
                        setUpgradeChecked(true)
                        navigateToHome()
                        return
                    }
                    // Worked case: status "0", isUpgradeAvailable "Y", force not "Y",
                    // playStoreVersion "120" against app version 115. If shouldShowSoftUpdate
                    // agrees, the target is 1. With force "Y" the target is 2, whatever updateInfo
                    // holds.
                    var target = -1
                    if ("0" == template.responseStatusCode) {
                        saveUpgradeFlags(
                            template.flagAuto.toBoolean(),
                            template.flagManual.toBoolean(),
                            template.flagBehavioral.toBoolean(),
                            template.flagBehavioralReset.toBoolean()
                        )
                        if ("Y" == template.isUpgradeAvailable) {
                            if ("Y" == template.shouldForceUpgrade()) {
                                target = 2
                            } else if (template.updateInfo != null) {
                                val hasUpgrade = checkSoftUpdate(
                                    template.updateInfo!!.playStoreVersion,
                                    template.updateInfo!!.optionalUpgradeVersion
                                )
                                if (hasUpgrade) target = 1
                            }
                        }
                        // Only a status-"0" response records the fetch time that showForceUpgrade
                        // checks before its early close.
                        softUpdateFetchPreferenceManager.saveFetchTime()
                    }
                    // The target is written even for a non-zero status, which resets any earlier
                    // value to -1.
                    navigationTarget = target
                    setUpgradeChecked(true)
                    navigateToHome()
                }
            }

            // On error the current navigationTarget is kept, which is -1 unless an earlier
            // response set it.
            override fun onForceUpgradeError() {
                if (isViewAttached) {
                    setUpgradeChecked(true)
                    navigateToHome()
                }
            }
        })
    }

    override fun navigateToHome() {
        // Returns quietly until every gate flag is set, so the many callers can call it without
        // checking state.
        if (!isReadyToNavigate) return
        if (isViewAttached) {
            val loginInfo = preferencesManager.getUserLoginInfo()
            // A logged-in user goes on with the upgrade target. Anyone else gets the network-error
            // view, and the loader is hidden.
            if (loginInfo != null && loginInfo.isUserLoggedIn) {
                preferencesManager.setSessionCounter(0)
                if (TextUtils.isEmpty(preferencesManager.getDeviceInfo()?.authKey)) {
                    JS.getInstance().factory.crashReporter
                        .logException(Exception("auth token is null in navigateToHomeOrLoginActivity()"))
                }
                view?.setProgress(navigationTarget)
            } else {
                view?.showNetworkError()
                view?.hideLoader()
            }
        }
    }

    // ==================== SPLASH SCENARIO METHODS ====================

    override fun navigateToLogin() {
        if (!isViewAttached) return
        // sendPendingCommonApi and checkVersionUpgrade run on the main thread inside this
        // coroutine, and the splash counter is reset before the date check.
        scope3.launch {
            sendPendingCommonApi()
            checkVersionUpgrade()
            preferencesManager.setSplashCounter(0)

            // The two IO children below run at the same time and are not awaited. showError is
            // called before either of them finishes.
            if (androidUtils.isDateValid()) {
                preferencesManager.setRepeatAlarmUrl(
                    UrlConfigHolder.getUrlConfig().baseUrl + "/repeatAlarm"
                )
                view?.showError()

                launch(Dispatchers.IO) {
                    refreshAndroidUtils()
                    val t = Thread.currentThread()
                    Logger2.debug("Splash Improvement", t.name)
                }

                launch(Dispatchers.IO) {
                    AppUtils2.clearChatCache(JS.getInstance())
                    val t = Thread.currentThread()
                    Logger2.debug("Splash Improvement", t.name)
                }
            } else {
                // When the date is invalid, only the message is shown: no repeat-alarm URL is
                // stored and no IO work starts.
                view?.showMessage(resourceResolver.getString(R.string.date_incorrect_msg))
            }
        }
    }

    override fun requestPermissions() {
        checkAndSendUnsentFcmIdToServer()
    }

    override fun checkUpdate() {
        reportSender.trackScreen("Play Service Dialog")
    }

    override fun finishSplash() {
        resumed = true
    }

    // ==================== PRIVATE HELPERS ====================

    private fun proceedAfterAutoLogin() {
        if (!isViewAttached) return
        // autoLogin runs only for auto-login builds, but openHome is called in both cases once the
        // view is attached.
        if (androidUtils.isAutoLoginBuild()) {
            autoLogin()
        }
        view?.openHome()
    }

    private fun checkVersionUpgrade() {
        // A device with no stored info counts as version 0. For example, stored 110 and current
        // 112 sends a record, while equal or lower versions send nothing.
        val lastVersion =
            JS.getInstance().factory.userSessionStore.getDeviceInfo()?.appVersion ?: 0
        val currentVersion =
            JS.getInstance().factory.appHelper.getAppVersion()
        if (currentVersion > lastVersion) {
            sendVersionUpgradeRecord(lastVersion, currentVersion)
        }
    }

    private fun getLoggedOutFlow(): String {
        fetchRemoteLoggedOutFlow()
        // This reads preferences right after starting the fetch. It therefore returns the prefix
        // stored synchronously, or else the earlier stored value, and never the value from the
        // later callback.
        return preferencesManager.getLoggedOutFlow()
    }

    private fun autoLogin() {
        // auto-login runs only when a query string was handed over
        if (retryState == null || !CommonUtils.isNotEmpty(
                retryState.queryString
            )
        ) return

        val loginModel = LoginModel()
        val query = retryState.queryString
        Logger2.info("auton ", "query received")
        // The query is split on '&', and each part is split at its first '='. Keys are matched
        // case-insensitively after URL decoding. Unknown keys are ignored, and a repeated key
        // keeps its last value. For example, "username=a%40b&Gender=M" gives username "a@b" and
        // gender "M". URLDecoder also turns '+' into a space.
        val parts = query.split("&".toRegex()).toTypedArray()
        for (param in parts) {
            try {
                val i = param.indexOf("=")
                // skip parts without a key=value pair, e.g. after a trailing '&'
                if (i < 0) continue
                val key = param.substring(0, i)
                val decodedKey = URLDecoder.decode(key, "UTF-8")
                if (decodedKey.equals("AUTHCHECKSUM", ignoreCase = true)) {
                    val value = param.substring(i + 1)
                    loginModel.authChecksum = URLDecoder.decode(value, "UTF-8")
                } else if (decodedKey.equals("username", ignoreCase = true)) {
                    val value = param.substring(i + 1)
                    loginModel.username = URLDecoder.decode(value, "UTF-8")
                } else if (decodedKey.equals("lastUpdated", ignoreCase = true)) {
                    val value = param.substring(i + 1)
                    loginModel.lastUpdated = URLDecoder.decode(value, "UTF-8")
                } else if (decodedKey.equals("gender", ignoreCase = true)) {
                    val value = param.substring(i + 1)
                    loginModel.gender = URLDecoder.decode(value, "UTF-8")
                } else if (decodedKey.equals("GCM_REGISTER", ignoreCase = true)) {
                    val value = param.substring(i + 1)
                    loginModel.isGcmRegistered = URLDecoder.decode(value, "UTF-8")
                } else if (decodedKey.equals("notificationstatus", ignoreCase = true)) {
                    val value = param.substring(i + 1)
                    loginModel.notificationStatus = URLDecoder.decode(value, "UTF-8")
                } else if (decodedKey.equals("religion", ignoreCase = true)) {
                    val value = param.substring(i + 1)
                    val religion = URLDecoder.decode(value, "UTF-8")
                    loginModel.religion = religion
                }
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }
        }
        try {

            // When GCM_REGISTER is "0", the first stored registration id is reset against the auth
            // checksum. If no id is stored, nothing is sent.
            if ("0".equals(loginModel.isGcmRegistered, ignoreCase = true)) {
                val api =
                    JS.getInstance().factory.registrationCallback
                val fcmDbList =
                    JS.getInstance().factory.gcmDbRepository.getRegIdList()
                if (fcmDbList.size > 0) {
                    val fcmDb = fcmDbList[0]
                    api.onRegistrationIdReset(fcmDb?.regId, loginModel.authChecksum)
                }
            }

            val setNotificationOpUsercheck = true
            val notificationstatus = loginModel.notificationStatus
            val username = loginModel.username
            val lastUpdated = loginModel.lastUpdated
            val auth_checksum = loginModel.authChecksum
            val gender = loginModel.gender
            val contact_count = null

            // A missing username or gender throws here, and the outer catch swallows it, so login
            // details, religion and the gender clear are all skipped. Notifications count as
            // enabled unless the status is "N" in any case, so a missing status means enabled.
            preferencesManager.saveLoginDetails(
                username!!, lastUpdated, auth_checksum, gender!!, contact_count,
                !"N".equals(notificationstatus, ignoreCase = true), setNotificationOpUsercheck
            )

            preferencesManager.setReligion(loginModel.religion)
            if (CommonUtils.isEmpty(loginModel.religion)) {
                JS.getInstance().factory.eventTracker
                    .trackEvent("Auto Login", "Religion Null", "", null)
            }
            // This is reached only with a non-null gender, so it handles an empty value.
            // saveLoginDetails has already stored it, and this clears it again.
            if (TextUtils.isEmpty(loginModel.gender)) {
                preferencesManager.clearGender()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    private fun incrementRetryCount() {
        // Requires a non-null retryState. The count is shared by device registration and
        // verification.
        retryState!!.retryCount++
    }

    private fun refreshAndroidUtils() {
        androidUtils.registerAdvertisingId()
    }

    private fun checkAndSendUnsentFcmIdToServer() {
        scope3.launch {
            launch(Dispatchers.IO) {
                val api =
                    JS.getInstance().factory.registrationCallback
                val fcmDbList =
                    JS.getInstance().factory.gcmDbRepository.getRegIdList()
                // Only the first stored row is looked at, and only if it is non-null with
                // updatedToApi set to false. A cached sender id turns the call into a renewal.
                if (fcmDbList.size > 0 && fcmDbList[0]?.updatedToApi == false) {
                    val cachedSenderId = preferencesManager.getCachedSenderId()
                    if (CommonUtils.isEmpty(
                            cachedSenderId
                        )
                    ) {
                        api.onRegistrationId(fcmDbList[0]?.regId)
                    } else {
                        api.onRegistrationIdRenewed(fcmDbList[0]?.regId, cachedSenderId)
                    }
                }
            }
        }
    }

    private fun sendPendingCommonApi() {
        // The list of nearby cities is refreshed only for a logged-in user whose last common API
        // call is older than a day.
        if (preferencesManager.isLoggedIn() && TimeUtils.isOlderThanDay(
                preferencesManager.getLastCommonApiCallTime()
            )
        ) {
            NearByCitiesRepository().refresh()
        }
    }

    private fun sendVersionUpgradeRecord(lastVersion: Int, currentVersion: Int) {
        // Offline or logged-out launches send no record, and nothing is stored for them.
        if (!networkManager.isEnabled()) return
        if (!preferencesManager.isLoggedIn()) return

        val params = HashMap<String, String>().apply {
            put("PROFILEID", preferencesManager.getProfileID())
            put("LAST_VERSION", lastVersion.toString())
            put("UPDATED_VERSION", currentVersion.toString())
            put("REGISTRATION_ID", androidUtils.getAppVersion().toString())
        }

        splashApiManager.pushVersionUpgrade(
            params,
            object : SplashApi.TemplateMetaListener {
                // The current app version is stored as the last version only when the view is
                // still attached and the response is non-null. Errors are ignored.
                override fun onTemplateMetaLoaded(data: TemplateCommonMetaData?) {
                    if (isViewAttached && data != null) {
                        JS.getInstance().factory.userSessionStore
                            .setLastAppVersion(
                                JS.getInstance().factory.appHelper.getAppVersion()
                            )
                    }
                }

                override fun onTemplateMetaError(e: Throwable?) {
                    // Silent failure
                }
            }
        )
    }

    private fun registerDevice() {
        // The identifier sent is whatever androidUtils.encryptString returns for this fixed input.
        // A null result throws.
        val deviceId = androidUtils.encryptString("IDENTIFIER_SECRET_PLACEHOLDER")!!
        val params = HashMap<String, String>().apply {
            put("identifier", deviceId)
            put("rtype", "json")
        }

        // The cap is checked before each attempt, so with a count of 4 the request is not sent.
        // When the view is detached, this check is passed by and the request still goes out.
        if (retryState!!.retryCount >= 4 && isViewAttached) {
            val errors = resourceResolver.getStringArray(R.array.error_type)
            view?.showMessage(errors[1])
            return
        }

        splashApiManager.registerDevice(params, object : SplashApi.DeviceRegistrationListener {
            override fun onDeviceRegistered(data: DeviceRegistrationModel?) {
                if (isViewAttached) {
                    // A non-"0" or null response retries at once, with no delay. A status-"0"
                    // response with any other message ends the chain with no retry and no message.
                    if (data != null && "0" == data.responseStatusCode) {
                        if ("Auth Key Generated".equals(
                                data.responseMessage,
                                ignoreCase = true
                            )
                        ) {
                            if (TextUtils.isEmpty(data.authKey)) {
                                JS.getInstance()
                                    .factory.crashReporter
                                    .logException(Exception("auth token is null in generate api"))
                            }
                            verifyAppRegistration(data.authKey.orEmpty())
                        }
                    } else {
                        incrementRetryCount()
                        registerDevice()
                    }
                }
            }

            override fun onDeviceRegistrationError(e: Throwable?) {
                // The count is checked before it is incremented. For example, counts 0 to 3 each
                // retry, and at 4 the mapped error string is shown instead.
                if (retryState!!.retryCount >= 4) {
                    if (!isViewAttached) return
                    val errors = resourceResolver.getStringArray(R.array.error_type)
                    view?.showMessage(
                        errors[MyJsErrorMapper.instance.getErrorCode(e)]
                    )
                } else {
                    incrementRetryCount()
                    registerDevice()
                }
            }
        })
    }

    private fun verifyAppRegistration(authKey: String) {
        // This uses the same counter as registerDevice, so retries spent on registration leave
        // fewer for verification. Reaching the cap logs the event and shows the second error
        // string.
        if (retryState!!.retryCount >= 4) {
            JS.getInstance().factory.crashReporter
                .logException(Exception("verify retry over"))
            val errors = resourceResolver.getStringArray(R.array.error_type)
            view?.showMessage(errors[1])
            return
        }

        // The key sent is derived in three steps: decrypt authKey, reverse the result, then
        // encrypt it again. A null from decrypt or encrypt throws.
        val androidId = androidUtils.decryptString(authKey)!!
        val encodedId = androidUtils.reverseString(androidId)
        val deviceId = androidUtils.encryptString(encodedId)!!
        val params = HashMap<String, String>().apply {
            put("authKey", deviceId)
        }

        splashApiManager.registerDeviceWithTag(
            params,
            authKey,
            object : SplashApi.DeviceRegistrationTagListener {
                override fun onDeviceRegisteredWithTag(
                    data: DeviceRegistrationModel?,
                    tag: String?
                ) {
                    if (isViewAttached) {
                        if (data != null && "0" == data.responseStatusCode) {
                            if ("App Registration Verified".equals(
                                    data.responseMessage,
                                    ignoreCase = true
                                )
                            ) {
                                if (TextUtils.isEmpty(data.authKey)) {
                                    JS.getInstance()
                                        .factory.crashReporter
                                        .logException(Exception("auth token is null in verify time"))
                                }
                                if (TextUtils.isEmpty(authKey)) {
                                    JS.getInstance()
                                        .factory.crashReporter
                                        .logException(Exception("auth token is null callback"))
                                }
                                // On a verified registration the returned tag is saved with the
                                // registered flag, and then the auto-login and home path runs
                                // before the optional-upgrade view.
                                preferencesManager.setDeviceRegistered(true, tag)
                                proceedAfterAutoLogin()
                                view?.showOptionalUpgrade()
                            } else {
                                JS.getInstance()
                                    .factory.crashReporter
                                    .logException(Exception("verify with not zero"))
                            }
                        } else {
                            JS.getInstance()
                                .factory.crashReporter
                                .logException(Exception("verify retry " + Gson().toJson(data)))
                            incrementRetryCount()
                            // Retries use the tag returned by the callback as the authKey for the
                            // next attempt. A null tag throws here.
                            verifyAppRegistration(tag!!)
                        }
                    }
                }

                override fun onDeviceRegistrationWithTagError(e: Throwable?, tag: String?) {
                    if (isViewAttached) {
                        // The error path checks the cap only while the view is attached. A
                        // detached view ends the chain with no retry.
                        if (retryState!!.retryCount >= 4) {
                            JS.getInstance()
                                .factory.crashReporter
                                .logException(Exception("verify retry over"))
                            val errors = resourceResolver.getStringArray(R.array.error_type)
                            view?.showMessage(
                                errors[MyJsErrorMapper.instance.getErrorCode(e)]
                            )
                        } else {
                            incrementRetryCount()
                            verifyAppRegistration(tag!!)
                        }
                    }
                }
            }
        )
    }

    private fun checkSoftUpdate(playStoreVersion: String?, upgradeVersion: String?): Boolean {
        // An empty playStoreVersion counts as 0. For example, API "120" against app 115 defers to
        // shouldShowSoftUpdate, while "115" against 115 clears the stored soft-update state and
        // returns false.
        val latestVersion =
            if (!TextUtils.isEmpty(playStoreVersion)) playStoreVersion!!.toInt() else 0
        val currentVersionCode =
            JS.getInstance().factory.appHelper.getAppVersion()
        if (latestVersion > currentVersionCode && shouldShowSoftUpdate(upgradeVersion)) return true
        if (latestVersion == currentVersionCode) clearSoftUpdateState()
        return false
    }

    private fun shouldShowSoftUpdate(upgradeVersion: String?): Boolean {
        try {
            if (!TextUtils.isEmpty(upgradeVersion)) {
                val currentVersionOnApi = upgradeVersion!!.toInt()
                // A newer optional version from the API is stored, and the saved upgrade state is
                // reset, so the skip and shown-time limits start again for that version.
                val versionOnPref = softUpdatePreferencesManager.getOptionalUpgradeVersion()
                if (versionOnPref == 0) softUpdatePreferencesManager.setOptionalUpgradeVersion(
                    versionOnPref
                )
                if (currentVersionOnApi > versionOnPref) {
                    softUpdatePreferencesManager.setOptionalUpgradeVersion(currentVersionOnApi)
                    softUpdatePreferencesManager.resetUpgradeState()
                }
            }
            val skipCountFromPref = softUpdatePreferencesManager.getSkipCount()
            val lastTimeShown = softUpdatePreferencesManager.getLastUpgradeShownTime()
            val today = Calendar.getInstance()
            // Integer division drops partial days. A dialog shown 30 hours ago gives 1, and one
            // shown 20 hours ago gives 0.
            val dayDiff = (today.timeInMillis - lastTimeShown) / (1000 * 60 * 60 * 24)
            // This is true only when fewer than four skips are stored and the dialog was never
            // shown or was shown at least a full day ago. Any exception, such as a non-numeric
            // upgradeVersion, returns false.
            return skipCountFromPref < 4 && (lastTimeShown == 0L || dayDiff >= 1)
        } catch (e: Exception) {
            return false
        }
    }

    private fun clearSoftUpdateState() {
        softUpdatePreferencesManager.resetUpgradeState()
    }

    private fun saveUpgradeFlags(
        flagAuto: Boolean,
        flagManual: Boolean,
        behavioralFlag: Boolean,
        resetBehavioralFlag: Boolean
    ) {
        preferencesManager.setFlagAuto(flagAuto)
        preferencesManager.setFlagManual(flagManual)
        preferencesManager.setFlagBehavioral(behavioralFlag)
        // The reset runs after setFlagBehavioral, so a reset flag acts on the value that was just
        // written.
        if (resetBehavioralFlag) preferencesManager.resetFlagBehavioral()
    }

    private fun saveLoggedOutFlow() {
        preferencesManager.setAppliedLoggedOutFlow(getLoggedOutFlow())
    }

    private fun fetchRemoteLoggedOutFlow() {
        // A non-empty return means a flow is already held. It is stored and marked fetched right
        // away, before showSplash reads it back.
        val prefix = JSRemoteConfig.loggedOutFlow(object : ResultCallback2 {
            override fun onSettingChanged(loggedOutFlow: String, optInNewSetting: Boolean) {
                // store the value only when the callback reports a new one
                if (optInNewSetting) {
                    preferencesManager.setLoggedOutFlow(loggedOutFlow)
                    preferencesManager.setAppliedLoggedOutFlow(loggedOutFlow)
                }
                preferencesManager.setLoggedOutFlowFetched(true)
                navigateToHome()
            }
        })
        if (prefix.isNotEmpty()) preferencesManager.setLoggedOutFlow(prefix)
        // A flow Remote Config already holds (fetched at the app's start) gets no callback: it is fetched.
        if (prefix.isNotEmpty()) preferencesManager.setLoggedOutFlowFetched(true)
    }

    companion object

    class RetryState {
        /**
         * Both chains compare this with ">= 4", so each counter value from 0 to 3 allows one more
         * attempt.
         */
        var retryCount = 0
        @JvmField
        var queryString: String = ""
    }
}
