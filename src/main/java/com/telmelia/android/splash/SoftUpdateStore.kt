/*
 * Storage contract for soft-update prompt state; the empty companion lets callers attach extension
 * members to SoftUpdateStore.
 */
package com.telmelia.android.splash

interface SoftUpdateStore {
    fun getLastUpgradeShownTime(): Long
    fun getSkipCount(): Int
    fun getOptionalUpgradeVersion(): Int
    fun setOptionalUpgradeVersion(version: Int)
    fun resetUpgradeState()
    fun recordSkip()

    companion object
}
