/*
 * Opens a profile's astro compatibility menu as a logged-in member and checks which dialog appears
 * and where its button leads. The member's paid and subscribed state is written to TestServer's
 * store by openAstroDialog beforehand. Later tests follow the downloads handed to DownloadManager,
 * either by opening the subscriber's dialog or by the horoscope menu item. They send
 * ACTION_DOWNLOAD_COMPLETE broadcasts by hand and check that the saved message appears only for
 * the screen's own download, only when it succeeds, and even while a second download is pending.
 * The tests read request ids and URIs from the shadow DownloadManager's recorded requests.
 */
package com.telmelia.android.profiledetail.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.telmelia.android.R;
import com.telmelia.android.activities.MPWelcomeWebViewActivity;
import com.telmelia.android.activities.Screens;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.buttonaction.ContactScreens;
import com.telmelia.android.dialog.ListDialog;
import com.telmelia.android.searchresult.Listings;
import com.telmelia.android.searchresult.SearchResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

/**
 * The astro compatibility report from a profile's menu: the replacement server's viewer flags pick the dialog;
 * unpaid without the compatibility subscription the upgrade dialog, paid without it the sample, with it the report.
 */
@RunWith(RobolectricTestRunner.class)
public class HoroscopeReportTest {

    @Test
    public void anUnpaidMemberIsOfferedTheUpgradeAndItOpensThePlans() throws Exception {
        // With neither flag set, the upgrade dialog opens, and its button starts the plans web
        // view with this section's flow source.
        ProfileDetailsActivity detail = openAstroDialog(false, false);
        ListDialog dialog = (ListDialog) ShadowDialog.getLatestDialog();
        assertEquals("Upgrade membership", ((TextView) dialog.getPositiveButton()).getText().toString());
        dialog.getPositiveButton().performClick();

        // Takes the intent the button click recorded on the activity's shadow.
        Intent plans = shadowOf(detail).getNextStartedActivity();
        assertEquals(MPWelcomeWebViewActivity.class.getName(), plans.getComponent().getClassName());
        assertEquals("PD_KundliSection_JSAA", plans.getStringExtra("flowSource"));
    }

    /** A paid member (paid set by the test in the server's store) without the report is offered the sample, which leads to buying it. */
    @Test
    public void aPaidMemberIsOfferedTheSampleAndItLeadsToBuyingTheReport() throws Exception {
        // Paid but not subscribed: a different button label, but the same flow source on the
        // screen it starts.
        ProfileDetailsActivity detail = openAstroDialog(true, false);
        ListDialog dialog = (ListDialog) ShadowDialog.getLatestDialog();
        assertEquals("Buy astro report", ((TextView) dialog.getPositiveButton()).getText().toString());
        dialog.getPositiveButton().performClick();
        assertEquals("PD_KundliSection_JSAA", shadowOf(detail).getNextStartedActivity().getStringExtra("flowSource"));
    }

    /** A member with the compatibility subscription (set in the server's store) gets the report dialog and its download. */
    @Test
    public void aSubscriberGetsTheReportDialog() throws Exception {
        ProfileDetailsActivity detail = openAstroDialog(false, true);
        ListDialog dialog = (ListDialog) ShadowDialog.getLatestDialog();
        // The title is searched for among all texts in the dialog's view tree.
        assertTrue(ContactScreens.texts(dialog.getWindow().getDecorView()).contains("Astro compatibility report"));
        assertEquals("OK", ((TextView) dialog.getPositiveButton()).getText().toString());
        DownloadManager downloads = (DownloadManager) detail.getSystemService(Context.DOWNLOAD_SERVICE);
        // Opening the subscriber's dialog has already queued the report download as request 0. Its
        // URI names the compatibility endpoint and the viewed profile's username.
        String report = shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString();
        assertTrue(report, report.contains("/api/v1/profile/astroCompatibility?") && report.contains("username=VK1002"));
    }

    /** Another download's completion and the report's own failed download tell the member nothing is saved. */
    @Test
    public void onlyTheReportsOwnSuccessfulDownloadIsReportedSaved() throws Exception {
        ProfileDetailsActivity detail = openAstroDialog(false, true);
        DownloadManager downloads = (DownloadManager) detail.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager.ShadowRequest report = shadowOf(shadowOf(downloads).getRequest(0));
        String saved = detail.getString(R.string.astro_download_success_msg);

        // An id one past the report's stands for some unrelated download, and its completion must
        // show no message.
        detail.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, report.getId() + 1));
        // Runs the receiver's main-thread work before the toast is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowToast.showedToast(saved));

        // Now the matching id arrives with a failed status, and still no message is expected.
        report.setStatus(DownloadManager.STATUS_FAILED);
        detail.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, report.getId()));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowToast.showedToast(saved));
    }

    /** The report asked for twice before the first download finishes: the first one's completion is reported saved too. */
    @Test
    public void aReportDownloadIsReportedSavedWhileASecondIsPending() throws Exception {
        ProfileDetailsActivity detail = openAstroDialog(false, true);
        // Dismissing the first dialog and tapping the item again queues a second report download
        // while the first is still pending.
        ShadowDialog.getLatestDialog().dismiss();
        assertTrue(shadowOf(detail).clickMenuItem(R.id.menu_view_astro_compatibility));
        DownloadManager downloads = (DownloadManager) detail.getSystemService(Context.DOWNLOAD_SERVICE);
        // Polls until both requests are recorded, because the second may be queued after a delay.
        Screens.waitFor(() -> shadowOf(downloads).getRequestCount() == 2);
        ShadowDownloadManager.ShadowRequest first = shadowOf(shadowOf(downloads).getRequest(0));

        // Only the first download succeeds; its message must appear although the second download
        // is still outstanding.
        first.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        detail.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, first.getId()));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedToast(detail.getString(R.string.astro_download_success_msg)));
    }

    /** The horoscope (VK1002's birth date set in the server's store) is reported saved only when its own download succeeds. */
    @Test
    public void onlyTheHoroscopesOwnSuccessfulDownloadIsReportedSaved() throws Exception {
        // Set before the profile is opened, so the page loads with the birth date in place.
        TestServer.store().member("1002").addProperty("astro_dob", "01/01/1995");
        ProfileDetailsActivity detail = openAstroDialog(false, false);
        ShadowDialog.getLatestDialog().dismiss();
        assertTrue(shadowOf(detail).clickMenuItem(R.id.menu_download_horoscope));
        DownloadManager downloads = (DownloadManager) detail.getSystemService(Context.DOWNLOAD_SERVICE);
        // Request 0 is the horoscope, because with neither flag set no report download was queued.
        ShadowDownloadManager.ShadowRequest horoscope = shadowOf(shadowOf(downloads).getRequest(0));
        String saved = detail.getString(R.string.down_horoscope_msg);

        // As in the report test: an unrelated id first, then the screen's own id with a failed
        // status.
        detail.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, horoscope.getId() + 1));
        shadowOf(Looper.getMainLooper()).idle();
        // Here the message is looked for among the texts shown in the activity, not as a toast.
        assertTrue(ContactScreens.texts(detail.getWindow().getDecorView()).stream().noneMatch(t -> t.contains(saved)));

        horoscope.setStatus(DownloadManager.STATUS_FAILED);
        detail.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, horoscope.getId()));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ContactScreens.texts(detail.getWindow().getDecorView()).stream().noneMatch(t -> t.contains(saved)));
    }

    /** Two horoscope downloads started before the first finishes: the first one's completion is reported saved too. */
    @Test
    public void aHoroscopeDownloadIsReportedSavedWhileASecondIsPending() throws Exception {
        TestServer.store().member("1002").addProperty("astro_dob", "01/01/1995");
        ProfileDetailsActivity detail = openAstroDialog(false, false);
        ShadowDialog.getLatestDialog().dismiss();
        // Two taps start two horoscope downloads before either one completes.
        assertTrue(shadowOf(detail).clickMenuItem(R.id.menu_download_horoscope));
        assertTrue(shadowOf(detail).clickMenuItem(R.id.menu_download_horoscope));
        DownloadManager downloads = (DownloadManager) detail.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager.ShadowRequest first = shadowOf(shadowOf(downloads).getRequest(0));
        String saved = detail.getString(R.string.down_horoscope_msg);

        first.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        detail.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, first.getId()));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ContactScreens.texts(detail.getWindow().getDecorView()).stream().anyMatch(t -> t.contains(saved)));
    }

    /** AR1001 opens VK1002's page from a listing and taps the astro compatibility menu item. */
    private static ProfileDetailsActivity openAstroDialog(boolean paid, boolean subscribed) throws Exception {
        // The flags are written after login and before the listing opens, so the profile and the
        // dialog are served with them.
        Screens.logIn("AR1001");
        if (paid) TestServer.store().member("1001").addProperty("subscription", "P");
        // The compatibility table is keyed by the viewer's id.
        if (subscribed) TestServer.store().table("compatibility").addProperty("1001", true);
        // Listing 1 must contain the viewed profile; scrolling brings its row on screen so its
        // photo can be clicked.
        SearchResultActivity results = Listings.openSearchResults(1);
        assertTrue(Listings.shownUsernames(results).contains("VK1002"));
        ContactScreens.scrollTo(results, "VK1002");
        ContactScreens.row(results.getWindow().getDecorView(), "VK1002").findViewById(R.id.iv_profile_photo).performClick();
        // The detail screen is built from the intent the photo click recorded.
        ProfileDetailsActivity detail = Robolectric.buildActivity(ProfileDetailsActivity.class,
                shadowOf(results).getNextStartedActivity()).setup().get();
        // Waits until the profile's interest text is laid out, showing the profile's answer has
        // arrived, before the menu is used.
        Screens.waitFor(ContactScreens.laidOut(detail, () -> ContactScreens.texts(detail.getWindow().getDecorView())
                .contains("This member sent you an interest")));

        assertTrue(shadowOf(detail).clickMenuItem(R.id.menu_view_astro_compatibility));
        // Polls for the dialog, because which dialog appears depends on the server's answer.
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ListDialog);
        return detail;
    }
}
