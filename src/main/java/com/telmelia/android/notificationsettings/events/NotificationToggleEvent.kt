/*
 * Event carrying a notification type and whether it is now enabled.
 */
package com.telmelia.android.notificationsettings.events

import com.telmelia.android.profilepage.events.Event

class NotificationToggleEvent(val type: String, val isEnabled: Boolean) : Event()
