package com.telmelia.android.chat.interest

import com.telmelia.android.chat.model.RealTimeChatContactModel
import com.telmelia.android.mvp.BasePresenter
import com.telmelia.android.mvp2.ErrorEvent

/**
 * Contract for the interest screen, driving InterestView's loader, list and empty state.
 */
abstract class InterestPresenter : BasePresenter<InterestView>() {

    /**
     * Initialize the presenter with necessary data.
     */
    abstract fun initialize()

    /**
     * Tracks a visit to the interest section.
     */
    abstract fun trackInterestSection(showMessages: Boolean)

    /**
     * Update the interests list.
     */
    abstract fun onInterestsUpdated(updatedInterests: List<RealTimeChatContactModel>)

    /**
     * Handle the result of an action.
     */
    abstract fun onActionResult(event: ErrorEvent?)
}
