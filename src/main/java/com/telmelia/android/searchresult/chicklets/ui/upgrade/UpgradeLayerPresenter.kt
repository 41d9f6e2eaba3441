/*
 * Base presenter for the upgrade sheet. Subclasses implement fetchMembershipApi to load membership
 * data.
 */
package com.telmelia.android.searchresult.chicklets.ui.upgrade

import com.telmelia.android.mvp.BasePresenter

abstract class UpgradeLayerPresenter : BasePresenter<UpgradeLayerView>() {
    abstract fun fetchMembershipApi()
}
