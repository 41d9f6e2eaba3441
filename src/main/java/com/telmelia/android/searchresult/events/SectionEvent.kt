/*
 * Event tying a non-null MyJsSection to its Int index and a Boolean visibility flag.
 */
package com.telmelia.android.searchresult.events

import com.telmelia.android.profilepage.events.Event
import com.telmelia.android.myjs.MyJsSection

class SectionEvent(val index: Int, val section: MyJsSection, val visible: Boolean) : Event()
