/*
 * RxJava function that turns a PublishInfoMessage into a new TrackingInfo, copying the identifier,
 * the visible start time and the user name only for contact-listing actions.
 */
package com.telmelia.android.searchresult

import com.telmelia.android.impressiontracking.models.PublishInfoMessage
import com.telmelia.android.impressiontracking.models.TrackingInfo
import io.reactivex.functions.Function

//this maps from publish info message type to impression tracking info type
object TrackingInfoMapper : Function<PublishInfoMessage, TrackingInfo> {

    override fun apply(message: PublishInfoMessage): TrackingInfo {

        val trackingInfo = message.trackingInfo

        if (message.isContactListingAction) {
            val impressionTrackingInfo = TrackingInfo()
            // trackingInfo!! throws when a contact-listing message has no tracking info.
            impressionTrackingInfo.identifier = trackingInfo!!.identifier
            impressionTrackingInfo.onScreenTime = trackingInfo.visibleStartTime
            impressionTrackingInfo.userName = trackingInfo.userName
            // Stamped with the time of mapping, not with a time carried in the message.
            impressionTrackingInfo.visibleBetweenTime = System.currentTimeMillis()
            return impressionTrackingInfo
        }

        // Other messages map to a new TrackingInfo with nothing copied.
        return TrackingInfo()
    }

}
