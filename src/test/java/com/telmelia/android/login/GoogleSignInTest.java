/*
 * Checks Google log-in without Google's own screen. The test lets the log-in screen start the
 * SDK's sign-in activity, then hands back a result built by googleAnswer. It carries a server auth
 * code that the stub server's socialTokens table maps to an e-mail and a name. A code whose e-mail
 * belongs to a member logs in and reaches home. A code with an unknown e-mail opens registration,
 * filled in from that row, and leaves the session logged out.
 */
package com.telmelia.android.login;

import static com.telmelia.android.activities.AccountSteps.nextStarted;
import static com.telmelia.android.activities.AccountSteps.openTheLogInScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.gson.JsonObject;
import com.telmelia.android.R;
import com.telmelia.android.activities.JS;
import com.telmelia.android.activities.Screens;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.api.UserSessionStore;
import com.telmelia.android.models.SocialProfileResponse;
import com.telmelia.android.myjs.MyJsActivity;
import com.telmelia.android.registration.regnew.RegistrationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.telmelia.stubserver.Json;

/**
 * Log in with Google from the log-in screen. Google's sign-in screen is not reached: its answer is handed back as
 * the SDK's own account record with a server auth code, which the stub server knows as vouched for an e-mail.
 */
@RunWith(RobolectricTestRunner.class)
public class GoogleSignInTest {

    @Test
    @Config(qualifiers = "w411dp-h800dp")
    public void aGoogleAccountOfAMemberLogsInAndReachesHome() throws Exception {
        // The row ties the code "google-code-7" to the e-mail of member AR1001.
        TestServer.store().insert("socialTokens", Json.obj("provider", "google", "token", "google-code-7",
                "email", "asha.rao@mail.test", "first_name", "Asha", "last_name", "Rao", "gender", "F"));
        LoginActivity screen = openTheLogInScreen();

        // a touch on the sign-in at its place on a phone's screen
        Screens.tap(screen.findViewById(R.id.sign_in_button_google));
        // The SDK's sign-in activity is named by a string because its class is internal to the
        // SDK.
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity", nextStarted().getComponent().getClassName());
        Intent google = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(google, Activity.RESULT_OK, googleAnswer("google-code-7"));

        assertEquals(MyJsActivity.class.getName(), nextStarted().getComponent().getClassName());
        UserSessionStore session = JS.getInstance().getFactory().getUserSessionStore();
        // The member is looked up by the e-mail, and the session's checksum must lead to that same
        // member's profile on the server.
        JsonObject member = TestServer.store().memberByLogin("asha.rao@mail.test");
        assertEquals("AR1001", session.getUserName());
        assertEquals(member.get("profileid").getAsString(), TestServer.store().memberByChecksum(session.getAuthChecksum())
                .get("profileid").getAsString());
    }

    @Test
    public void aGoogleAccountWithNoProfileOpensRegistrationWithItsNameAndEmail() throws Exception {
        // This e-mail belongs to no member, which is why registration opens instead of home.
        TestServer.store().insert("socialTokens", Json.obj("provider", "google", "token", "google-code-8",
                "email", "new.member@mail.test", "first_name", "Meera", "last_name", "Iyer", "gender", "female"));
        LoginActivity screen = openTheLogInScreen();

        screen.findViewById(R.id.sign_in_button_google).performClick();
        // Takes the SDK sign-in's start off the queue, so that the next nextStarted returns
        // registration.
        nextStarted();
        Intent google = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(google, Activity.RESULT_OK, googleAnswer("google-code-8"));

        Intent registration = nextStarted();
        assertEquals(RegistrationActivity.class.getName(), registration.getComponent().getClassName());
        // The registration screen receives the social profile as the serializable extra
        // "socialSigninData".
        SocialProfileResponse profile = (SocialProfileResponse) registration.getSerializableExtra("socialSigninData");
        assertEquals("new.member@mail.test", profile.getEmailId());
        assertEquals("Meera", profile.getFirstName());
        // The gender comes through exactly as stored in the token row, "female".
        assertEquals("female", profile.getGender());
        assertEquals("google", profile.getSocialProvider());
        assertFalse(JS.getInstance().getFactory().getUserSessionStore().isLoggedIn());
    }

    /**
     * The expiry is set an hour ahead, in seconds: currentTimeMillis / 1000 + 3600. The account's
     * e-mail is fixed, yet the registration test expects the code's own e-mail, so the profile
     * follows the server auth code.
     */
    private static Intent googleAnswer(String serverAuthCode) throws Exception {
        // GoogleSignInAccount's own JSON form (zaa is the SDK's reader of it)
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"expirationTime\":\"" + (System.currentTimeMillis() / 1000 + 3600)
                + "\",\"grantedScopes\":[\"email\"],\"obfuscatedIdentifier\":\"g-7\",\"email\":\"asha.rao@mail.test\","
                + "\"serverAuthCode\":\"" + serverAuthCode + "\"}");
        // The account goes back under the extra key "googleSignInAccount".
        return new Intent().putExtra("googleSignInAccount", account);
    }
}
