/*
 * Abstract presenter contract for the notification screen, tied to BellNotificationView: one
 * method per category click, plus loadNotifications, which fetches the counts.
 */
package com.telmelia.android.bellnotifications

import com.telmelia.android.mvp.BasePresenter

abstract class BellNotificationPresenter : BasePresenter<BellNotificationView>(BellNotificationView::class.java) {
    abstract fun openJustJoined()
    abstract fun openInterestsReceived()
    abstract fun openFilteredInterests()
    abstract fun openDeclinedInterests()
    abstract fun openAcceptedMe()
    abstract fun openPhotoRequests()
    abstract fun loadNotifications(notificationKey: String?, messageId: String?, responseTracking: String?)
}
