/*
 * Event with the same six nullable fields as TemplateButtonBindEvent plus a PositionHolder
 * inboxItem. The two classes share no base other than Event, so code that matches on one type does
 * not catch the other.
 */
package com.telmelia.android.searchresult.events

import android.view.ViewGroup
import com.telmelia.android.profilepage.events.Event
import com.telmelia.android.models.TemplateProfile
import com.telmelia.android.models.contactbtnmanager.TemplateButtonDetails
import com.telmelia.android.searchresult.inbox.PositionHolder

class TemplateProfileClickEvent(
    val profile: TemplateProfile?,
    val title: String?,
    val subtitle: String?,
    val buttonDetails: TemplateButtonDetails?,
    val container: ViewGroup?,
    val label: String?,
    val inboxItem: PositionHolder?
) : Event()
