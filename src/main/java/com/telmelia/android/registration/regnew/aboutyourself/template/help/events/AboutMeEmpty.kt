/*
 * A payload-free Event, told apart from other events only by its class.
 */
package com.telmelia.android.registration.regnew.aboutyourself.template.help.events

import com.telmelia.android.profilepage.events.Event

class AboutMeEmpty : Event()
