/*
 * Declares what the alternate contact activity asks of its presenter: load the contacts, react to
 * text edits, owner selection and dialog results, save and close. Implementations answer through
 * AlternateContactView.
 */
package com.telmelia.android.cal.alternateContacts

import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.models.AlternateContactsVO
import com.telmelia.android.mvp.BasePresenter
import com.telmelia.android.mvp.Presenter

abstract class AlternateContactPresenter : BasePresenter<AlternateContactView>(), Presenter<AlternateContactView> {
    abstract fun selectAlternateNumberOwner()

    abstract fun closeWithUrl(closeUrl: String?)

    abstract fun onIsdCodeChanged(code: String)

    abstract fun onPhoneNumberChanged(phNo: String)

    abstract fun loadAlternateContacts(altContacts: AlternateContactsVO?)

    abstract fun onEmailChanged(email: String?)

    /**
     * The returned Boolean passes through onFieldSelected back to the ListDialog.
     */
    abstract fun applyFieldValue(requestCode: Int, selectedValue: Int, fieldValue: FieldValue): Boolean

    abstract fun onSaveRequested()
}
