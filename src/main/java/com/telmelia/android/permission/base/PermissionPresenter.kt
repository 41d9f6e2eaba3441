/*
 * Decides whether to show the call permission message, using the view's permission state and
 * timestamps kept in the user session store, and sends analytics events for it.
 * shouldShowCallPermissionMessage needs an attached view and writes to the store on every call
 * that reaches it, so it is not a pure query.
 */
package com.telmelia.android.permission.base

import com.telmelia.android.activities.JS
import com.telmelia.android.mvp.BasePresenter
import java.util.concurrent.TimeUnit

abstract class PermissionPresenter<V : PermissionView> : BasePresenter<V>() {
    
    // ─── Permission tracking for Messenger ───
    fun shouldShowCallPermissionMessage(): Boolean {
        val view = attachedView ?: return false
        val sharedPreference = JS.instance.factory.userSessionStore
        val hasPermission = view.hasRequiredPermissions()
        val show: Boolean
        if (!hasPermission) {
            // A stored time of zero or less means the message was never timed, so the current time
            // is saved and the 48-hour window starts now.
            var callMsgShown = sharedPreference.getCallPermissionMsgTime()
            if (callMsgShown <= 0) {
                callMsgShown = System.currentTimeMillis()
                sharedPreference.setCallPermissionMsgTime(callMsgShown)
            }
            val showOnlyOnce = sharedPreference.isCallPermissionShowOnlyOnce()
            // Show the call permission message for the first 48 hours unless show only once is true, else show it again after a gap of more than 15 days
            show = if (TimeUnit.MILLISECONDS.toHours(System.currentTimeMillis() - callMsgShown) < 48 && !showOnlyOnce) {
                true
            } else if (TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - callMsgShown) > 15) {
                sharedPreference.setCallPermissionMsgTime(System.currentTimeMillis())
                true
            } else {
                false
            }
        } else {
            show = false
        }
        // The hidden flag is stored as the opposite of the result, and a show event is tracked
        // each time true is returned.
        if (show) {
            trackCallPermission("CallPrmissionMsgr_Show")
            sharedPreference.setCallPermissionMsgHidden(false)
        } else {
            sharedPreference.setCallPermissionMsgHidden(true)
        }
        return show
    }

    fun trackCallPermission(event: String) {
        val sharedPreference = JS.instance.factory.userSessionStore
        val analyticsManager = JS.instance.factory.eventTracker
        val userLoginInfo = sharedPreference.getUserLoginInfo()
        // Users without login info get a fixed label; for a logged-in user, gender!! throws if the
        // gender is null.
        val gender = if (userLoginInfo == null) "Uregistered" else userLoginInfo.gender!!
        analyticsManager.trackEvent(
            event,
            "CallPermission",
            gender,
            null
        )
    }
}
