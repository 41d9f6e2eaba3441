/*
 * Defines the presenter contract that the activity calls: loading owner details and owner options,
 * handling close and save taps, and applying dialog selections. ContactDetailsView is its view
 * type.
 */
package com.telmelia.android.cal.contactDetails

import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.models.ContactOwnerDetailsVO
import com.telmelia.android.mvp.BasePresenter
import com.telmelia.android.mvp.Presenter

abstract class ContactDetailsPresenter : BasePresenter<ContactDetailsView>(),
    Presenter<ContactDetailsView> {

    abstract fun loadContactDetails(details: ContactOwnerDetailsVO?)

    abstract fun loadAlternateOwnerOptions()

    abstract fun loadPrimaryOwnerOptions()

    abstract fun onCloseClicked(url: String?)

    abstract fun onSaveClicked()

    abstract fun handleFieldSelected(type: Int, index: Int, value: FieldValue): Boolean
}
