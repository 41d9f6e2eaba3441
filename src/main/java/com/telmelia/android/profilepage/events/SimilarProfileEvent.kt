/*
 * Event carrying a SimilarProfileSection and its ViewGroup container as read-only properties.
 */
package com.telmelia.android.profilepage.events

import android.view.View
import android.view.ViewGroup
import com.telmelia.android.profiledetail.model.SimilarProfileSection

class SimilarProfileEvent(val section: SimilarProfileSection, val container: ViewGroup, sendInterestView: View) : Event() {
}
