package com.telmelia.android.registration.commons.api;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.telmelia.android.activities.AccountSteps;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.db.GcmDbHelper;
import com.telmelia.android.gcm.JSFirebaseMessagingService;
import com.telmelia.android.models.GcmRegId;
import com.telmelia.android.activities.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** After a log-in the server reports no push registration (GCM_REGISTER 0): the push id the device got before the log-in is sent and marked sent. */
@RunWith(RobolectricTestRunner.class)
public class GcmRegistrationSyncTest {

    @Test
    public void theStoredPushIdReachesTheServerAfterLogIn() throws Exception {
        AccountSteps.startFromTheLauncher(); // the app's first start: the splash registers the device
        // Firebase hands the app its token while no one is logged in: the server takes it from no member
        Robolectric.buildService(JSFirebaseMessagingService.class).create().get().onNewToken("fcm-token-7");
        Screens.logIn("AR1001");
        GcmDbHelper db = GcmDbHelper.Companion.getInstance(RuntimeEnvironment.getApplication());

        Screens.waitFor(() -> {
            try {
                List<GcmRegId> rows = db.getRegIdDao().queryForAll();
                return rows.size() == 1 && rows.get(0).getUpdatedToApi();
            } catch (java.sql.SQLException e) {
                throw new AssertionError(e);
            }
        });
        JsonObject row = TestServer.store().rows("pushRegistrations").get(0).getAsJsonObject();
        assertEquals("1001", row.get("profileid").getAsString());
        assertEquals("fcm-token-7", row.get("regId").getAsString());
    }
}
