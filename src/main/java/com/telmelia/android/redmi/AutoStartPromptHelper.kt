/*
 * Decides whether the auto-start prompts should appear, using the device manufacturer and brand
 * plus flags and an app-open count read from the shared userSessionStore. It also records what the
 * user did with the prompt back into that same store. The Xiaomi prompt needs the prompt not
 * disabled and at least three app opens. The other-brand prompt stays due only until the store
 * reports it shown.
 */
package com.telmelia.android.redmi

import android.os.Build
import com.telmelia.android.activities.JS

class AutoStartPromptHelper private constructor() {
    /**
     * Inclusive threshold: an open count of 3 passes, and 2 does not.
     */
    private val requiredLaunches = 3
    private val settings = JS.getInstance().factory.userSessionStore
    private val hasReachedLaunchThreshold: Boolean
        private get() = settings.getAppOpenCount() >= requiredLaunches

    /**
     * Manufacturer is compared ignoring case, but the brand check is a case-sensitive substring.
     * So "oppo" matches BRAND "oppo" but not "OPPO", unless MANUFACTURER equals it ignoring case.
     */
    private fun matchesBrand(brand: String): Boolean {
        return Build.MANUFACTURER.equals(brand, ignoreCase = true) ||
                Build.BRAND.contains(brand)
    }

    private val isXiaomiDevice: Boolean
        private get() = matchesBrand("Xiaomi")

    private val isPromptAllowed: Boolean
        private get() = !settings.isAutoStartPromptDisabled()

    fun markPromptShown() {
        settings.setAutoStartPromptShown()
    }

    fun markAutoStartOpened() {
        settings.setAutoStartSettingsOpened()
    }

    fun markPromptDismissed() {
        settings.setAutoStartPromptDismissed()
    }

    fun markCrossClicked(){
        settings.setAutoStartCrossClicked()
    }

    fun shouldShowOtherBrandPrompt(): Boolean {
        // Any one matching brand qualifies; the result then depends only on the shown flag.
        if (matchesBrand("Letv") || matchesBrand("Honor") ||
                matchesBrand("oppo") || matchesBrand("vivo")) {
            if (!settings.isOtherBrandPromptShown()) {
                return true
            }
        }
        return false
    }

    fun shouldShowRedmiPrompt(): Boolean {
        return if (!isXiaomiDevice) {
            false
        } else isPromptAllowed && hasReachedLaunchThreshold
    }

    companion object {
        private val instance = AutoStartPromptHelper()
        fun getInstance(): AutoStartPromptHelper {
            return instance
        }
    }
}
