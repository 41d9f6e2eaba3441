/*
 * Event type with no fields of its own beyond CalBaseEvent.
 */
package com.telmelia.android.mvp.events

import com.telmelia.android.base.CalBaseEvent

class EmptyEvent : CalBaseEvent()
