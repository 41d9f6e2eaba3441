/*
 * View contract: showMembership receives fetched membership data, possibly null, and hideProgress
 * ends progress display.
 */
package com.telmelia.android.searchresult.chicklets.ui.upgrade

import com.telmelia.android.mvp.MvpView

interface UpgradeLayerView : MvpView {
    fun showMembership(membership: UpgradeMembership?)
    fun hideProgress()
}
