/*
 * Pairs a profile with its online presence data; either may be null.
 */
package com.telmelia.android.profiledetail.model

import com.telmelia.android.chat.db.model.OnlinePresenceData

class OnlinePresenceResponse {
    var profile: ProfileData? = null
    var onlinePresenceData: OnlinePresenceData? = null
}
