package com.telmelia.android.api

/**
 * Sync flags for the static lookup tables: most pair an is/set method.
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
}
