/*
 * Event wrapping a PositionHolder so it can travel as an event.
 */
package com.telmelia.android.buttonaction

import com.telmelia.android.profilepage.events.Event
import com.telmelia.android.searchresult.inbox.PositionHolder

class PositionStateHolder(val positionState: PositionHolder) : Event()
