/*
 * Event pairing a profile checksum and an optional override with template button actions, which
 * are exposed read-only through templateButtons.
 */
package com.telmelia.android.buttonaction

import com.telmelia.android.profilepage.events.Event
import com.telmelia.android.models.contactbtnmanager.TemplateButtonsActions

class TemplateButtonsHolder(val profileChecksum: String, val checksumOverride: String?,
                            private val buttonsActions: TemplateButtonsActions) : Event() {
    val templateButtons: TemplateButtonsActions
        get() = buttonsActions
}
