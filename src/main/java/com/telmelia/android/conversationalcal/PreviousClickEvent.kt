/*
 * An empty event that makes the activity call goToPreviousPage.
 */
package com.telmelia.android.conversationalcal

import com.telmelia.android.profilepage.events.Event

class PreviousClickEvent : Event()
