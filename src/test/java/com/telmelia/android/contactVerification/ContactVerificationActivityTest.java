/*
 * Exercises the OTP screen along its two entry paths. Each time the test reads the code the test
 * server stored in verificationOtps, types a code one off from it, then types the real one. A
 * wrong code must leave the screen open with the incorrect-code snackbar, and the right one must
 * finish it. On the contact path, the screen's result goes back to the listing, which then shows
 * the details sheet. On the settings path, the ChangePasswordActivity that starts must carry the
 * server's token. The helpers type one character per code box and collect snackbar texts by
 * walking the window's views.
 */
package com.telmelia.android.contactVerification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.telmelia.android.activities.Screens.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.telmelia.android.R;
import com.telmelia.android.settings.Drawer;
import com.telmelia.android.activities.ChangePasswordActivity;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.ui.OTPEditTextView;
import com.telmelia.android.activities.Screens;
import com.telmelia.android.buttonaction.ContactScreens;
import com.telmelia.android.contact.details.ContactDetailsFragment;
import com.telmelia.android.searchresult.Listings;
import com.telmelia.android.searchresult.SearchResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The OTP screen as the app opens it: "View Contact" on a listing card when the server asks for a code first
 * (commonOTP / matchOTP), and "Change Password" in Settings (from the home drawer) for a member without a verified
 * contact (createPassword).
 * In both a wrong code gets the server's answer and the sent code goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactVerificationActivityTest {

    @Test
    public void aWrongCodeIsRefusedAndTheSentCodeShowsTheContact() throws Exception {
        Screens.logIn("AR1001");
        JsonObject me = TestServer.store().member("1001");
        // Paid plus contactOtp "Y" on the stored member makes the View Contact press ask for a
        // code before it shows the number.
        me.addProperty("subscription", "P");
        me.addProperty("contactOtp", "Y");
        SearchResultActivity results = Listings.openSearchResults(1);
        ContactScreens.click(results, "RG1006", "CONTACTDETAIL");

        // A one-element holder lets the lambda record the start request it matched.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // the list of starts is shared by the whole app and still holds the listing's own start: wait for the code screen's
        waitFor(() -> (started[0] = shadowOf(results).peekNextStartedActivityForResult()) != null
                && ContactVerificationActivity.class.getName().equals(started[0].intent.getComponent().getClassName()));
        // Robolectric only records the start request, so the code screen is built here from the
        // captured intent.
        ContactVerificationActivity screen = Robolectric.buildActivity(ContactVerificationActivity.class, started[0].intent).setup().get();
        // sentCode polls until a record of this type exists, so calling it straight after setup is
        // fine.
        String sent = sentCode("OTP_VIEW_CONTACT");

        // Adding 1 modulo 10000 and padding to four digits always gives a different four-digit
        // code: "0420" becomes "0421", and "9999" wraps to "0000".
        type(screen, String.format("%04d", (Integer.parseInt(sent) + 1) % 10000));
        screen.findViewById(R.id.btn_verify_otp).performClick();
        waitFor(() -> snackbarTexts(screen).contains("The code you entered is incorrect"));
        // A refused code must not close the screen.
        assertFalse(screen.isFinishing());

        type(screen, sent);
        screen.findViewById(R.id.btn_verify_otp).performClick();
        waitFor(screen::isFinishing);
        // me is the same object the server stores, so this reads the flag the server set on a
        // correct code.
        assertEquals("Y", me.get("phoneVerified").getAsString());

        // back on the listing, the card's View Contact is pressed again and now shows the number
        shadowOf(results).receiveResult(started[0].intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // There is no earlier sheet to skip here, so the first sheet with a view is the one
        // checked.
        Fragment[] sheet = new Fragment[1];
        waitFor(ContactScreens.laidOut(results, () -> (sheet[0] = results.getSupportFragmentManager()
                .findFragmentByTag("bottomsheet")) != null && sheet[0].getView() != null));
        assertTrue(sheet[0] instanceof ContactDetailsFragment);
        ContactScreens.layOut(sheet[0].getView());
        assertTrue(ContactScreens.texts(sheet[0].getView()).contains("+91-9810000006"));
    }

    @Test
    public void changePasswordFromSettingsAsksForACodeThenOpensWithTheServersToken() throws Exception {
        Screens.logIn("AR1001");
        // Opens Change Password from the home drawer's settings, for a member without a verified
        // contact.
        ContactVerificationActivity screen = Drawer.setting("Change Password", ContactVerificationActivity.class);
        // The settings path stores its code under its own type, so the contact path's record is
        // never picked.
        String sent = sentCode("CREATE_PASSWORD");

        type(screen, String.format("%04d", (Integer.parseInt(sent) + 1) % 10000));
        screen.findViewById(R.id.btn_verify_otp).performClick();
        waitFor(() -> snackbarTexts(screen).contains("The code you entered is incorrect"));
        assertFalse(screen.isFinishing());

        type(screen, sent);
        screen.findViewById(R.id.btn_verify_otp).performClick();
        waitFor(screen::isFinishing);

        // Taken from this screen's shadow, so it is the start this screen made after it finished.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChangePasswordActivity.class.getName(), next.getComponent().getClassName());
        // The token extra must equal the createPasswordToken the server stored for member 1001.
        assertEquals(TestServer.store().member("1001").get("createPasswordToken").getAsString(), next.getStringExtra("token"));
    }

    /**
     * Waits until at least one record of the type exists, then queries again and takes the first.
     * If several records match, the earliest returned is used.
     */
    private static String sentCode(String type) throws InterruptedException {
        waitFor(() -> !TestServer.store().where("verificationOtps", r -> type.equals(r.get("type").getAsString())).isEmpty());
        return TestServer.store().where("verificationOtps", r -> type.equals(r.get("type").getAsString()))
                .get(0).get("otp").getAsString();
    }

    /**
     * Fills each child box with the character at its index. A code shorter than the box count
     * throws StringIndexOutOfBoundsException, and characters beyond the box count are ignored.
     */
    private static void type(ContactVerificationActivity screen, String code) {
        OTPEditTextView boxes = screen.mOtpView; // the code boxes the screen's binding reads
        for (int i = 0; i < boxes.getChildCount(); i++) {
            ((EditText) boxes.getChildAt(i)).setText(String.valueOf(code.charAt(i)));
        }
    }

    /**
     * Searches from the decor view, so a snackbar attached anywhere in the window is found.
     */
    private static List<String> snackbarTexts(Activity screen) {
        List<String> texts = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Depth-first: a matching view is added, and its children are still searched if it is a
        // group.
        if (view.getId() == R.id.snackbar_text && view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }
}
