/*
 * Declares an event that carries a step position for general settings.
 */
package com.telmelia.android.settings.step

import com.telmelia.android.profilepage.events.Event

class SettingsStep(val position: Int) : Event()
