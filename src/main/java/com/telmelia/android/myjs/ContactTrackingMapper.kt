/*
 * Turns a published info message into a TrackingInfo for recording: a contact-listing action gets
 * a new object that copies the message's tracking fields, with visibleStartTime as onScreenTime
 * and the current time as visibleBetweenTime, while any other message yields a blank TrackingInfo.
 */
package com.telmelia.android.myjs

import io.reactivex.functions.Function as n
import com.telmelia.android.impressiontracking.models.PublishInfoMessage
import com.telmelia.android.impressiontracking.models.TrackingInfo

internal class ContactTrackingMapper<T, R> :
    n<PublishInfoMessage, TrackingInfo> {
    override fun apply(publishInfoMessage: PublishInfoMessage): TrackingInfo {
        val trackingInfo= publishInfoMessage.trackingInfo
        return if (publishInfoMessage.isContactListingAction) {
            TrackingInfo().apply {
                // A contact-listing message whose trackingInfo is null throws NullPointerException
                // here.
                identifier=trackingInfo!!.identifier
                onScreenTime=trackingInfo.visibleStartTime
                userName=trackingInfo.userName
                visibleBetweenTime= System.currentTimeMillis()
                screenName=trackingInfo.screenName
                screenId=trackingInfo.screenId
            }
        } else {
            TrackingInfo()
        }
    }

    companion object {
        val instance=(ContactTrackingMapper<Any, Any>())
    }
}
