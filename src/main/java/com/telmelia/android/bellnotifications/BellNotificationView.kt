/*
 * Callbacks the presenter drives on the screen: five category openers, photo-requests navigation
 * with two optional values, progress show and hide, a message, and count display.
 */
package com.telmelia.android.bellnotifications

import com.telmelia.android.mvp.MvpView
import com.telmelia.android.myjs.model.HamburgerDetails

interface BellNotificationView: MvpView {
    fun openJustJoined()
    fun openInterestsReceived()
    fun openFilteredInterests()
    fun openDeclinedInterests()
    fun openAcceptedMe()
    fun openPhotoRequests(stype: String?, linkType: String?)
    fun showProgress()
    fun hideProgress()
    fun showMessage(resource: String?)
    fun showHamburgerDetails(hamburgerDetails: HamburgerDetails)
}
