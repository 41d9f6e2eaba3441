/*
 * Calls a presenter makes on the edit screen: save button state, completion, edit values and
 * messages.
 */
package com.telmelia.android.mvp.base

import com.telmelia.android.edit.core.EditListingItem

interface EditProfileView {

    fun setSaveEnabled(enable: Boolean)

    fun onEditComplete()

    fun showEditValues(show: Boolean, editValues: Map<String, EditListingItem>?)

    fun showMessage(message: String?)
}
