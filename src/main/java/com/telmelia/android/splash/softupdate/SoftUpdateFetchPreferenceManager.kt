package com.telmelia.android.splash.softupdate

import android.content.Context
import android.content.SharedPreferences

/**
 * Remembers when the splash last fetched the version-upgrade answer, so that a start within a day of it skips
 * the check.
 */
class SoftUpdateFetchPreferenceManager(context: Context) {
    private val prefs: SharedPreferences =
        context.getSharedPreferences(PREF_SOFT_UPDATE_FETCH, Context.MODE_PRIVATE)

    fun saveFetchTime() {
        prefs.edit().putLong(KEY_LAST_FETCH_TIME, System.currentTimeMillis()).apply()
    }

    fun isFetchedRecently(): Boolean {
        val last = prefs.getLong(KEY_LAST_FETCH_TIME, 0L)
        return last != 0L && System.currentTimeMillis() - last < FETCH_INTERVAL_MS
    }

    private companion object {
        const val PREF_SOFT_UPDATE_FETCH = "soft_update_fetch_pref"
        const val KEY_LAST_FETCH_TIME = "KEY_LAST_FETCH_TIME"
        const val FETCH_INTERVAL_MS = 24L * 60 * 60 * 1000
    }
}
