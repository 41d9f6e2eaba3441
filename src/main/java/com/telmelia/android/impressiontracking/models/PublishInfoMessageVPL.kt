/*
 * Pairs a TrackingVLInfo with a position and a contact-listing flag, and is created only through
 * the two from factories.
 */
package com.telmelia.android.impressiontracking.models

class PublishInfoMessageVPL private constructor(
    var position: Int,
    var trackingInfo: TrackingVLInfo?,
    var isContactListingAction: Boolean
) {
    /**
     * Neither the constructor nor the factories set this, so it stays an empty string until a
     * caller assigns it.
     */
    var identifier: String? = ""

    companion object {
        fun from(
            info: TrackingVLInfo?,
            position: Int,
            isContactListingAction: Boolean
        ): PublishInfoMessageVPL {

            return PublishInfoMessageVPL(
                position = position, trackingInfo = info,
                isContactListingAction = isContactListingAction
            )

        }

        /**
         * Uses position 0 and false for callers that have only the tracking data.
         */
        fun from(
            info: TrackingVLInfo?
        ): PublishInfoMessageVPL {

            return PublishInfoMessageVPL(
                position = 0, trackingInfo = info,
                isContactListingAction = false
            )

        }
    }
}
