/*
 * Declares PendingInterestsCal as an Event subclass that adds no members of its own.
 */
package com.telmelia.android.cal.pendinginterests

import com.telmelia.android.profilepage.events.Event

class PendingInterestsCal : Event()
