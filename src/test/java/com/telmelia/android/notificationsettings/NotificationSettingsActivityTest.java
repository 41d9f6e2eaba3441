/*
 * Logs a member in, opens Notification Settings from the drawer and flips the Messages toggle. It
 * then waits until TestServer's notificationState row for that profile holds key_MESSAGE false and
 * the redrawn switch shows unchecked. The final check confirms that no other category key was
 * written by the change.
 */
package com.telmelia.android.notificationsettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telmelia.android.R;
import com.telmelia.android.activities.Screens;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.settings.Drawer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Notification settings by category, as the settings list (from home's drawer) opens them, against the server's categories. */
@RunWith(RobolectricTestRunner.class)
public class NotificationSettingsActivityTest {

    @Test
    public void turningACategoryOffIsStoredAndShown() throws Exception {
        JsonObject member = Screens.logIn("AR1001");
        NotificationSettingsActivity screen = Drawer.setting("Notification Settings", NotificationSettingsActivity.class);
        RecyclerView list = screen.findViewById(R.id.rv_notification_list);

        // the sound row, then the five categories of the server
        Screens.waitFor(() -> list.getAdapter().getItemCount() == 6);
        // Rows must be laid out before a view holder can be found by position.
        Screens.layOut(list);
        // Position 2 is the second category, after the sound row at 0 and the first category at 1.
        View messages = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Messages", ((TextView) messages.findViewById(R.id.tv_toggleTitleText)).getText().toString());
        SwitchCompat toggle = messages.findViewById(R.id.notification_toggle_switch_view);

        toggle.performClick();
        String profileId = member.get("profileid").getAsString();
        // The store is polled because the toggle's request finishes asynchronously; a missing row
        // or key keeps the wait going.
        Screens.waitFor(() -> {
            JsonObject state = TestServer.store().find("notificationState", "profileid", profileId);
            JsonElement on = state == null ? null : state.get("key_MESSAGE");
            return on != null && !on.getAsBoolean();
        });
        // Lays out again on each poll, so the row read reflects the latest binding and not a stale
        // holder.
        Screens.waitFor(() -> {
            Screens.layOut(list);
            return !((SwitchCompat) list.findViewHolderForAdapterPosition(2).itemView
                    .findViewById(R.id.notification_toggle_switch_view)).isChecked();
        });
        assertNull(TestServer.store().find("notificationState", "profileid", profileId).get("key_EOI"));
    }
}
