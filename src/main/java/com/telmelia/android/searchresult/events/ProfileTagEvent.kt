/*
 * Event pairing a nullable TemplateProfile with a nullable name string and a nullable tag string.
 */
package com.telmelia.android.searchresult.events

import com.telmelia.android.profilepage.events.Event
import com.telmelia.android.models.TemplateProfile

class ProfileTagEvent(val profile: TemplateProfile?, val name: String?, val tag: String?) : Event()
