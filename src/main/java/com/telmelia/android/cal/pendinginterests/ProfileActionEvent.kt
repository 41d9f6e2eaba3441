/*
 * Wraps a nullable TemplateProfile as an Event so it can be posted.
 */
package com.telmelia.android.cal.pendinginterests

import com.telmelia.android.profilepage.events.Event
import com.telmelia.android.models.TemplateProfile

class ProfileActionEvent(val profile: TemplateProfile?) : Event()
