/*
 * Display callbacks the DPP suggestion presenter drives, covering counts, groups, progress, errors
 * and request outcomes.
 */
package com.telmelia.android.dppsuggestion

import com.telmelia.android.models.DppSuggestionResponse
import com.telmelia.android.mvp.MvpView

interface DppSuggestionView : MvpView {
    fun setDppCount(count: String?)

    fun setMatchCount(matchCount: String?)

    fun setSearchId(searchId: String?)

    fun showCurrentMatchCount(matchCount: String?)

    /**
     * Receives the groups from the initial response, while refreshDppGroups receives those from a
     * reload; either array may be empty.
     */
    fun showDppGroups(dppGroups: Array<out DppSuggestionResponse.DppGroup?>)

    fun showEmptyState()

    fun showErrorCode(errorCode: Int)

    fun showMessage(message: String?)

    fun showPreviousMatchCount(matchCount: String?)

    fun showProgress()

    fun hideProgress()

    fun showRequestSuccess()

    fun refreshDppGroups(dppGroups: Array<out DppSuggestionResponse.DppGroup?>)
}
