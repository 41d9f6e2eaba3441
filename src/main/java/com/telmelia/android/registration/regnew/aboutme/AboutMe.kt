/*
 * Holds the about-me registration answers as string entries in the inherited key map, checks the
 * free-text description against a minimum size, and turns it into request parameters. When the
 * skippable entry is "Y", a missing description becomes an empty string and validation is
 * bypassed. The setters must run before validate or buildParams, which read the same entries.
 */
package com.telmelia.android.registration.regnew.aboutme

import android.net.Uri
import com.telmelia.android.activities.JS
import com.telmelia.android.registration.commons.NamedValue
import com.telmelia.android.registration.commons.StringKeyMap
import java.util.StringTokenizer

class AboutMe : StringKeyMap() {
    
    fun setAboutYourself(yourself: String?) {
        put("yourinfo", yourself)
    }

    fun setHelpTracking(tracking: String?) {
        put("KEY_ABOUTME_TEMP_HELP_TRACKING", tracking)
    }

    private fun getHelpTracking(): String? {
        return get("KEY_ABOUTME_TEMP_HELP_TRACKING")
    }

    fun setSaveSuccessful(saved: Boolean) {
        put("save_successful_4", if (saved) "Y" else "N")
    }

    fun getSkippable(): String? {
        return get("KEY_ABOUTME_SKIPPABLE")
    }

    fun setSkippable(skippable: String?) {
        put("KEY_ABOUTME_SKIPPABLE", skippable)
    }

    fun getAboutYourself(): String? {
        // When skippable, a missing description becomes "" instead of null.
        return if ("Y".equals(getSkippable(), ignoreCase = true)) {
            get("yourinfo") ?: ""
        } else {
            get("yourinfo")
        }
    }

    private fun countWords(st: String?): Int {
        return if (st.isNullOrEmpty()) {
            0
        } else {
            // StringTokenizer splits on whitespace, so "  a  b " counts 2 words.
            StringTokenizer(st).countTokens()
        }
    }

    fun validate(): List<NamedValue> {
        val yourinfo = getAboutYourself()
        val errors = ArrayList<NamedValue>()
        // Skippable or absent text yields an empty error list.
        if ("Y".equals(getSkippable(), ignoreCase = true) || yourinfo == null) {
            return errors
        }
        
        // Trim control characters and spaces, then collapse runs of spaces
        val trimmedInfo = yourinfo.trim { it <= ' ' }
        val cleanWhitespace = trimmedInfo.replace(Regex(" +"), " ")
        
        if ((cleanWhitespace.length < 100) && (countWords(yourinfo) < 25)) {
            errors.add(NamedValue("yourinfo", "For the benefit of your matches, please write about yourself in at least 25 words."))
        }
        return errors
    }

    fun buildParams(): Map<String, String> {
        val params = HashMap<String, String>()
        val encodedInfo = Uri.encode(getAboutYourself())
        params["reg[yourinfo]"] = encodedInfo
        // Tracking is sent only when set and the session's template delay is not -1.
        if (getHelpTracking() != null && JS.getInstance().factory.sessionManager.getAboutMeTemplateDelay() != -1L) {
            params["reg[aboutmetpltracking]"] = getHelpTracking().toString()
        }
        return params
    }
}
