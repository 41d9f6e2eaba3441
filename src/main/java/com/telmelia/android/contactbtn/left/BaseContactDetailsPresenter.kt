/*
 * Base presenter for a ContactDetailsView; subclasses load contact details from ContactParams and
 * a string argument.
 */
package com.telmelia.android.contactbtn.left

import com.telmelia.android.buttonaction.ContactParams
import com.telmelia.android.mvp.BasePresenter

abstract class BaseContactDetailsPresenter : BasePresenter<ContactDetailsView>() {
    abstract fun loadContactDetails(paramHelper: ContactParams, param: String)
}
