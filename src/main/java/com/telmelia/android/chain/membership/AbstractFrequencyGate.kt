/*
 * Frequency checks shared by prompt handlers: one compares days elapsed against a maximum, the
 * other a shown count against a minimum, with both limits set by the subclass constructor.
 */
package com.telmelia.android.chain.membership

import android.content.Context
import com.telmelia.android.api.AppHelper
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.utils.AppUtils2

abstract class AbstractFrequencyGate(
    private val context: Context?,
    private val prefencesManager: UserSessionStore,
    private val androidUtils: AppHelper,
    private val minCount: Int,
    private val maxDays: Int
) {

    /**
     * Returns false only when more than maxDays have passed since lastShownTime and the install
     * age exceeds 3 days; context must be non-null in that case or the !! throws.
     */
    fun isWithinTimeLimit(lastShownTime: Long): Boolean {
        val daysSinceLastShown = AppUtils2.daysSince(lastShownTime)
        if (daysSinceLastShown > maxDays) {
            val shownCount = androidUtils.getDaysSinceInstall(context!!)
            if (shownCount > 3) {
                return false
            }
        }
        return true
    }

    fun reachedMinCount(shownCount: Int): Boolean {
        return shownCount >= minCount
    }

}
