/*
 * Keeps at most one layer for the whole process, in the companion. getInstance reuses that layer
 * for the same activity; for any other activity it dismisses the layer and makes a new one. An
 * activity-lifecycle callback, registered on the application the first time a layer is made, drops
 * the layer when its own activity is destroyed.
 */
package com.telmelia.android.contactengine

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

/**
 * The contact layer a listing shows over its rows: one popup per activity, holding the action view
 * of a contact button (its details or its error). show replaces the view, hide and clear take it
 * away.
 */
class ContactLayerPopup private constructor(private val activity: Activity) {

    private var popup: PopupWindow? = null

    fun show(view: View?) {
        // With a null view or a finishing activity nothing is shown, and any current popup stays.
        if (view == null || activity.isFinishing) return
        // Dismisses the previous popup first so only one is on screen.
        clear()
        // Full width, content height and focusable; because outside touches are allowed, a tap
        // outside dismisses it.
        val window = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        window.isOutsideTouchable = true
        window.showAtLocation(activity.window.decorView, Gravity.BOTTOM, 0, 0)
        popup = window
    }

    fun hide() {
        // Keeps the reference, unlike clear, so a later clear dismisses it again.
        popup?.dismiss()
    }

    fun clear() {
        popup?.dismiss()
        popup = null
    }

    companion object {
        private var instance: ContactLayerPopup? = null
        private var registered = false

        private val release = object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, state: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {
                val current = instance
                // Reacts only to the destruction of the activity that owns the current layer.
                if (current != null && current.activity === activity) {
                    current.clear()
                    instance = null
                }
            }
        }

        /** The layer of this activity; null without one. */
        fun getInstance(activity: Activity?): ContactLayerPopup? {
            if (activity == null) return null
            val current = instance
            if (current != null && current.activity === activity) return current
            // The previous activity's popup is dismissed before the new layer replaces it.
            current?.clear()
            // The release callback is registered once, by whichever activity asks first.
            if (!registered) {
                activity.application.registerActivityLifecycleCallbacks(release)
                registered = true
            }
            return ContactLayerPopup(activity).also { instance = it }
        }
    }
}
