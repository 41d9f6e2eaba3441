package com.telmelia.android.impressiontracking

import android.graphics.Rect
import android.view.View

/**
 * Decides whether a list card counts as seen: it is shown and at least half of its height lies
 * on screen.
 */
class EligibilityChecker {
    fun isVisible(view: View?): Boolean {
        if (view == null || !view.isShown || view.height <= 0) return false
        val rect = Rect()
        if (!view.getGlobalVisibleRect(rect)) return false
        return rect.height() * 2 >= view.height
    }
}
