/*
 * Passes one install broadcast to four receivers in a fixed order, giving each the same context
 * and intent.
 */
package com.telmelia.android.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.ads.conversiontracking.InstallReceiver as c
import com.google.android.gms.analytics.CampaignTrackingReceiver as a
import app.tracking.ReferrerReceiver as h

class InstallReferrerReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {

        // Each call sits in its own try block, so an exception from one receiver is printed and
        // the remaining receivers still run.
        try {
            com.telmelia.android.gcm.InstallReferrerReceiver().onReceive(context, intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            a().onReceive(context, intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            h().onReceive(context, intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            c().onReceive(context, intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
