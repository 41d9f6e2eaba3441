package com.telmelia.android.chain;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.telmelia.android.activities.JS;
import com.telmelia.android.activities.MPWelcomeWebViewActivity;
import com.telmelia.android.activities.Screens;
import com.telmelia.android.dialog.ListDialog;
import com.telmelia.android.myjs.Home;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The layers chained after the member's actions, as home runs them each time it comes to the front: a member of a
 * week whose interests two members accepted (membership_count, which no answer writes, set here) is offered
 * membership, whose OK opens the membership page.
 */
@RunWith(RobolectricTestRunner.class)
public class ChainedLayersTest {

    @Test
    public void homeOffersMembershipOnceMembersAcceptedHerInterests() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime =
                System.currentTimeMillis() - 7L * 24 * 3600 * 1000;
        Screens.logIn("AR1001");
        JS.getInstance().getFactory().getUserSessionStore().putInt("membership_count", 2);

        Home.open();
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ListDialog);
        ListDialog offer = (ListDialog) ShadowDialog.getLatestDialog();
        List<String> shown = Home.texts(offer.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("2 members accepted your interest. Upgrade to contact them."));

        offer.getPositiveButton().performClick();
        assertNotNull("OK opened no membership page", Home.nextStarted(MPWelcomeWebViewActivity.class));
    }
}
