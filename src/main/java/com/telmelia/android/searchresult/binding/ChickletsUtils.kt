/*
 * Small helpers that run a lambda only when a condition holds: a search result has profiles, a
 * chicklet is locked or unlocked, or a Boolean is false.
 */
package com.telmelia.android.searchresult.binding

import com.telmelia.android.models.ChickletsItem
import com.telmelia.android.models.TemplateSearchResult

object ChickletsUtils {

    fun onHasProfiles(result: TemplateSearchResult, action: () -> Unit): Boolean = result.runIfHasProfiles(action)
    fun runIfUnlocked(
        item: ChickletsItem,
        action: () -> Unit
    ) = item.invokeIfUnlocked(action)

    fun runIfLocked(item: ChickletsItem, action: () -> Unit) = item.invokeIfLocked(action)
    fun runIfFalse(value: Boolean, action: () -> Unit) = value.invokeIfFalse(action)
    /**
     * A null profiles list counts as zero, and the result is true only when the action ran: two
     * profiles run it and return true, while none returns false.
     */
    private fun TemplateSearchResult.runIfHasProfiles(action: () -> Unit): Boolean {
        return if (profiles?.size ?: 0 > 0) {
            action()
            return true
        } else {
            false
        }

    }

    private fun ChickletsItem.invokeIfUnlocked(action: () -> Unit) {
        if (!isLocked) action()
    }

    private fun ChickletsItem.invokeIfLocked(action: () -> Unit) {
        if (isLocked) action()
    }

    private fun Boolean.invokeIfFalse(action: () -> Unit) {
        if (!this) action()
    }
}
