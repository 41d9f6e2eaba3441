package com.telmelia.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.telmelia.android.R;
import com.telmelia.android.api.UserSessionStore;
import com.telmelia.android.db.GcmDbHelper;
import com.telmelia.android.login.orregister.LoginOrRegisterActivity;
import com.telmelia.android.models.GcmRegId;
import com.telmelia.android.models.NotificationMessageId;
import com.telmelia.android.settings.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.telmelia.stubserver.Json;

/** Log out (ActivityNavigator.logout) from the settings list's Logout row, for the logged-in member AR1001. */
@RunWith(RobolectricTestRunner.class)
public class ActivityNavigatorLogoutTest {

    @Test
    public void theServerClosesTheSessionAndEndsTheDevicesPushTheAppForgetsTheSessionAndTheLandingShows() throws Exception {
        JsonObject member = Screens.logIn("AR1001");
        UserSessionStore session = JS.getInstance().getFactory().getUserSessionStore();
        String checksum = session.getAuthChecksum();
        session.setAppliedLoggedOutFlow("O");
        GcmDbHelper pushRows = GcmDbHelper.Companion.getInstance(RuntimeEnvironment.getApplication());
        pushRows.notificationMessageDao().create(new NotificationMessageId("push-77"));
        pushRows.regIdDao().create(new GcmRegId("device-token-5", true, 1));
        TestServer.store().insert("pushRegistrations", Json.obj("profileid", member.get("profileid").getAsString(),
                "regId", "device-token-5", "previous", ""));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        RecyclerView list = settings.findViewById(R.id.rv_settings_list);
        Screens.layOut(list);
        list.findViewHolderForAdapterPosition(7).itemView.findViewById(R.id.tv_toggleTitleText).performClick();

        Intent next = AccountSteps.nextStarted();
        assertEquals(LoginOrRegisterActivity.class.getName(), next.getComponent().getClassName());
        Screens.waitFor(() -> TestServer.store().find("pushRegistrations", "regId", "device-token-5") == null);
        assertNull("the server session is closed", TestServer.store().memberByChecksum(checksum));
        assertFalse(session.isLoggedIn());
        assertTrue(TextUtils.isEmpty(session.getAuthChecksum()));
        assertTrue(pushRows.notificationMessageDao().queryForAll().isEmpty());
    }
}
