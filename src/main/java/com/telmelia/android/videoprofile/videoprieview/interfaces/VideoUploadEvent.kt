/*
 * Event carrying one boolean, fixed at construction and read through isEnabled.
 */
package com.telmelia.android.videoprofile.videoprieview.interfaces

import com.telmelia.android.profilepage.events.Event

class VideoUploadEvent(private val initialEnabled: Boolean) : Event() {
    private val enabled: Boolean = initialEnabled
    fun isEnabled(): Boolean = enabled
}
