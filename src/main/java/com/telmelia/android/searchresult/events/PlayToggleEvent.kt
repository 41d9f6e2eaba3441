package com.telmelia.android.searchresult.events

import com.telmelia.android.profilepage.events.Event

/** The video feed's play button was tapped to start a video. Posted by VideoPlayerRecyclerView for tracking. */
class PlayToggleEvent : Event()
