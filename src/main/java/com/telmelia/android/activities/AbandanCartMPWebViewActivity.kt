/*
 * Membership web screen set to the abandon-cart flow, by overriding the flow flags that
 * `MembershipWebActivity` reads. It is started through `launch` with a plain intent that carries
 * no extras.
 */
package com.telmelia.android.activities

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle

class AbandanCartMPWebViewActivity : MembershipWebActivity() {

    @SuppressLint("NewApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override val isAbandonCartFlow: Boolean
        get() = true

    override val isMembershipFlow: Boolean
        get() = false

    /**
     * Returns false, so the base class's own rule for finishing on exit is overridden for this
     * flow.
     */
    override fun shouldFinishOnExit(): Boolean {
        return false
    }

    companion object {
        fun launch(activity: Activity) {
            activity.startActivity(Intent(activity, AbandanCartMPWebViewActivity::class.java))
        }
    }
}
