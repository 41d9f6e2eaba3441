package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Plain stand-in for the analytics SDK's install-campaign receiver (play-services-analytics is not
 * served). It keeps the last campaign referrer it was handed and sends nothing anywhere.
 */
public class CampaignTrackingReceiver extends BroadcastReceiver {
    private static String lastCampaign;

    @Override
    public void onReceive(Context context, Intent intent) {
        lastCampaign = intent.getStringExtra("referrer");
    }

    public static String getLastCampaign() {
        return lastCampaign;
    }
}
