/*
 * Turns three broadcast actions into a full sync through AkaBackgroundService. Power connection
 * starts one at once. A Wi-Fi state change to a connected Wi-Fi network schedules one five minutes
 * later, rechecking Wi-Fi when the delay ends. A GCM message carrying a "mapsdk" extra starts one
 * with that string as the notification. Any other action, or a GCM message without the extra,
 * starts no sync.
 */
package com.akamai.android.sdk.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import androidx.annotation.Keep;

import com.akamai.android.annotations.AkamaiInternal;
import com.akamai.android.sdk.Logger;
import com.akamai.android.sdk.util.AnaUtils;

@Keep
@AkamaiInternal
public class AnaBroadcastReceiver extends BroadcastReceiver {

	/**
	 * 300000 ms, that is five minutes.
	 */
	private static final long SERVICE_START_DELAY = 300000L;

	private final Handler mHandler = new Handler();

	private static final String LOG_TAG = "AnaBroadcastReceiver";

    /**
     * Perform full sync.
     *
     * @param context
     * @param notificationString gcm notification
     */
    private void startService(final Context context, String notificationString) {
		// The power and Wi-Fi triggers pass an empty notification string; only the GCM path
		// forwards real notification content.
		AkaBackgroundService.getInstance(context).performFullSync(context, notificationString);
    }
    
	@Override
	@Keep
	@AkamaiInternal
	public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
		if (action != null) {
			switch (action) {
				case "android.intent.action.ACTION_POWER_CONNECTED":

					// This will happen whenever power is plugged in to the device
					startService(context, "");
					break;
				case "android.net.wifi.STATE_CHANGE":
					//start sync only after 5 minutes of wifi connection, so WIFI settings can be looked at
					final Context lContext = context;
					ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo networkInfo = connManager != null ? connManager.getActiveNetworkInfo() : null;
					// Only an active, connected network of Wi-Fi type schedules a sync; mobile
					// data or a disconnected state does nothing.
					if (networkInfo != null && networkInfo.isConnected()) {
						if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
							mHandler.postDelayed(
									new Thread() {
										@Override
										public void run() {
											// Checked again after the delay, so a Wi-Fi connection
											// dropped during the five minutes cancels this sync.
											if (AnaUtils.isWifiConnected(lContext)) {
												startService(lContext, "");
											}
										}
									}, SERVICE_START_DELAY);
						}
					}
					break;
				case "com.google.android.c2dm.intent.RECEIVE":
					// GCM messages without the "mapsdk" extra are only logged and do not start a
					// sync.
					if (intent.hasExtra("mapsdk")) {
						String notificationString = intent.getStringExtra("mapsdk");

						Logger.dd(LOG_TAG + ": Gcm rcv Prepare sync " + notificationString);
						startService(context, notificationString);
					} else {
						Logger.dd(LOG_TAG + ": Not a sdk Gcm, skipping");
					}
					break;
			}
		}

	}
}
