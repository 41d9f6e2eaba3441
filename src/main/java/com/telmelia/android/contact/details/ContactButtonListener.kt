/*
 * Receives the contact button data of whichever row was tapped.
 */
package com.telmelia.android.contact.details

import com.telmelia.android.models.contactbtnmanager.TemplateButtonViewDetails

interface ContactButtonListener {
    fun onContactButtonClick(buttonsData: TemplateButtonViewDetails)
}
