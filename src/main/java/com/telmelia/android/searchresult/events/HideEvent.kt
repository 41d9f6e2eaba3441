/*
 * Event subclass with no fields, so receivers match it by type only.
 */
package com.telmelia.android.searchresult.events

import com.telmelia.android.profilepage.events.Event

class HideEvent : Event()
