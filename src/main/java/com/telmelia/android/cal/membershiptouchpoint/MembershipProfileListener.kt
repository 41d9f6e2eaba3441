/*
 * Receives the fetched membership profile, or null when none was loaded.
 */
package com.telmelia.android.cal.membershiptouchpoint

import com.telmelia.android.models.TemplateMemberShipTouchPointModel

interface MembershipProfileListener {
    fun onProfileLoaded(profile: TemplateMemberShipTouchPointModel?)
}
