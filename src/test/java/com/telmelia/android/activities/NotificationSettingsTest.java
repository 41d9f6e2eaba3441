/*
 * Opens the notification screen directly by intent and waits until its switch reflects the
 * server's subscribed state. It then taps the switch and polls the notificationState store until
 * the member's record reads "N". The switch must end unchecked, and no snackbar may appear.
 */
package com.telmelia.android.activities;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import androidx.appcompat.widget.SwitchCompat;

import com.google.gson.JsonObject;
import com.telmelia.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The older notification screen: the overall switch shows the server's state and a tap turns pushes off there. */
@RunWith(RobolectricTestRunner.class)
public class NotificationSettingsTest {

    @Test
    public void tappingTheSwitchTurnsNotificationsOff() throws Exception {
        JsonObject member = Screens.logIn("AR1001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotificationSettings.class);
        NotificationSettings screen = Robolectric.buildActivity(NotificationSettings.class, intent).setup().get();
        SwitchCompat toggle = screen.findViewById(R.id.ivToggleSwitch);
        // The switch becomes checked only once the server's state has arrived, so the tap waits
        // for it.
        Screens.waitFor(toggle::isChecked);

        toggle.setPressed(true);
        toggle.performClick();

        // The store record is found by the profileid from the member's login answer.
        String profileId = member.get("profileid").getAsString();
        Screens.waitFor(() -> "N".equals(TestServer.store().find("notificationState", "profileid", profileId)
                .get("subscribed").getAsString()));
        assertFalse(toggle.isChecked());
        // A null snackbar text means the screen showed no message after the change.
        assertNull(Screens.snackbarText(screen));
    }
}
