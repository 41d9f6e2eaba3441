/*
 * Lists the callbacks a presenter uses to drive the screen: list setup and row changes, progress,
 * match count, save and confirm dialogs, errors, filter responses, suggestions, and finishing with
 * a result message.
 */
package com.telmelia.android.recommendationrating.optioncategorylist

import com.telmelia.android.models.CalResponseVO
import com.telmelia.android.mvp.MvpView
import retrofit2.Response

interface CategoryListView : MvpView {
    fun showDppSuggestions(vo: CalResponseVO?)

    fun onFilterSettingsResponse(response: Response<*>?)

    fun setupRecyclerView()

    fun showProgress()

    fun notifyOptionChanged(changeType: Int, position: Int)

    fun showNoChangesDialog()

    fun returnResult(message: String?)

    fun showSaveDialog(initialCount: String?, finalCount: String?)

    fun showConfirmDialog(initialCount: String?, finalCount: String?)

    fun showError(errorCode: Int)

    fun setMatchCount(count: String?)

    fun hideProgress()
}
