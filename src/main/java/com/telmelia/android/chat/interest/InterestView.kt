package com.telmelia.android.chat.interest

import com.telmelia.android.chat.model.RealTimeChatContactModel
import com.telmelia.android.mvp.MvpView

/**
 * showList and showEmptyState are alternatives, chosen by whether the interest list is empty.
 */
interface InterestView : MvpView {

    /**
     * Shows a loading indicator.
     */
    fun showLoader()

    /**
     * Hides the loading indicator.
     */
    fun hideLoader()

    /**
     * Shows the interests list.
     */
    fun showList()

    /**
     * Shows the empty state view.
     */
    fun showEmptyState()

    /**
     * Updates the RecyclerView with the given list of interests.
     */

    fun showInterests(interests: List<RealTimeChatContactModel>)

    /**
     * Sets the interest count.
     */
    fun showInterestCount(interestCount: Int)

}
