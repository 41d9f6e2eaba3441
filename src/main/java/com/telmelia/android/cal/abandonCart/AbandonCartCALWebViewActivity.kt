/*
 * Opens the abandoned-cart page in a MembershipWebActivity subclass. start puts the URL under
 * "abandonCartUrl" and a fixed flow source under "flowSource". The three private flags start false
 * and are never reassigned in this class, so all three overrides report false.
 */
package com.telmelia.android.cal.abandonCart

import android.app.Activity
import android.content.Intent

import com.telmelia.android.activities.MembershipWebActivity

class AbandonCartCALWebViewActivity : MembershipWebActivity() {
    private var toolbarEnabled = false
    private var progressEnabled = false
    private var backEnabled = false

    /**
     * Backed by toolbarEnabled, which stays false, so this always reports false.
     */
    override val isAbandonCartFlow: Boolean get() = toolbarEnabled

    /**
     * Backed by backEnabled, so it stays false like the other flags.
     */
    override val isMembershipFlow: Boolean get() = backEnabled

    /**
     * Returns progressEnabled, which is false for the activity's whole lifetime.
     */
    override fun shouldFinishOnExit(): Boolean = progressEnabled

    companion object {
        private const val abandonCartUrl = "abandonCartUrl"
        fun start(activity: Activity, url: String?) {
            val intent = Intent(activity, AbandonCartCALWebViewActivity::class.java)
            intent.putExtra(abandonCartUrl, url)
            intent.putExtra("flowSource", "CAL_AbondonCart_JSA")
            activity.startActivity(intent)
        }
    }
}
