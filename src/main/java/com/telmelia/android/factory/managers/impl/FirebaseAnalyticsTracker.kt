/*
 * Turns app events, screen views and user attributes into Firebase Analytics calls. Screen and
 * generic event names go through one cleanup chain: uppercase, trim, hyphens to spaces, whitespace
 * runs to underscores, then a cut to 25 characters. The cleaned screen or category becomes the
 * Firebase event name, and the other values go into a Bundle. logSelectContent and logViewItem use
 * Firebase's standard event names instead. The track methods only route to logEvent, logScreenView
 * or logDuration.
 */
package com.telmelia.android.factory.managers.impl

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.telmelia.android.activities.JS
import com.telmelia.android.api.EventTracker
import com.telmelia.android.factory.db.UserInfo
import com.telmelia.android.network.interceptors.UserInfoUtil
import com.telmelia.android.utils.AppLogger
import java.util.Locale
import java.util.regex.Pattern

internal class FirebaseAnalyticsTracker(context: Context?) : EventTracker {
    /**
     * A null context throws NullPointerException here, during construction.
     */
    private val firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(context!!)

    // Extension function for uppercase safely
    private fun String?.toUpperCaseSafe(): String =
        if (this.isNullOrBlank()) "" else uppercase(Locale.getDefault())

    // Extension function for replacing whitespace
    private fun String?.replaceWhitespace(): String =
        if (CommonUtils.hasText(this)) this!!.replace("\\s+".toRegex(), "_") else ""

    /**
     * Trims characters at or below space, then turns each "-" into a space, so " home-feed"
     * becomes "home feed".
     */
    private fun normalizeName(name: String?): String {
        if (!CommonUtils.hasText(name)) return ""
        val hyphenPattern = Pattern.compile("-")
        return hyphenPattern.matcher(name!!.trim { it <= ' ' }).replaceAll(" ")
    }

   /**
    * Caps names at 25 characters; a 30-character name keeps its first 25, and shorter ones are
    * returned unchanged.
    */
   private fun truncateName(name: String): String {
    return if (CommonUtils.hasText(name) && name.length > 25) {
        name.substring(0, 25)
    } else {
        name
    }
}

    /**
     * Applies the same transforms as logEvent, but the screen becomes the Firebase event name and
     * the category goes under "screen_name".
     */
    override fun logScreenView(screenName: String?, category: String?) {
        val userInfo = JS.getInstance().factory.userSessionStore.getUserLoginInfo()
        // With no login info the label is the literal "Uregistered", sent as "UREGISTERED".
        val gender = if (userInfo == null) "Uregistered" else userInfo.gender
        val gTag = normalizeName(category.toUpperCaseSafe()).replaceWhitespace()
        // Example: "chat-list view" becomes "CHAT-LIST VIEW", then "CHAT LIST VIEW", then
        // "CHAT_LIST_VIEW".
        val cTag = normalizeName(screenName.toUpperCaseSafe()).replaceWhitespace()
        val label = normalizeName(gender.toUpperCaseSafe()).replaceWhitespace()
        AppLogger.debugMessage("Firebase", "sendlog: ${truncateName(gTag)} ${truncateName(cTag)} ${truncateName(label)}")
        val bundle = Bundle()
        bundle.putString("screen_name", truncateName(gTag))
        bundle.putString("label", truncateName(label))
        val item = truncateName(cTag) 
        firebaseAnalytics.logEvent(item, bundle)
    }

    /**
     * value is accepted but never placed in the bundle.
     */
    override fun logEvent(
        eventName: String?,
        category: String?,
        label: String?,
        value: Long?
    ) {
        val gTag = normalizeName(eventName.toUpperCaseSafe()).replaceWhitespace()
        val cTag = normalizeName(category.toUpperCaseSafe()).replaceWhitespace()
        // A null label becomes "", which stays "" through the chain.
        val lTag = normalizeName((label ?: "").toUpperCaseSafe()).replaceWhitespace()
        AppLogger.debugMessage("Firebase", "sendlog: ${truncateName(gTag)} ${truncateName(cTag)} ${truncateName(lTag)}")

        val bundle = Bundle()
        bundle.putString("screen_name", truncateName(gTag))
        bundle.putString("label", truncateName(lTag))
        // The category is the Firebase event name, and eventName is stored under "screen_name".
        firebaseAnalytics.logEvent(truncateName(cTag), bundle)
    }
    override fun setUserProperties() {

        // Saved user info is read fresh on each call, then ten properties are written from it.
        val userInfo: UserInfo = UserInfoUtil().savedUserInfo
        AppLogger.debugMessage(UserInfoUtil.TAG_USER_PROPERTIES, userInfo.toString())
        firebaseAnalytics.setUserProperty("GENDER", userInfo.selfGender)
        firebaseAnalytics.setUserProperty("MOTHER_TONGUE", userInfo.selfMtongue)
        firebaseAnalytics.setUserProperty("CITY", userInfo.selfCity)
        firebaseAnalytics.setUserProperty("COUNTRY", userInfo.selfCountry)
        firebaseAnalytics.setUserProperty("INCOME",userInfo.selfIncome)
        firebaseAnalytics.setUserProperty("MARTIAL_STATUS", userInfo.selfMstatus)
        firebaseAnalytics.setUserProperty("AGE", userInfo.selfAge)
        firebaseAnalytics.setUserProperty("SUBSCRIPTION", userInfo.selfSubscription)
        firebaseAnalytics.setUserProperty("RELIGION", userInfo.selfReligion)
        firebaseAnalytics.setUserProperty("REG_SOURCE", userInfo.userRegistrationChannel)

    }

    /**
     * Records nothing, so trackTiming and trackDuration, which route here, send no Firebase event.
     */
    override fun logDuration(metric: String?, milliseconds: Long) {
    }

    override fun logCount(eventName: String?, count: Long) {
    }

    override fun logViewItem(category: String?) {
        val cTag = normalizeName(category.toUpperCaseSafe()).replaceWhitespace()
        val bundle = Bundle()
        // The category is cleaned here but not cut to 25 characters.
        bundle.putString("item_category", cTag)
        val EVENT_VIEW_ITEM = "view_item"
        firebaseAnalytics.logEvent(EVENT_VIEW_ITEM, bundle)
    }

    override fun logSelectContent(contentType: String, action: String) {
        val bundle = Bundle()
        // Both values go out as given; only the debug log line below is truncated.
        bundle.putString("item_id", action)
        bundle.putString("content_type", contentType)
        firebaseAnalytics.logEvent("select_content", bundle)
        AppLogger.debugMessage("Firebase", "sendlog: ${truncateName(contentType)} ${truncateName(action)}")
    }

    /**
     * Label and value are null, so the "label" entry is an empty string.
     */
    override fun trackEvent(category: String, action: String) = logEvent(category, action, null, null)

    override fun trackEvent(category: String?, action: String?, label: String?, value: Long?) =
        logEvent(category, action, label, value)

    override fun trackEventWithLabel(category: String, action: String, label: String, value: Long?) =
        logEvent(category, action, label, value)

    /**
     * A null category cleans to "", so "screen_name" is sent empty.
     */
    override fun trackScreen(screenName: String) = logScreenView(screenName, null)

    override fun trackTiming(category: String, durationMs: Long) = logDuration(category, durationMs)

    /**
     * The action serves as both the event name and the category.
     */
    override fun trackAction(action: String, label: String) = logEvent(action, action, label, null)

    override fun trackDuration(screenName: String, durationMs: Long) = logDuration(screenName, durationMs)

    /** Firebase keeps no per-tracker state, so there is nothing to clear. */
    override fun clear() {}

    companion object
    
}
