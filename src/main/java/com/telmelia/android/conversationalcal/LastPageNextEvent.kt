/*
 * An empty event that makes the activity call submitLastPage.
 */
package com.telmelia.android.conversationalcal

import com.telmelia.android.profilepage.events.Event

class LastPageNextEvent : Event()
