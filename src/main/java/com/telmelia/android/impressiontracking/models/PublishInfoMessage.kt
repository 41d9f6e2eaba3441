/*
 * Wraps a TrackingInfo with its list position and a flag for contact-listing actions, and the
 * private constructor leaves from as the only way to create one.
 */
package com.telmelia.android.impressiontracking.models

class PublishInfoMessage private constructor(
    var position: Int, var trackingInfo: TrackingInfo?,
    var isContactListingAction: Boolean) {
    companion object {

        @JvmStatic
        fun from(info: TrackingInfo?, position: Int,
                 isContactListingAction: Boolean): PublishInfoMessage {

            return PublishInfoMessage(position = position, trackingInfo = info,
                isContactListingAction = isContactListingAction)

        }
    }
}
