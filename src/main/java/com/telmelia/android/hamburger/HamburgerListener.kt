/*
 * Adds callbacks for the header's three counter icons to the hierarchy listener.
 */
package com.telmelia.android.hamburger

import com.telmelia.android.hamburger.hierarchy.HierarchyListener

interface HamburgerListener : HierarchyListener {
    fun onJustJoinedClick()

    fun onAcceptedMembersClick()

    fun onInterestReceivedClick()
}
