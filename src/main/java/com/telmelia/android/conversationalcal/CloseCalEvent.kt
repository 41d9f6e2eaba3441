/*
 * An empty event that asks the activity to save and close.
 */
package com.telmelia.android.conversationalcal

import com.telmelia.android.profilepage.events.Event

class CloseCalEvent : Event()
