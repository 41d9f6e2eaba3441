package com.telmelia.android.profiledetailv2.events

import com.telmelia.android.profilepage.events.Event

/**
 * The tap on the communication-history action of a profile page.
 */
class ComHistoryActionEvent : Event()
