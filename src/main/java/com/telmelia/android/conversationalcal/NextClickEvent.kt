/*
 * An empty event that makes the activity call goToNextPage.
 */
package com.telmelia.android.conversationalcal

import com.telmelia.android.profilepage.events.Event

class NextClickEvent : Event()
