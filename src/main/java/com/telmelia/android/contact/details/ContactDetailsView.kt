/*
 * Callbacks the presenter uses to drive the sheet: progress, toasts, errors and closing.
 */
package com.telmelia.android.contact.details

import com.telmelia.android.mvp.MvpView

interface ContactDetailsView : MvpView {
    fun showToast(success: String?)
    fun hideProgress()
    fun finish()
    fun showProgress()
    fun showError(msg: String)
}
