/*
 * Event carrying one nullable TemplateProfile and nothing else.
 */
package com.telmelia.android.searchresult.events

import com.telmelia.android.profilepage.events.Event
import com.telmelia.android.models.TemplateProfile

class ProfileEvent(val profile: TemplateProfile?) : Event()
