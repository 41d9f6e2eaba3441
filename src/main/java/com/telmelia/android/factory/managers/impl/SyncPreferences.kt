/*
 * Persists sync bookkeeping: flags marking a data set as needing an update, markers that a local
 * database was initialised, and two fetch timestamps that fall due again after six hours. Every
 * read and write reopens the preferences file and touches a single key. Writes use apply, except
 * setCityPincode, which commits. The trailing block of ToggleSettings overrides only forwards to
 * the methods above, so several interface names share one key, and a flag set through one name is
 * seen through the others.
 */
package com.telmelia.android.factory.managers.impl

import android.content.Context
import com.telmelia.android.api.ToggleSettings
import com.telmelia.android.utils.Logger2

/**
 * Every flag and timestamp is stored in the private preferences file "telmelia_sync_db". A
 * missing key reads as false or 0.
 */
class SyncPreferences(mContext: Context) : ToggleSettings {

    private val context = mContext


    /**
     * Due when never recorded or once six whole hours have passed; the integer division truncates,
     * so 5 h 59 min gives 5 and false while 6 h gives true.
     */
    override fun isStaticApiHitExpired(): Boolean {
        val lastHitTime = context.getSharedPreferences(
            "telmelia_sync_db",
            Context.MODE_PRIVATE
        ).getLong("static_api_hit", 0)
        if (lastHitTime == 0L) return true
        // If the clock moved back below the stored time, diff is negative and the check stays
        // false until real time catches up.
        val diff = System.currentTimeMillis() - lastHitTime
        val hours = diff / (1000 * 60 * 60)
        return hours >= 6
    }


    /**
     * Stores wall-clock millis, the value the expiry check subtracts from now; a failure is only
     * logged, leaving the fetch due.
     */
    override fun recordStaticApiHit() {
        try {
            val prefs = context.getSharedPreferences(
                "telmelia_sync_db",
                Context.MODE_PRIVATE
            )
            prefs.edit()
                .putLong("static_api_hit", System.currentTimeMillis())
                .apply()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The same six-hour rule applies on its own key, so the static and search-form fetches fall
     * due independently.
     */
    override fun isSearchFormHitExpired(): Boolean {
        val lastHitTime = context.getSharedPreferences(
            "telmelia_sync_db",
            Context.MODE_PRIVATE
        )
            .getLong("search_form_hit", 0L)
        if (lastHitTime == 0L) return true
        val diff = System.currentTimeMillis() - lastHitTime
        val hours = diff / (1000 * 60 * 60)
        return hours >= 6
    }

    override fun recordSearchFormHit() {
        try {
            context.getSharedPreferences(
                "telmelia_sync_db",
                Context.MODE_PRIVATE
            )
                .edit()
                .putLong("search_form_hit", System.currentTimeMillis())
                .apply()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Writing 0 instead of removing the key hits the zero check in isSearchFormHitExpired, so the
     * search-form fetch is due at once.
     */
    override fun clearSearchFormHit() {
        try {
            context.getSharedPreferences(
                "telmelia_sync_db",
                Context.MODE_PRIVATE
            )
                .edit()
                .putLong("search_form_hit", 0L)
                .apply()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Each flag getter returns false both for a missing key and when reading throws; each setter
     * only logs a failure.
     */
    override fun isJamaat(): Boolean {
        var isJamaat = false
        try {
            isJamaat =
                context.getSharedPreferences(
                    "telmelia_sync_db",
                    Context.MODE_PRIVATE
                ).getBoolean("jamaat", false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return isJamaat
    }

    override fun setJamaat(value: Boolean) {
        try {
            context.getSharedPreferences(
                "telmelia_sync_db",
                Context.MODE_PRIVATE
            ).edit()
                .putBoolean("jamaat", value).apply()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun isSubcaste(): Boolean {
        var isSubcaste = false
        try {
            isSubcaste =
                context.getSharedPreferences(
                    "telmelia_sync_db",
                    Context.MODE_PRIVATE
                ).getBoolean("subcaste", false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return isSubcaste
    }

    override fun setSubcaste(value: Boolean) {
        try {
            context.getSharedPreferences(
                "telmelia_sync_db",
                Context.MODE_PRIVATE
            ).edit()
                .putBoolean("subcaste", value).apply()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun isFeedback(): Boolean {
        var isFeedback = false
        try {
            isFeedback =
                context.getSharedPreferences(
                    "telmelia_sync_db",
                    Context.MODE_PRIVATE
                ).getBoolean("feedback", false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return isFeedback
    }

    override fun setFeedback(value: Boolean) {
        try {
            context.getSharedPreferences(
                "telmelia_sync_db",
                Context.MODE_PRIVATE
            ).edit()
                .putBoolean("feedback", value).apply()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun isEmployedIn(): Boolean {
        var isEmployedIn = false
        try {
            isEmployedIn = context.getSharedPreferences(
                "telmelia_sync_db",
                Context.MODE_PRIVATE
            ).getBoolean("employedIn", false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return isEmployedIn
    }

    /**
     * Writes the employedIn key read by isEmployedIn, not employedIn_upgrade, and logs the value
     * under the SPLASH tag.
     */
    override fun setUpgradeEmployedIn(value: Boolean) {
        try {
            context.getSharedPreferences(
                "telmelia_sync_db",
                Context.MODE_PRIVATE
            ).edit().putBoolean("employedIn", value).apply()
            Logger2.debug("SPLASH", "setUpgradeEmployedIn $value")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reads employedIn_upgrade, a key separate from employedIn and written only through
     * setEmployedInUpgrade.
     */
    override fun isEmployedInUpgrade(): Boolean {
        var isEmpInUpgrade = false
        try {
            isEmpInUpgrade = context.getSharedPreferences(
                "telmelia_sync_db",
                Context.MODE_PRIVATE
            )
                .getBoolean("employedIn_upgrade", false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return isEmpInUpgrade
    }

    override fun setEmployedInUpgrade(value: Boolean) {
        try {
            context.getSharedPreferences(
                "telmelia_sync_db",
                Context.MODE_PRIVATE
            ).edit().putBoolean("employedIn_upgrade", value).apply()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun isStateAndTopCity(): Boolean {
        var stateAndCity = false
        try {
            stateAndCity =
                context.getSharedPreferences(
                    "telmelia_sync_db",
                    Context.MODE_PRIVATE
                ).getBoolean("stateandtopcity", false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return stateAndCity
    }

    override fun setStateAndTopCity(value: Boolean) {
        try {
            context.getSharedPreferences(
                "telmelia_sync_db",
                Context.MODE_PRIVATE
            ).edit().putBoolean("stateandtopcity", value).apply()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun isCityPincode(): Boolean {
        var isCityPincode = false
        try {
            isCityPincode =
                context.getSharedPreferences(
                    "telmelia_sync_db",
                    Context.MODE_PRIVATE
                ).getBoolean("citypincode", false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return isCityPincode
    }

    override fun setCityPincode(value: Boolean) {
        try {
            context.getSharedPreferences(
                "telmelia_sync_db",
                Context.MODE_PRIVATE
            ).edit().putBoolean("citypincode", value).commit()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun isSubcastesCasteEquivalent(): Boolean {
        var isSubcastesCasteEquivalent = false
        try {
            isSubcastesCasteEquivalent =
                context.getSharedPreferences(
                    "telmelia_sync_db",
                    Context.MODE_PRIVATE
                ).getBoolean("subcastes_caste_equivalent", false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return isSubcastesCasteEquivalent
    }

    override fun setSubcastesCasteEquivalent(value: Boolean) {
        try {
            context.getSharedPreferences(
                "telmelia_sync_db",
                Context.MODE_PRIVATE
            ).edit().putBoolean("subcastes_caste_equivalent", value).apply()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The initialisation markers have no try/catch, so a failure reaches the caller; nothing here
     * ever resets them to false.
     */
    override fun markJsDbInitialised() {
        val prefs = context.getSharedPreferences(
            "telmelia_sync_db",
            Context.MODE_PRIVATE
        )
        val editor = prefs.edit()
        editor.putBoolean("is_js_db_initialised", true)
        editor.apply()
    }

    /**
     * Defaults to false, so a fresh install reads as not initialised.
     */
    override fun isJsDbInitialised() = context.getSharedPreferences(
        "telmelia_sync_db",
        Context.MODE_PRIVATE
    ).getBoolean("is_js_db_initialised", false)

    override fun isSearchFormDbInitialised(): Boolean =
        context.getSharedPreferences(
            "telmelia_sync_db",
            Context.MODE_PRIVATE
        ).getBoolean(
            "is_search_form_db_initialised", false
        )


    override fun markSearchFormDbInitialised() {
        val prefs =
            context.getSharedPreferences(
                "telmelia_sync_db",
                Context.MODE_PRIVATE
            )
        val editor = prefs.edit()
        editor.putBoolean("is_search_form_db_initialised", true)
        editor.apply()
    }

    override fun isOccGrouping(): Boolean {
        var isOccGrouping = false
        try {
            isOccGrouping =
                context.getSharedPreferences(
                    "telmelia_sync_db",
                    Context.MODE_PRIVATE
                ).getBoolean("occ_grouping", false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return isOccGrouping
    }

    override fun setOccGrouping(value: Boolean) {
        try {
            context.getSharedPreferences(
                "telmelia_sync_db",
                Context.MODE_PRIVATE
            ).edit().putBoolean("occ_grouping", value).apply()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // The splash loader's and the database helper's names for the flags above.
    // isSearchFormFetchDone and isStaticFetchDone answer whether that fetch is due (its six
    // hours have passed), which is how the splash loader's backup-flow checks read them.
    override fun isJsDbInitialized(): Boolean = isJsDbInitialised()
    override fun markJsDbInitialized() = markJsDbInitialised()
    override fun isSearchFormDbInitialized(): Boolean = isSearchFormDbInitialised()
    override fun markSearchFormDbInitialized() = markSearchFormDbInitialised()
    /**
     * State and top city pending share the stateandtopcity key, which markCitySyncRequired also
     * sets.
     */
    override fun isStateUpdatePending(): Boolean = isStateAndTopCity()
    override fun setStateUpdatePending(value: Boolean) = setStateAndTopCity(value)
    override fun isOccupationGroupingUpdatePending(): Boolean = isOccGrouping()
    override fun setOccupationGroupingUpdatePending(value: Boolean) = setOccGrouping(value)
    override fun isJamaatUpdatePending(): Boolean = isJamaat()
    override fun setJamaatUpdatePending(value: Boolean) = setJamaat(value)
    override fun isSubcasteUpdatePending(): Boolean = isSubcaste()
    override fun setSubcasteUpdatePending(value: Boolean) = setSubcaste(value)
    override fun isCityPincodeUpdatePending(): Boolean = isCityPincode()
    /**
     * Goes through setCityPincode, so this write commits synchronously too.
     */
    override fun setCityPincodeUpdatePending(value: Boolean) = setCityPincode(value)
    override fun isSubcasteCasteEquivalentUpdatePending(): Boolean = isSubcastesCasteEquivalent()
    override fun setSubcasteCasteEquivalentUpdatePending(value: Boolean) = setSubcastesCasteEquivalent(value)
    override fun isEmployedInUpdatePending(): Boolean = isEmployedIn()
    /**
     * setOccupationSyncRequired writes this same employedIn flag, so occupation and employed-in
     * pending cannot be told apart.
     */
    override fun setEmployedInUpdatePending(value: Boolean) = setUpgradeEmployedIn(value)
    override fun isFeedbackUpdatePending(): Boolean = isFeedback()
    override fun setFeedbackUpdatePending(value: Boolean) = setFeedback(value)
    /**
     * The general database-update flag is employedIn_upgrade, the key setStaticDataSyncRequired
     * sets.
     */
    override fun isDbUpdatePending(): Boolean = isEmployedInUpgrade()
    override fun isSearchFormFetchDone(): Boolean = isSearchFormHitExpired()
    /**
     * Recording the time makes isSearchFormFetchDone false for the next six hours.
     */
    override fun markSearchFormFetchDone() = recordSearchFormHit()
    override fun isStaticFetchDone(): Boolean = isStaticApiHitExpired()
    /**
     * Likewise, the static fetch reads as due again six hours after this.
     */
    override fun markStaticFetchDone() = recordStaticApiHit()

    /**
     * A pending search form makes its next fetch due at once; clearing the flag leaves the time
     * that the search-form fetch itself records.
     */
    override fun setSearchFormUpdatePending(value: Boolean) {
        if (value) clearSearchFormHit()
    }
    /**
     * The SyncRequired setters write the same keys as the UpdatePending ones, so
     * setJamaatSyncRequired(true) makes isJamaatUpdatePending() true.
     */
    override fun setJamaatSyncRequired(value: Boolean) = setJamaat(value)
    override fun setSubCasteSyncRequired(value: Boolean) = setSubcaste(value)
    override fun setCityPincodeSyncRequired(value: Boolean) = setCityPincode(value)
    override fun setFeedbackSyncRequired(value: Boolean) = setFeedback(value)
    /**
     * Static data sync sets employedIn_upgrade, which isDbUpdatePending reads.
     */
    override fun setStaticDataSyncRequired(value: Boolean) = setEmployedInUpgrade(value)
    override fun setOccupationSyncRequired(value: Boolean) = setUpgradeEmployedIn(value)
    override fun setSubcasteCasteEquivalentSyncRequired(value: Boolean) = setSubcastesCasteEquivalent(value)
    /**
     * Only ever sets the flag; clearing it goes through setStateUpdatePending(false) or
     * setStateAndTopCity(false).
     */
    override fun markCitySyncRequired() = setStateAndTopCity(true)

    companion object {
    }


}
