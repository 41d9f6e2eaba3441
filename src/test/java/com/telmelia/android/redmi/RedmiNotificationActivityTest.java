/*
 * Checks under Robolectric that home starts RedmiNotificationActivity when three conditions hold:
 * the device reports a Xiaomi manufacturer, notifications are disabled, and the stored app-open
 * count is raised by two. It then checks that the prompt's save button starts an ACTION_SETTINGS
 * intent and finishes the screen. All three conditions are set before Home.open(), so they are in
 * place when home decides what to start.
 */
package com.telmelia.android.redmi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.telmelia.android.R;
import com.telmelia.android.activities.JS;
import com.telmelia.android.myjs.Home;
import com.telmelia.android.activities.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

/**
 * The MIUI auto-start prompt as home offers it: on a Xiaomi phone whose notifications are off, from the third
 * start of the app on; its button opens the phone's settings.
 */
@RunWith(RobolectricTestRunner.class)
public class RedmiNotificationActivityTest {

    @Test
    public void homeOffersTheAutoStartPromptOnAXiaomiPhoneFromTheThirdStart() throws Exception {
        // Robolectric's ShadowBuild makes Build.MANUFACTURER report this value for the rest of the
        // test.
        ShadowBuild.setManufacturer("Xiaomi");
        NotificationManager notifications =
                (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification manager's shadow reports notifications as disabled, which is the second
        // condition the test sets up for the prompt.
        shadowOf(notifications).setNotificationsEnabled(false);
        // this start of the app (TestJS) counted one; two earlier starts
        JS.getInstance().getFactory().getUserSessionStore().setAppOpenCount(
                JS.getInstance().getFactory().getUserSessionStore().getAppOpenCount() + 2);
        Screens.logIn("AR1001");

        Home.open();
        Intent[] prompt = new Intent[1];
        // The one-slot array lets the lambda keep the matched intent, since a lambda may only
        // capture effectively final locals; the condition turns true once Home.nextStarted yields
        // an intent for the prompt class.
        Screens.waitFor(() -> (prompt[0] = Home.nextStarted(RedmiNotificationActivity.class)) != null);

        // The prompt is built from the very intent home started, so any extras it carries reach
        // the screen.
        RedmiNotificationActivity screen = Robolectric.buildActivity(RedmiNotificationActivity.class, prompt[0]).setup().get();
        screen.findViewById(R.id.saveButton).performClick();
        // The application shadow returns the next recorded activity intent, or null if none was
        // started, hence the assertNotNull before reading its action.
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(settings);
        assertEquals(Settings.ACTION_SETTINGS, settings.getAction());
        // The same click must both send the user to settings and close the prompt.
        assertTrue(screen.isFinishing());
    }
}
