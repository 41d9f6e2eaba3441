/*
 * An Event carrying two read-only strings, aboutme and aboutmetpltracking, fixed at construction.
 */
package com.telmelia.android.registration.regnew.aboutyourself.template.help.events

import com.telmelia.android.profilepage.events.Event

class AboutMeSuccess constructor(val aboutme: String, val aboutmetpltracking: String) : Event()
