/*
 * Defines two asynchronous contact requests. Each one reports back only through its own listener:
 * success brings the TemplateButtonsActions from the response, and failure brings a Throwable. The
 * Throwable is null when the response carried no body.
 */
package com.telmelia.android.contact

import com.telmelia.android.buttonaction.ContactParams
import com.telmelia.android.models.contactbtnmanager.TemplateButtonsActions

interface ContactDataSource {
    fun fetchContactDetails(contactInterface: ContactParams, from: String, listener: ContactDetailsListener)
    fun sendContactToMobile(contactInterface: ContactParams, listener: SendContactListener)

    interface ContactDetailsListener {
        fun onContactDetailsSuccess(buttonsActions: TemplateButtonsActions)
        fun onContactDetailsError(error: Throwable?)
    }

    interface SendContactListener {
        fun onSendContactSuccess(buttonsActions: TemplateButtonsActions)
        fun onSendContactError(error: Throwable?)
    }
}
