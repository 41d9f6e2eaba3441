/*
 * Event holding a nullable TemplateProfile, the same shape as ProfileEvent but a distinct type.
 */
package com.telmelia.android.searchresult.events

import com.telmelia.android.profilepage.events.Event
import com.telmelia.android.models.TemplateProfile

class ProfileShownEvent(val profile: TemplateProfile?) : Event()
