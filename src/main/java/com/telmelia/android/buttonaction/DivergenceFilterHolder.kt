/*
 * Event that carries optional divergences and strict filters together as one payload.
 */
package com.telmelia.android.buttonaction

import com.telmelia.android.profilepage.events.Event
import com.telmelia.android.models.contactbtnmanager.Divergences
import com.telmelia.android.models.contactbtnmanager.StrictFilters

class DivergenceFilterHolder(val divergences: Divergences?, val strictFilters: StrictFilters?) : Event()
