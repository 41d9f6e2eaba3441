/*
 * Declares an Event subtype carrying a CalResponseVO and a screen string.
 */
package com.telmelia.android.base

import com.telmelia.android.profilepage.events.Event
import com.telmelia.android.models.CalResponseVO

class CalResponseEvent(val calResponseVO:CalResponseVO,val screen:String):Event()
