/*
 * Event bundling a TemplateProfile, a title, a subtitle, the TemplateButtonDetails, a container
 * ViewGroup and a label, all nullable. Because it holds the ViewGroup, that view stays reachable
 * for as long as the event is referenced.
 */
package com.telmelia.android.searchresult.events

import android.view.ViewGroup
import com.telmelia.android.profilepage.events.Event
import com.telmelia.android.models.TemplateProfile
import com.telmelia.android.models.contactbtnmanager.TemplateButtonDetails

class TemplateButtonBindEvent(
    val profile: TemplateProfile?,
    val title: String?,
    val subtitle: String?,
    val buttonDetails: TemplateButtonDetails?,
    val container: ViewGroup?,
    val label: String?
) : Event()
