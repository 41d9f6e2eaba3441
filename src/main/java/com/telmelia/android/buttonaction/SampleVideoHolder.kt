/*
 * Event carrying a sample video list, which may be null.
 */
package com.telmelia.android.buttonaction

import com.telmelia.android.profilepage.events.Event
import com.telmelia.android.videoprofile.tagselection.models.SampleVideoList

class SampleVideoHolder(val sampleVideos: SampleVideoList?) : Event()
