package com.telmelia.android.searchresult.events

import com.telmelia.android.profilepage.events.Event

/**
 * A contact-engine button action on a listing row.
 */
class ContactEngineButtonActionEvent(val contactAction: String?) : Event()
