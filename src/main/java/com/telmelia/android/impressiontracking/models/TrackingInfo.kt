/*
 * Holds one item's visibility timing, list position and screen data as mutable fields, and
 * @JvmField lets Java code reach them directly without getters. ProfileInfo reads only identifier
 * and visibleBetweenTime from it. toString leaves out screenName and screenId.
 */
package com.telmelia.android.impressiontracking.models

import androidx.annotation.Keep

@Keep
class TrackingInfo {

    @JvmField
    var visibleStartTime: Long = 0
    /**
     * ProfileInfo formats this value as epoch milliseconds into its viewtime, so 0 is printed as
     * the epoch start.
     */
    @JvmField
    var visibleBetweenTime: Long = 0
    @JvmField
    var visibleEndTime: Long = 0
    @JvmField
    var identifier: String? = null
    @JvmField
    var userName: String? = null
    @JvmField
    var onScreenTime: Long = 0
    @JvmField
    var position: Int = 0
    @JvmField
    var screenName: String? = null
    @JvmField
    var screenId: String? = null
    override fun toString(): String {
        return "TrackingInfo{" +
                "position=" + position +
                ", identifier='" + identifier + '\'' +
                ", userName='" + userName + '\'' +
                ", visibleStartTime=" + visibleStartTime +
                ", visibleBetweenTime=" + visibleBetweenTime +
                ", visibleEndTime=" + visibleEndTime +
                ", onScreenTime=" + onScreenTime +
                '}'
    }

}
