/*
 * Drives the notification settings screen by keeping a cached list of notification categories,
 * showing it through the view, and turning toggle actions into either a local preference change or
 * a network update. The sound category is built locally from the session store and kept at the
 * front of the list, and categories fetched from the server are appended after it. The presenter
 * passes itself as the callback to NotificationSettingsApi, so fetch and update results come back
 * through onSuccess and onError, which update the cache, the toggles and the progress indicator.
 * Turning off the OTHERS category first shows a warning dialog, and its answer comes back through
 * onWarningConfirmed or onWarningCancelled.
 */
package com.telmelia.android.notificationsettings

import com.telmelia.android.R
import com.telmelia.android.api.EventTracker
import com.telmelia.android.api.SpinnerFieldProvider
import com.telmelia.android.api.StringResolver
import com.telmelia.android.api.TokenProvider
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.config.ScreenNames
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.models.newmodel.TemplateCommonMetaData
import com.telmelia.android.myjs.MyJsErrorMapper
import com.telmelia.android.notificationsettings.network.NotificationSettingsApi
import com.telmelia.android.notificationsettings.model.NotificationCategory
import com.telmelia.android.notificationsettings.model.NotificationCategoryResponse
import com.telmelia.android.notificationsettings.model.NotificationCategoryStatusResponse

class NotificationSettingsPresenter2(
    mNetworkManager: TokenProvider,
    mSharedPreferenceManager: UserSessionStore,
    mApiManager: NotificationSettingsApi,
    mResourceResolver: StringResolver,
    spinnerFieldProvider: SpinnerFieldProvider?,
    mAnalyticsManager: EventTracker
) : NotificationSettingsPresenter(), NotificationSettingsApi.ResponseCallback<TemplateCommonMetaData> {
    
    private val networkManager: TokenProvider
    private val sharedPreferenceManager: UserSessionStore
    private val apiManager: NotificationSettingsApi
    private val resourceResolver: StringResolver
    /**
     * Created lazily by getSoundCategory and compared by identity in insertSoundCategory, so one
     * instance is reused across reloads.
     */
    private var soundCategory: NotificationCategory? = null
    private val analyticsManager: EventTracker
    /**
     * Cached list shown by the view; the sound category sits at index 0 and fetched categories
     * follow in server order.
     */
    private val categories: MutableList<NotificationCategory> = mutableListOf()
    /**
     * Set only after a successful category fetch, so loadCategories keeps fetching until one
     * succeeds.
     */
    private var categoriesLoaded: Boolean = false
    
    init {
        this.networkManager = mNetworkManager
        this.sharedPreferenceManager = mSharedPreferenceManager
        this.apiManager = mApiManager
        this.resourceResolver = mResourceResolver
        this.analyticsManager = mAnalyticsManager
    }
    
    
    private fun insertSoundCategory() {
        // The identity check against the cached sound instance keeps repeated loadCategories calls
        // from adding it twice.
        if (categories.none { it === soundCategory }) {
            categories?.add(0, getSoundCategory())
        }
    }
    
    private fun handleSoundToggle(key: String, enableNotification: Boolean): Boolean {
        // Sound is handled only on the device: the preference is saved and the cache and toggle
        // are updated with no network call, and true tells the caller to stop.
        if ("SOUND_NOTIFICATION".equals(key, ignoreCase = true)) {
            sharedPreferenceManager.setSoundEnabled(enableNotification)
            val category = getSoundCategory()
            category.isEnabled = enableNotification
            applyCategoryUpdate(category)
            return true
        }
        return false
    }
    
    // Returns the list size when no category matches the key
    private fun findCategoryIndex(key: String): Int {
        var index = 0
        categories?.let {
            for (category in it) {
                // Matching ignores case, so with categories SOUND_NOTIFICATION and OTHERS the key
                // "others" gives 1 and an unknown key gives 2.
                if (category.key.equals(key, ignoreCase = true)) return index else index++
            }
        }
        return index
    }
    
    private fun getSoundCategory(): NotificationCategory {
        if (soundCategory == null) {
            // The initial enabled state is read from the session store, which must not return null
            // here.
            soundCategory = NotificationCategory(resourceResolver.getString(R.string.notification_sound), "",
                    "SOUND_NOTIFICATION", sharedPreferenceManager.isSoundEnabled()!!)
        }
        return soundCategory!!
    }
    
    /**
     * Re-applies the cached isEnabled of a category to its toggle, so the view matches the cache
     * after a cancelled or failed change.
     */
    private fun notifyCategoryState(key: String) {
        val index = findCategoryIndex(key)
        if (isViewAttached) {
            val categoryState = categories?.get(index)
            if (categoryState?.isEnabled ?: false) {
                view?.enableCategoryToggle(key)
            } else {
                view?.disableCategoryToggle(key)
            }
        }
    }
    
    private fun showError(errorCode: Int) {
        if (isViewAttached) {
            // errorCode is used directly as an index into the error_type string array, so it must
            // fall within that array's bounds.
            val errorMsgs = resourceResolver.getStringArray(R.array.error_type)
            view?.showMessage(errorMsgs[errorCode])
        }
    }
    
    private fun showGenericError() {
        showError(4)
    }
    
    private fun trackAnalytics(screenName: String) {
        // Events are sent only when the ScreenNames.screenNames collection is non-empty.
        if (ScreenNames.screenNames.isNotEmpty()) {
            val loginInfo = sharedPreferenceManager.getUserLoginInfo()
            // Falls back to a fixed placeholder profile when no login info is stored; otherwise
            // the user's gender is sent.
            val profile = if (loginInfo == null) "Uregistered" else loginInfo.gender
            analyticsManager.trackEvent("Notification settings", screenName, profile, null)
        }
    }
    
    private fun applyCategoryUpdate(category: NotificationCategory) {
        // Only the enabled flag is copied onto the cached entry with the same key; the passed
        // object itself is not put in the list.
        categories[findCategoryIndex(category.key)]!!.isEnabled = category.isEnabled
        if (isViewAttached) {
            if (category.isEnabled) view?.enableCategoryToggle(category.key)
            else view?.disableCategoryToggle(category.key)
        }
        // The action name joins key and state, so disabling OTHERS gives "OTHERS_false".
        trackAnalytics(category.key + "_" + category.isEnabled)
    }
    
    private fun updateNotificationStatus(key: String, enableNotification: Boolean) {
        if (networkManager.isEnabled()) {
            view?.showProgress()
            val requestParams = hashMapOf<String, String>()
            // Both values go as strings, the flag as "true" or "false"; the same map comes back in
            // onError so the toggle for notificationKey can be restored.
            requestParams["enabled"] = enableNotification.toString()
            requestParams["notificationKey"] = key
            apiManager.updateCategoryStatus(requestParams, this)
        } else {
            showGenericError()
        }
    }
    
 
    override fun onWarningConfirmed() {
        updateNotificationStatus(NOTIFICATION_OTHERS, false)
    }
    
    override fun onWarningCancelled() {
        view?.hideProgress()
        notifyCategoryState(NOTIFICATION_OTHERS)
    }
    
    override fun disableCategory(key: String) {
        if (handleSoundToggle(key, false)) {
            return
        }
        // Disabling OTHERS is not sent at once; the warning dialog's answer arrives through
        // onWarningConfirmed or onWarningCancelled.
        if (NOTIFICATION_OTHERS.equals(key, ignoreCase = true)) {
            view?.showWarningDialog()
        } else {
            updateNotificationStatus(key, false)
        }
    }
    
    override fun enableCategory(key: String) {
        if (handleSoundToggle(key, true)) {
            return
        }
        updateNotificationStatus(key, true)
    }
    
    override fun loadCategories() {
        // The sound category is inserted and shown before the fetch so it appears even when the
        // fetch fails or the network is off.
        insertSoundCategory()
        view?.showCategories(categories)
        if (networkManager.isEnabled() && !categoriesLoaded) {
            view?.showProgress()
            apiManager.fetchCategories(this)
        } else if (!categoriesLoaded) {
            showGenericError()
        }
    }
    
    override fun onError(throwable: Throwable, requestType: Int, requestParams: Map<String, String>?) {
        if (isViewAttached) {
            view?.hideProgress()
            // The throwable is mapped to an index into the error_type array.
            showError(MyJsErrorMapper.instance.getErrorCode(throwable))
        }

        // requestType carries the responseCode the network callback received; for a failed update,
        // the key from the sent params is used to put that toggle back to its cached state.
        if (requestType == NotificationSettingsApi.REQ_NOTIFICATION_UPDATE && requestParams != null && isViewAttached) {
            val categoryKey: String? = requestParams.get("notificationKey")
            if (CommonUtils.isNotNullOrEmpty(categoryKey)) {
                notifyCategoryState(categoryKey!!)
            }
        }
    }
    
    override fun onSuccess(response: TemplateCommonMetaData?, requestType: Int) {
        if (isViewAttached) {
            view?.hideProgress()
            // A null body is reported only while the view is attached; when detached, the let
            // block below simply skips it.
            if (response == null) {
                showError(3)
                return
            }
        }
        response?.let { res ->
            if (res.isSuccessful) {
                if (NotificationSettingsApi.REQ_NOTIFICATION_CATEGORIES == requestType) {
                    categoriesLoaded = true
                    // The cast assumes a categories request always yields a
                    // NotificationCategoryResponse body.
                    val notificationCategoryResponse = res as NotificationCategoryResponse
                    if (!CommonUtils.isNullOrEmpty(notificationCategoryResponse.notificationStateInfoList)) {
                        // Fetched categories are appended after the sound category without
                        // clearing the list, which relies on categoriesLoaded preventing a second
                        // successful fetch.
                        categories?.addAll(notificationCategoryResponse.notificationStateInfoList!!)
                    }
                    if (isViewAttached) {
                        view?.showCategories(categories)
                    }
                } else if (NotificationSettingsApi.REQ_NOTIFICATION_UPDATE == requestType) {
                    val notificationCategoryResponse = res as NotificationCategoryStatusResponse
                    // The state returned by the server, not the requested one, is applied to the
                    // cache and the view.
                    notificationCategoryResponse.notificationCategoryStatus?.let(::applyCategoryUpdate)
                }
            } else {
                showError(3)
                if (NotificationSettingsApi.REQ_NOTIFICATION_UPDATE == requestType && isViewAttached) {
                    // Redrawing the whole cached list puts the rejected toggle back to its
                    // previous state.
                    view?.showCategories(categories)
                }
            }
        }
    }

    companion object {
        private const val NOTIFICATION_OTHERS = "OTHERS"
    }
}
