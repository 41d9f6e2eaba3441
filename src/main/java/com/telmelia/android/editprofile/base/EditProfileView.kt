/*
 * Contract the edit-profile presenter drives: enabling save, signalling completion, showing option
 * items and reporting errors.
 */
package com.telmelia.android.editprofile.base

import com.telmelia.android.edit.core.EditListingItem
import com.telmelia.android.mvp.MvpView

interface EditProfileView : MvpView {
    fun setSaveEnabled(enable: Boolean)
    fun onEditComplete()
    fun showOptions(showDialogLoadingComplete: Boolean, listingItems: Map<String, EditListingItem>?)
    fun showError(message: String?)
}
