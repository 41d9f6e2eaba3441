/*
 * Screen contract the suggestion presenter drives: displaying suggestion models, toggling their
 * visibility, and showing loading or no-network states.
 */
package com.telmelia.android.edit.common.dppsuggestion

import com.telmelia.android.presenter.EditProfileHost

interface DppSuggestionView : EditProfileHost {
    fun showSuggestions(models: MutableList<DppSuggestionModel>)
    fun setSuggestionVisibility(visibility: Int)
    fun hideLoading()
    fun showLoading()
    fun showNoNetwork()
}
