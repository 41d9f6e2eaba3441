package com.telmelia.android.profiledetailv2.events

import com.telmelia.android.profilepage.events.Event

/**
 * The undo of a block from the profile page's notice: the profile is unblocked again.
 */
class UndoBlockEvent : Event()
