package com.telmelia.android.profiledetailv2.events

import com.telmelia.android.profilepage.events.Event

/**
 * The undo of an unblock from the profile page's notice: the profile is blocked again.
 */
class UndoUnblockEvent : Event()
