/*
 * An Event carrying one read-only failure string set at construction.
 */
package com.telmelia.android.registration.regnew.aboutyourself.template.help.events

import com.telmelia.android.profilepage.events.Event

class AboutMeFailure constructor(val failure: String) : Event()
