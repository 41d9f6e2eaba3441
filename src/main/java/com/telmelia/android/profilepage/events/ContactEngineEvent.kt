/*
 * Event carrying a ContactEngineSection and its ViewGroup container as read-only properties.
 */
package com.telmelia.android.profilepage.events

import android.view.View
import android.view.ViewGroup
import com.telmelia.android.profiledetail.model.ContactEngineSection

class ContactEngineEvent(val section: ContactEngineSection, val container: ViewGroup, sendInterestView: View, chatView:View) : Event() {
}
