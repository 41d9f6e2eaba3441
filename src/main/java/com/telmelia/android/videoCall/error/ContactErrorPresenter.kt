/*
 * Declares the actions the contact-error sheet forwards: the view-contact link, the close button,
 * the clickable text, and a freshly bound error model.
 */
package com.telmelia.android.videoCall.error

import com.telmelia.android.chat.model.ContactErrorModel
import com.telmelia.android.mvp.BasePresenter

abstract class ContactErrorPresenter : BasePresenter<ContactErrorView>() {
    abstract fun onViewContactClicked(receiverPid : String, actionKey : String)
    abstract fun onCloseClicked()
    abstract fun onClickableTextClicked()
    abstract fun onErrorModelLoaded(model : ContactErrorModel)
}
