package com.telmelia.android.registration.commons.api;

import static org.junit.Assert.assertEquals;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.telmelia.android.R;
import com.telmelia.android.activities.AccountSteps;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.db.GcmDbHelper;
import com.telmelia.android.login.LoginActivity;
import com.telmelia.android.models.GcmRegId;
import com.telmelia.android.activities.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** After a log-in the server reports no push registration (GCM_REGISTER 0): the stored push id is sent and marked sent. */
@RunWith(RobolectricTestRunner.class)
public class GcmRegistrationSyncTest {

    @Test
    public void theStoredPushIdReachesTheServerAfterLogIn() throws Exception {
        GcmDbHelper db = GcmDbHelper.Companion.getInstance(RuntimeEnvironment.getApplication());
        db.getRegIdDao().create(new GcmRegId("fcm-token-7", false, 1));
        LoginActivity login = AccountSteps.openTheLogInScreen();

        ((TextInputLayout) login.findViewById(R.id.et_username)).getEditText().setText("AR1001");
        ((TextInputLayout) login.findViewById(R.id.et_password)).getEditText().setText("asha123");
        login.findViewById(R.id.btn_login).performClick();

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
