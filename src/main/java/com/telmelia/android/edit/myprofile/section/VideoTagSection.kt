/*
 * Event that keeps the given video tag list as a read-only property.
 */
package com.telmelia.android.edit.myprofile.section

import com.telmelia.android.base.CalBaseEvent

class VideoTagSection(val videoTag: ArrayList<String>) : CalBaseEvent()
