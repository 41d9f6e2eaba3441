/*
 * Contract for the contact-details presenter: a single SMS request driven by the fragment.
 */
package com.telmelia.android.contact.details

import com.telmelia.android.buttonaction.ContactParams as ParamsHelperClass
import com.telmelia.android.mvp.BasePresenter

abstract class ContactDetailsPresenter : BasePresenter<ContactDetailsView>() {
    abstract fun sendSmsRequest(paramHelper: ParamsHelperClass)
}
