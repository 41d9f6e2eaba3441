package com.telmelia.android.chat.acceptance

import com.telmelia.android.chat.model.RealTimeChatContactModel
import com.telmelia.android.mvp2.ErrorEvent
import com.telmelia.android.permission.base.PermissionPresenter

/**
 * Presenter contract for the accepted-contacts tab. Permission handling is inherited from
 * PermissionPresenter.
 */
abstract class AcceptancePresenter : PermissionPresenter<AcceptanceView>() {

    abstract fun onResume()

    abstract fun onConnectionChanged(event: ErrorEvent?)

    abstract fun onPermissionsRequired()

    abstract fun onRetryRequested()

    abstract fun onAcceptancesUpdated(updatedAcceptances: List<RealTimeChatContactModel?>)
}
