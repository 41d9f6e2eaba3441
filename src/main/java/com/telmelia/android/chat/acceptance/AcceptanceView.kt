package com.telmelia.android.chat.acceptance

import com.telmelia.android.chat.model.RealTimeChatContactModel
import com.telmelia.android.permission.base.PermissionView

/**
 * Screen operations driven by the acceptance presenter. Permission checks and cards come from
 * PermissionView.
 */
interface AcceptanceView : PermissionView {
    fun hideProgress()
    fun hideEmptyState()

    fun showPermissionPrompt()

    fun showAcceptanceList(acceptances: List<RealTimeChatContactModel?>?)
    fun showAcceptances()
    fun showContentCard()

    fun showNoNetwork()
    fun showLoginRequired()
}
