/*
 * Callbacks a feedback presenter uses to show progress, outcomes and dismissal.
 */
package com.telmelia.android.feedbackdialog.view

import com.telmelia.android.mvp.MvpView

interface FeedbackDialogView : MvpView {
    fun showProgress(message: String)
    fun dismissDialog()
    fun showSuccess(message: String?)
    fun showError(message: String)
}
