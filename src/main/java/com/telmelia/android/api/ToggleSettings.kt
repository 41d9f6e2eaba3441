package com.telmelia.android.api

/**
 * The static-data sync flags and fetch times that SyncPreferences keeps in "telmelia_sync_db":
 * one pending flag per lookup table that must be fetched again, and the time of the last static
 * and search-form fetch (a fetch counts as due six hours after the last one).
 */
interface ToggleSettings {
    fun isStaticApiHitExpired(): Boolean
    fun recordStaticApiHit()
    fun isSearchFormHitExpired(): Boolean
    fun recordSearchFormHit()
    fun clearSearchFormHit()
    fun isJamaat(): Boolean
    fun setJamaat(value: Boolean)
    fun isSubcaste(): Boolean
    fun setSubcaste(value: Boolean)
    fun isFeedback(): Boolean
    fun setFeedback(value: Boolean)
    fun isEmployedIn(): Boolean
    fun setUpgradeEmployedIn(value: Boolean)
    fun isEmployedInUpgrade(): Boolean
    fun setEmployedInUpgrade(value: Boolean)
    fun isStateAndTopCity(): Boolean
    fun setStateAndTopCity(value: Boolean)
    fun isCityPincode(): Boolean
    fun setCityPincode(value: Boolean)
    fun isSubcastesCasteEquivalent(): Boolean
    fun setSubcastesCasteEquivalent(value: Boolean)
    fun markJsDbInitialised()
    fun isJsDbInitialised(): Boolean
    fun isSearchFormDbInitialised(): Boolean
    fun markSearchFormDbInitialised()
    fun isOccGrouping(): Boolean
    fun setOccGrouping(value: Boolean)

    // The names the splash loader uses for the flags above.
    fun isJsDbInitialized(): Boolean
    fun markJsDbInitialized()
    fun isSearchFormDbInitialized(): Boolean
    fun markSearchFormDbInitialized()
    fun isStateUpdatePending(): Boolean
    fun setStateUpdatePending(value: Boolean)
    fun isOccupationGroupingUpdatePending(): Boolean
    fun setOccupationGroupingUpdatePending(value: Boolean)
    fun isJamaatUpdatePending(): Boolean
    fun setJamaatUpdatePending(value: Boolean)
    fun isSubcasteUpdatePending(): Boolean
    fun setSubcasteUpdatePending(value: Boolean)
    fun isCityPincodeUpdatePending(): Boolean
    fun setCityPincodeUpdatePending(value: Boolean)
    fun isSubcasteCasteEquivalentUpdatePending(): Boolean
    fun setSubcasteCasteEquivalentUpdatePending(value: Boolean)
    fun isEmployedInUpdatePending(): Boolean
    fun setEmployedInUpdatePending(value: Boolean)
    fun isFeedbackUpdatePending(): Boolean
    fun setFeedbackUpdatePending(value: Boolean)
    fun isDbUpdatePending(): Boolean
    fun isSearchFormFetchDone(): Boolean
    fun markSearchFormFetchDone()
    fun isStaticFetchDone(): Boolean
    fun markStaticFetchDone()
    fun setSearchFormUpdatePending(value: Boolean)

    // The names the static-data database helper uses when an upgrade marks tables for sync.
    fun setJamaatSyncRequired(value: Boolean)
    fun setSubCasteSyncRequired(value: Boolean)
    fun setCityPincodeSyncRequired(value: Boolean)
    fun setFeedbackSyncRequired(value: Boolean)
    fun setStaticDataSyncRequired(value: Boolean)
    fun setOccupationSyncRequired(value: Boolean)
    fun setSubcasteCasteEquivalentSyncRequired(value: Boolean)
    fun markCitySyncRequired()
}
