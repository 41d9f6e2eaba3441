/*
 * Tests the OTP step that a critical-field edit opens. widowedSavedOnTheCriticalEdit drives My
 * profile to the edit screen, where it picks Widowed and confirms the warning. The activity
 * started for result is then built as the verification screen. The test reads the code the server
 * stored (codes), enters a code one above it and then the real code (enterAndDone), and checks the
 * result and the session token. Finally it hands the result back to the edit screen and checks
 * that the marital status is stored.
 */
package com.telmelia.android.criticalfieldverification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telmelia.android.R;
import com.telmelia.android.activities.JS;
import com.telmelia.android.activities.Screens;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.dialog.ListDialog;
import com.telmelia.android.edit.editprofile.EditProfileActivity;
import com.telmelia.android.edit.myprofile.MyProfileActivity;
import com.telmelia.android.edit.myprofile.MyProfileActivityTest;
import com.telmelia.android.edit.myprofile.editfragment.AboutMeFragment;
import com.telmelia.android.ui.OTPEditTextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The OTP step of a critical-field edit (date of birth, marital status), opened as the about-me edit's save opens it:
 * the server sends an OTP_BASIC_DETAILS code, Done on the code checks it (matchOTP); a wrong code is refused, the
 * right one hands RESULT_OK back and keeps the server's token where the edit's save reads it (OTPVerifyToken); the
 * edit then saves the change.
 */
@RunWith(RobolectricTestRunner.class)
public class CriticalFieldVerificationActivityTest {

    @Test
    public void doneOnTheSentCodeVerifiesItAndKeepsTheTokenForTheSave() throws Exception {
        JsonObject member = Screens.logIn("AR1001");
        String profileId = member.get("profileid").getAsString();
        EditProfileActivity edit = widowedSavedOnTheCriticalEdit();
        // The OTP screen is not launched automatically; the test takes the intent the edit started
        // for a result and builds the activity from it on the next line.
        ShadowActivity.IntentForResult otp = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(CriticalFieldVerificationActivity.class.getName(), otp.intent.getComponent().getClassName());
        CriticalFieldVerificationActivity screen = Robolectric.buildActivity(CriticalFieldVerificationActivity.class, otp.intent).setup().get();

        // The test waits for both the stored code and the "Code sent to" message, so the screen
        // has handled the send response before any code is typed.
        Screens.waitFor(() -> !codes(profileId).isEmpty()
                && ((TextView) screen.findViewById(R.id.tv_verification_msg)).getText().toString().startsWith("Code sent to"));
        String sent = codes(profileId).get(0).get("otp").getAsString();

        // Adding one modulo 10000 always gives a different four-digit code. For example, "0427"
        // becomes "0428", and "9999" becomes 10000 % 10000 = 0, formatted as "0000".
        enterAndDone(screen, String.format("%04d", (Integer.parseInt(sent) + 1) % 10000));
        Screens.waitFor(() -> "Wrong OTP entered".equals(Screens.snackbarText(screen)));
        // A refused code must leave the screen open so the member can try again.
        assertFalse(screen.isFinishing());

        enterAndDone(screen, sent);
        Screens.waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The token the server put on the member record must be the one now in the session store,
        // which is where the edit's save reads it.
        assertEquals(member.get("otpVerifyToken").getAsString(),
                JS.getInstance().getFactory().getUserSessionStore().getOtpVerifyToken());

        // back on the edit, the verified change is saved
        shadowOf(edit).receiveResult(otp.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // The edit screen gets the OTP screen's own result code and intent, and it finishes only
        // after it has saved the change.
        Screens.waitFor(edit::isFinishing);
        // "W" is the value stored for the Widowed row picked in widowedSavedOnTheCriticalEdit.
        assertEquals("W", member.get("maritalStatus").getAsString());
    }

    /** My profile's critical card opens the edit; marital status Widowed, Save, and the warning's OK. */
    private static EditProfileActivity widowedSavedOnTheCriticalEdit() throws Exception {
        MyProfileActivity myProfile = MyProfileActivityTest.open();
        RecyclerView aboutMe = MyProfileActivityTest.list(myProfile, AboutMeFragment.class);
        Screens.waitFor(() -> MyProfileActivityTest.hasText(MyProfileActivityTest.laidOut(aboutMe), "Never married"));
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class,
                MyProfileActivityTest.tap(myProfile, aboutMe, R.id.criticalCardView)).setup().visible().get();
        // Idling the main looper runs the edit screen's posted setup before the marital-status
        // field is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        edit.findViewById(R.id.fll_maritial_status).performClick();
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ListDialog && ShadowDialog.getLatestDialog().isShowing());
        RecyclerView rows = ((ListDialog) ShadowDialog.getLatestDialog()).getRecyclerView();
        Screens.layOut(rows);
        // Every laid-out row whose text contains "Widowed" is clicked. The rows exist only because
        // Screens.layOut ran first.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (MyProfileActivityTest.hasText(rows.getChildAt(i), "Widowed")) rows.getChildAt(i).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        edit.findViewById(R.id.saveButton).performClick();
        // Saving a changed critical field shows a warning dialog. Its positive button leads on to
        // the OTP screen that the test picks up next.
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ListDialog && ShadowDialog.getLatestDialog().isShowing());
        ((ListDialog) ShadowDialog.getLatestDialog()).getPositiveButton().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return edit;
    }

    private static List<JsonObject> codes(String profileId) {
        // Only codes for this profile and of type OTP_BASIC_DETAILS count. The test reads the
        // first match.
        return TestServer.store().where("verificationOtps", r -> profileId.equals(r.get("profileid").getAsString())
                && "OTP_BASIC_DETAILS".equals(r.get("type").getAsString()));
    }

    private static void enterAndDone(CriticalFieldVerificationActivity screen, String code) {
        OTPEditTextView boxes = screen.findViewById(R.id.otpEditTextView);
        // Each box gets one character, so the code needs at least as many characters as there are
        // boxes or charAt throws. Done on the last box triggers the check.
        for (int i = 0; i < boxes.getChildCount(); i++) {
            ((EditText) boxes.getChildAt(i)).setText(String.valueOf(code.charAt(i)));
        }
        ((EditText) boxes.getChildAt(boxes.getChildCount() - 1)).onEditorAction(EditorInfo.IME_ACTION_DONE);
    }
}
