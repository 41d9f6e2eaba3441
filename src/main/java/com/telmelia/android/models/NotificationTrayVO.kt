/*
 * Serializable holder of nullable visibility flags for notification tray sections, plus a
 * new-match count kept as a string.
 */
package com.telmelia.android.models

import java.io.Serializable

class NotificationTrayVO : Serializable {
    var isNotificationVisible: Boolean? = false
    var isNewMatchesVisible: Boolean? = false
    var isPhotoRequestsVisible: Boolean? = false
    var isMessagesVisible: Boolean? = false
    var newMatchesCount: String? = ""

    companion object {
        private const val serialVersionUID = 1L
    }
}
