/*
 * Presses "View Contact" for RG1006 on a search-results card while logged in as AR1001, and checks
 * which bottom sheet follows for each subscription stored for member 1001. Each test changes the
 * stored member first, then calls the shared helper, which logs in, clicks the card and waits for
 * the fragment tagged "bottomsheet" to have a view. A second call to sheet, given the earlier
 * fragment, waits until a different fragment holds that tag. That is how the unpaid path sees the
 * upgrade layer replace the landing.
 */
package com.telmelia.android.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telmelia.android.R;
import com.telmelia.android.activities.Screens;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.buttonaction.ContactScreens;
import com.telmelia.android.contact.details.ContactDetailsFragment;
import com.telmelia.android.contactbtn.left.ContactLeftFragment;
import com.telmelia.android.contactbtn.upgrade.ContactUpgradeFragment;
import com.telmelia.android.searchresult.Listings;
import com.telmelia.android.searchresult.SearchResultActivity;
import com.telmelia.android.activities.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * "View Contact" on the card of an accepted member (seed i2: AR1001 and RG1006): the replacement server's answer
 * picks the bottom sheet (ContactBottomSheets): the contact details for a paid member; for an unpaid one the
 * landing, whose "Or view Phone" leads to the upgrade layer; the SMS of the details to her own mobile.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactBottomSheetsTest {

    /**
     * Asserts, rather than waits, that the card is listed, so the results must already be shown
     * when openSearchResults returns. It then clicks the card's CONTACTDETAIL action and returns
     * the first sheet that appears.
     */
    private static Fragment viewContactOfRG1006() throws Exception {
        Screens.logIn("AR1001");
        SearchResultActivity results = Listings.openSearchResults(1);
        assertTrue(Listings.shownUsernames(results).contains("RG1006"));

        ContactScreens.click(results, "RG1006", "CONTACTDETAIL");

        return sheet(results, null);
    }

    /** The bottom sheet shown on the results, once it is another than the one given. */
    private static Fragment sheet(SearchResultActivity results, Fragment other) throws InterruptedException {
        // A one-element array lets the lambda keep the fragment it found, because a lambda cannot
        // assign a local variable.
        Fragment[] sheet = new Fragment[1];
        // Keeps polling until the tag resolves to a fragment that differs from other and has a
        // view. With null as other, any attached sheet qualifies.
        Screens.waitFor(ContactScreens.laidOut(results, () ->
                (sheet[0] = results.getSupportFragmentManager().findFragmentByTag("bottomsheet")) != null
                        && sheet[0] != other && sheet[0].getView() != null));
        return sheet[0];
    }

    @Test
    public void aPaidMemberSeesThePhoneNumber() throws Exception {
        // Marks member 1001 as paid before logging in. Without this, the same click gives the
        // landing of the unpaid test.
        TestServer.store().member("1001").addProperty("subscription", "P");

        Fragment sheet = viewContactOfRG1006();

        assertTrue(sheet instanceof ContactDetailsFragment);
        ContactScreens.layOut(sheet.getView());
        // The texts are read only after layOut, so the details rows are measured and filled in.
        assertTrue(ContactScreens.texts(sheet.getView()).contains("+91-9810000006"));
    }

    @Test
    public void aPaidMemberHasTheDetailsSentToHerMobileBySms() throws Exception {
        TestServer.store().member("1001").addProperty("subscription", "P");
        Fragment sheet = viewContactOfRG1006();

        View sms = sheet.getView().findViewById(R.id.btn_ivc);
        assertEquals(View.VISIBLE, sms.getVisibility());
        sms.performClick();

        // The wait ends only on an smsSent record whose sender, viewed profile and destination
        // number all match. A record for another profile keeps it polling.
        Screens.waitFor(() -> !TestServer.store().where("smsSent", o -> "1001".equals(o.get("by").getAsString())
                && "1006".equals(o.get("profile").getAsString()) && "9810000001".equals(o.get("to").getAsString())).isEmpty());
    }

    @Test
    public void anUnpaidMemberViewingThePhoneGetsTheUpgradeLayer() throws Exception {
        Fragment landing = viewContactOfRG1006();
        SearchResultActivity results = (SearchResultActivity) landing.requireActivity();
        assertTrue(landing instanceof ContactLeftFragment);
        TextView viewPhone = landing.getView().findViewById(R.id.txv_alternate_text);
        assertEquals("Or view Phone", viewPhone.getText().toString());

        ((Spanned) viewPhone.getText()).getSpans(0, viewPhone.length(), ClickableSpan.class)[0].onClick(viewPhone);

        // Passing landing makes the wait skip the landing fragment, which still carries the tag,
        // until the upgrade fragment replaces it.
        assertTrue(sheet(results, landing) instanceof ContactUpgradeFragment);
    }
}
