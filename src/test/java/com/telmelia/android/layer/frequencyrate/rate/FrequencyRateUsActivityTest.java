/*
 * Checks how the rate-us screen is reached from settings, with the flags for it set in the stub
 * server's app-version table. The manual flag lets the settings row open the screen. Without the
 * flag, the row opens nothing. The behavioural flag plus fifty actions raises the prompt level
 * without the manual screen. tapRateTheApp walks home's drawer to settings and taps the row,
 * returning the rate screen's intent, or null if none started.
 */
package com.telmelia.android.layer.frequencyrate.rate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telmelia.android.R;
import com.telmelia.android.activities.JS;
import com.telmelia.android.activities.NotificationSettings;
import com.telmelia.android.activities.ReportProblem;
import com.telmelia.android.activities.Screens;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.myjs.Home;
import com.telmelia.android.settings.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The rate-us screen as the settings' "Rate the App" row opens it (settings opened from home's drawer): only while
 * the version check at the launcher's start before the log-in (RATE_US_MANUAL of the replacement server) allows the
 * manual prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class FrequencyRateUsActivityTest {

    @Test
    public void rateTheAppOpensTheRateScreenWhoseNoLeadsToTheProblemReport() throws Exception {
        // The flag has to be set before logIn, because the version check reads it at the
        // launcher's start.
        TestServer.store().table("appVersion").addProperty("rateUsManual", "true");
        Screens.logIn("AR1001");

        Intent next = tapRateTheApp();
        assertNotNull("Rate the App opened no rate screen", next);

        FrequencyRateUsActivity rate = Robolectric.buildActivity(FrequencyRateUsActivity.class, next).setup().get();
        // The No button opens ReportProblem, finishes the rate screen and records in the session
        // that the prompt was answered.
        rate.findViewById(R.id.buttonNo).performClick();
        assertEquals(ReportProblem.class.getName(), shadowOf(rate).getNextStartedActivity().getComponent().getClassName());
        assertTrue(rate.isFinishing());
        assertTrue(JS.getInstance().getFactory().getUserSessionStore().hasRespondedToRatePrompt());
    }

    @Test
    public void withoutTheManualFlagRateTheAppOpensNothing() throws Exception {
        Screens.logIn("AR1001");

        // With the flag missing, no rate screen starts, so tapRateTheApp returns null.
        assertNull(tapRateTheApp());
    }

    @Test
    public void theBehaviouralPromptStepsUpFromLevelOneAfterFiftyActions() throws Exception {
        TestServer.store().table("appVersion").addProperty("rateUsBehavioral", "true");
        Application app = RuntimeEnvironment.getApplication();
        // The install time is set seven days back: 7 × 24 × 3600 × 1000 = 604,800,000 ms. The 7L
        // keeps the product a long.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime =
                System.currentTimeMillis() - 7L * 24 * 3600 * 1000;
        Screens.logIn("AR1001");
        // Fifty actions: each start of a screen counts one (opened, then left by Back).
        for (int i = 0; i < 50; i++) {
            // Each loop builds a fresh NotificationSettings screen and takes it through its full
            // lifecycle, so fifty starts are counted.
            ActivityController<NotificationSettings> screen =
                    Robolectric.buildActivity(NotificationSettings.class, new Intent(app, NotificationSettings.class)).setup();
            screen.get().onBackPressed();
            screen.pause().stop().destroy();
        }

        // Only the behavioural flag is set, so the settings row still opens no rate screen.
        assertNull(tapRateTheApp());
        // After fifty actions the stored prompt level reads 2.
        assertEquals(2, JS.getInstance().getFactory().getUserSessionStore().getRatePromptLevel());
    }

    /** Home's drawer "Settings" row, then the settings list's "Rate the App" row; the rate screen it started, if any. */
    private static Intent tapRateTheApp() throws Exception {
        RecyclerView menu = Home.open().findViewById(R.id.hamburger_recycler_view);
        // The menu is laid out again on every poll so that its rows exist. The poll ends only when
        // performClick returns true, that is, when the Settings row had a click listener that ran.
        Screens.waitFor(() -> {
            Screens.layOut(menu);
            for (int i = 0; i < menu.getChildCount(); i++) {
                TextView label = menu.getChildAt(i).findViewById(R.id.tv_label);
                if (label != null && "Settings".contentEquals(label.getText())) return menu.getChildAt(i).performClick();
            }
            return false;
        });
        // A one-element array carries the intent out of the lambda.
        Intent[] opened = new Intent[1];
        Screens.waitFor(() -> (opened[0] = Home.nextStarted(SettingsActivity.class)) != null);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, opened[0]).setup().get();
        RecyclerView list = settings.findViewById(R.id.setting_tuple_rv);
        Screens.layOut(list);
        // The row is taken by its adapter position, 6. If the settings rows move, the label check
        // on the next line fails and names the wrong row.
        TextView row = list.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.tv_toggleTitleText);
        assertEquals("Rate the App", row.getText().toString());
        row.performClick();
        Screens.waitFor(() -> true);
        // Returns null when the tap started no rate screen.
        return Home.nextStarted(FrequencyRateUsActivity.class);
    }
}
