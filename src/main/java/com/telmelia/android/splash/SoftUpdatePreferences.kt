/*
 * Persists soft-update prompt state in a private SharedPreferences file: the skip count, when the
 * prompt was last skipped, and the last optional upgrade version. Every getter returns 0 for a
 * missing key, and every setter saves through Editor.apply(), which writes in the background.
 */
package com.telmelia.android.splash

import android.content.Context
import android.content.SharedPreferences

class SoftUpdatePreferences(context: Context) : SoftUpdateStore {
    private val prefs: SharedPreferences =
        context.getSharedPreferences(PREF_SOFTUPDATE, Context.MODE_PRIVATE)

    override fun getLastUpgradeShownTime(): Long =
        prefs.getLong(KEY_LAST_TIME_UPGRADE_SHOWN, 0L)

    override fun getSkipCount(): Int =
        prefs.getInt(KEY_SKIP_COUNT, 0)

    override fun getOptionalUpgradeVersion(): Int =
        prefs.getInt(KEY_LAST_OPTIONAL_UPGRADE_VERSION, 0)

    override fun setOptionalUpgradeVersion(version: Int) {
        prefs.edit().apply {
            putInt(KEY_LAST_OPTIONAL_UPGRADE_VERSION, version)
            // Inside this block, apply() resolves to the Editor's own method rather than Kotlin's
            // scope function, so the edit is saved.
            apply()
        }
    }

    /**
     * Zeroes the skip count and last-shown time but keeps the stored optional upgrade version.
     */
    override fun resetUpgradeState() {
        prefs.edit().apply {
            putInt(KEY_SKIP_COUNT, 0)
            putLong(KEY_LAST_TIME_UPGRADE_SHOWN, 0L)
            apply()
        }
    }

    override fun recordSkip() {
        prefs.edit().apply {
            // Reads the saved count, not the pending edit, so a stored 2 becomes 3, stamped with
            // the current epoch milliseconds.
            val count = prefs.getInt(KEY_SKIP_COUNT, 0) + 1
            putInt(KEY_SKIP_COUNT, count)
            putLong(KEY_LAST_TIME_UPGRADE_SHOWN, System.currentTimeMillis())
            apply()
        }
    }

    private companion object {
        const val PREF_SOFTUPDATE = "soft_update_pref"
        const val KEY_SKIP_COUNT = "KEY_SKIP_COUNT"
        const val KEY_LAST_TIME_UPGRADE_SHOWN = "KEY_LAST_TIME_UPGRADE_SHOWN"
        const val KEY_LAST_OPTIONAL_UPGRADE_VERSION = "KEY_LAST_OPTIONAL_UPGRADE_VERSION"
    }
}
