/*
 * Event that carries a single integer value as its payload.
 */
package com.telmelia.android.buttonaction

import com.telmelia.android.profilepage.events.Event

class IntValueHolder(val value: Int) : Event()
