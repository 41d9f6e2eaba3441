package com.telmelia.android.utils.membership

/**
 * Names of the membership buttons the backend sends in a profile's messages (kundli, contact, name
 * touch points); the profile page compares a button's name against them.
 */
object MembershipButtons {
    private const val ASTRO_UPGRADE = "ASTRO_UPGRADE"

    @JvmStatic
    fun astroUpgradeName(): String = ASTRO_UPGRADE
}
