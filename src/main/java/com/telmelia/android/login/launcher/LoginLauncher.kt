/*
 * Starts the login screen, picking between two activity classes by the login type kept in the user
 * session store. Each launch method builds an explicit intent to that class, adds its own extras
 * and starts it. A method returns silently when its activity or context is null.
 */
package com.telmelia.android.login.launcher

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.telmelia.android.activities.JS
import com.telmelia.android.login.orregister.LoginOrRegisterActivity
import com.telmelia.android.login.orregisternew.LoginOrRegisterNewActivity

class LoginLauncher {
    companion object {

        /**
         * Read again on every launch, so a login type changed in the session store takes effect on
         * the next call.
         */
        private val loginFlow: String
            get() = JS.instance.factory.userSessionStore.getLoginType()

        // Flow "O" opens the older login screen, any other value the new one.
        private fun getLoginActivity(): Class<*> {
            return if (loginFlow == "O") {
                LoginOrRegisterActivity::class.java
            } else {
                LoginOrRegisterNewActivity::class.java
            }
        }

        fun launch(activity: Activity?) {
            if (activity == null) return
            val intent = Intent(activity, getLoginActivity())
            // Equivalent to launchIntermediate(activity, false).
            intent.putExtra("is_intermediate_login", false)
            activity.startActivity(intent)
        }

        fun launchIntermediate(activity: Activity?, isIntermediate: Boolean) {
            if (activity == null) return
            val intent = Intent(activity, getLoginActivity())
            intent.putExtra("is_intermediate_login", isIntermediate)
            activity.startActivity(intent)
        }

        fun launchWithChecksum(activity: Activity?, isIntermediate: Boolean, checksum: String?) {
            if (activity == null) return
            val intent = Intent(activity, getLoginActivity())
            intent.putExtra("is_intermediate_login", isIntermediate)
            // The checksum extra is left out entirely when checksum is null, rather than stored as
            // null.
            checksum?.let {
                intent.putExtra("profilechecksum", it)
            }
            activity.startActivity(intent)
        }

        fun launchWithMembership(activity: Activity?, isIntermediate: Boolean, isMembership: Boolean) {
            if (activity == null) return
            val intent = Intent(activity, getLoginActivity())
            intent.putExtra("is_intermediate_login", isIntermediate)
            intent.putExtra("is_membership", isMembership)
            activity.startActivity(intent)
        }

        fun launchWithFlags(context: Context?, flags: Int) {
            if (context == null) return
            val intent = Intent(context, getLoginActivity())
            // Replaces all flags and adds no extras; with a non-Activity context, flags must
            // include FLAG_ACTIVITY_NEW_TASK or startActivity throws.
            intent.flags = flags
            context.startActivity(intent)
        }
    }
}
