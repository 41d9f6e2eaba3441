/*
 * Event carrying no data; its type alone is the signal.
 */
package com.telmelia.android.buttonaction

import com.telmelia.android.profilepage.events.Event

class EmptyState : Event()
