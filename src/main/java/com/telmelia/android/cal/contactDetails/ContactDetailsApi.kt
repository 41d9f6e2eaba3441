/*
 * Declares the two network calls the contact-details presenter uses: a request to a given URL, and
 * a save of edited profile fields keyed by form name. Each call reports through its own onError
 * and onSuccess callback.
 */
package com.telmelia.android.cal.contactDetails

import com.telmelia.android.models.EditProfileSaveVO
import com.telmelia.android.models.contactbtnmanager.TemplateEOIMsg

interface ContactDetailsApi {
    interface TemplateCallback {
        fun onError(t: Throwable?)
        fun onSuccess(vo: TemplateEOIMsg?)
    }

    interface SaveCallback {
        fun onError(t: Throwable?)
        fun onSuccess(vo: EditProfileSaveVO?)
    }

    fun sendTemplateMessage(url: String?, callback: TemplateCallback)

    fun saveEditFields(fields: Map<String, String?>, callback: SaveCallback)

    companion object
}
