package com.telmelia.android.impressiontracking

import android.graphics.Rect
import android.view.View

/**
 * Decides whether a list row counts as seen: it is shown and at least half of its area is on
 * screen.
 */
class EligibilityChecker {

    fun isVisible(view: View?): Boolean {
        if (view == null || !view.isShown || view.width == 0 || view.height == 0) {
            return false
        }
        val visible = Rect()
        if (!view.getGlobalVisibleRect(visible)) {
            return false
        }
        val visibleArea = visible.width().toLong() * visible.height()
        val totalArea = view.width.toLong() * view.height
        return visibleArea * 2 >= totalArea
    }
}
