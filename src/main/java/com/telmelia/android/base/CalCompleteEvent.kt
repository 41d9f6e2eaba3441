/*
 * Declares a concrete Event subtype that carries no data.
 */
package com.telmelia.android.base

import com.telmelia.android.profilepage.events.Event

class CalCompleteEvent:Event()
