/*
 * Lists what the presenter may ask of the screen: progress, number and owner texts, hiding the
 * alternate section, owner option dialogs, errors and closing. The option dialogs' label argument
 * carries the currently stored owner code.
 */
package com.telmelia.android.cal.contactDetails

import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.mvp.MvpView

interface ContactDetailsView : MvpView {

    fun showProgress()

    fun hideProgress()

    fun showPrimaryNumber(number: String?)

    fun showPrimaryOwner(text: String?)

    fun showAlternateNumber(number: String?)

    fun hideAlternateNumber()

    fun showAlternateOwner(text: String?)

    fun showAlternateOwnerOptions(options: List<FieldValue>?, label: String?)

    fun closeScreen()

    fun showError(message: String?)

    fun showPrimaryOwnerOptions(options: List<FieldValue>?, label: String?)
}
