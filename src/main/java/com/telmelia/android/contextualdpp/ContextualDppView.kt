package com.telmelia.android.contextualdpp

import com.telmelia.android.mvp.MvpView

/**
 * Implemented by ContextualDppFragment. showErrorType uses errorType as an index into
 * R.array.error_type, so it must lie within that array. showMessage needs a non-null message.
 */
interface ContextualDppView : MvpView {
    /**
     * show content based on response
     */
    fun showDivergences(items: List<DivergenceItem>)

    /**
     * show progress bar while the query is being modified
     */
    fun showProgress()

    /**
     * hide progress bar when modifying the query is done
     */
    fun hideProgress()

    /**
     * disable the modify button if no divergences are selected
     */
    fun disableModifyButton()

    /**
     * enable the modify button when divergences get selected
     */
    fun enableModifyButton()

    /**
     * Dismiss contextual dpp sheet
     */
    fun dismissSheet()

    /**
     * Show a snackbar with a string
     */
    fun showMessage(message: String?)

    /**
     * Show the error snackbar with a string
     */
    fun showErrorType(errorType: Int)

    /**
     * Open the profile edit window
     */
    fun openProfileEdit()
}
