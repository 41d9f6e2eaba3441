/*
 * Screen actions the contact details presenter calls: progress, errors, contact sections, a
 * redirect and finish.
 */
package com.telmelia.android.contactbtn.left

import com.telmelia.android.models.contactbtnmanager.TemplateButtonsActions
import com.telmelia.android.mvp.MvpView

interface ContactDetailsView : MvpView {

    fun showProgress()

    fun showError(msg: String?)

    fun hideProgress()

    fun showContactSections(response: TemplateButtonsActions)

    fun showRedirect(url: String?)

    fun finish()
}
