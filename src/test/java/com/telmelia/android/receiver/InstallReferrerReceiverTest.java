package com.telmelia.android.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/**
 * The store's install-referrer broadcast, through the manifest's receiver: the campaign values of the referrer
 * are kept for the registration that follows (RegistrationActivity reads them with getReferralParams), and the
 * referrer is handed on to the receivers that the manifest's ReferralReceiver names.
 */
@RunWith(RobolectricTestRunner.class)
public class InstallReferrerReceiverTest {

    @Test
    public void theReferrersCampaignIsKeptForRegistration() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
                .putExtra("referrer", "utm_source%3Dnewspaper%26utm_campaign%3Ddiwali%26gclid%3Dabc"));
        shadowOf(Looper.getMainLooper()).idle();

        Map<String, String> kept = com.telmelia.android.gcm.InstallReferrerReceiver.Companion.getReferralParams(app);
        assertEquals("newspaper", kept.get("utm_source"));
        assertEquals("diwali", kept.get("utm_campaign"));
        assertFalse("only the campaign keys are kept", kept.containsKey("gclid"));
        // handed on to the receivers the manifest's ReferralReceiver names: the attribution SDK keeps it
        assertEquals("utm_source%3Dnewspaper%26utm_campaign%3Ddiwali%26gclid%3Dabc",
                app.getSharedPreferences("appsflyer-data", 0).getString("referrer", null));
    }

    @Test
    public void aCampaignWithAPercentSignIsKept() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
                .putExtra("referrer", "utm_source=newspaper&utm_campaign=50%off"));
        shadowOf(Looper.getMainLooper()).idle();

        Map<String, String> kept = com.telmelia.android.gcm.InstallReferrerReceiver.Companion.getReferralParams(app);
        assertEquals("newspaper", kept.get("utm_source"));
        assertEquals("50%off", kept.get("utm_campaign"));
    }
}
