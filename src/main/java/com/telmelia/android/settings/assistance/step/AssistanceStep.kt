/*
 * Declares an event that carries a step position for assistance settings.
 */
package com.telmelia.android.settings.assistance.step

import com.telmelia.android.profilepage.events.Event

class AssistanceStep(val position: Int) : Event()
