/*
 * Declares an abstract Event subtype that adds no members.
 */
package com.telmelia.android.base

import com.telmelia.android.profilepage.events.Event

abstract class CalBaseEvent:Event()
