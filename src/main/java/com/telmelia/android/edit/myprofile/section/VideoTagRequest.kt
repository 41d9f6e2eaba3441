/*
 * Event type whose constructor takes a list of video tags.
 */
package com.telmelia.android.edit.myprofile.section

import com.telmelia.android.base.CalBaseEvent

class VideoTagRequest(videoTag: ArrayList<String>) : CalBaseEvent()
