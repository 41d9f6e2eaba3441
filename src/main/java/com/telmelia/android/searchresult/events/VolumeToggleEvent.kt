package com.telmelia.android.searchresult.events

import com.telmelia.android.profilepage.events.Event

/** The video feed's mute button was tapped. Posted by VideoPlayerRecyclerView for tracking. */
class VolumeToggleEvent : Event()
