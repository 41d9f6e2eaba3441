/*
 * Lists the calls the presenter makes into the alternate contact screen: show progress, show
 * messages, close the screen, fill the fields, and open the owner selection dialog.
 */
package com.telmelia.android.cal.alternateContacts

import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.mvp.MvpView

interface AlternateContactView : MvpView {
    fun showProgress()
    fun closeScreen()
    fun showSnackbar(msg: String?)
    fun setAlternateNumberOwner(owner: String?)
    fun showNumberOwnerDialog(items: List<FieldValue>?, selectedItem: String?)
    fun setPhoneNumber(phoneNumber: String?)

    fun hideProgress()
    fun setAlternateEmailText(alternateEmail: String?)
}
