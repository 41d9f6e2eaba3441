/*
 * Declares the callbacks a contact-error presenter drives on its view: toasts, progress, a login
 * prompt, and the contact action sheet to show.
 */
package com.telmelia.android.videoCall.error

import com.telmelia.android.buttonaction.ContactParams
import com.telmelia.android.models.contactbtnmanager.TemplateButtonsActions
import com.telmelia.android.mvp.MvpView

interface ContactErrorView : MvpView {
    fun showErrorToast(msg: String)

    fun hideProgress()

    fun showProgress()

    fun showInfoToast(msg: String)

    fun showLoginPrompt(forRedirection: String?)

    fun showContactAction(details: ContactParams,response : TemplateButtonsActions)
}
