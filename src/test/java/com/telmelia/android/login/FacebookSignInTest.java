package com.telmelia.android.login;

import static com.telmelia.android.activities.AccountSteps.nextStarted;
import static com.telmelia.android.activities.AccountSteps.openTheLogInScreen;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;

import com.telmelia.android.R;
import com.telmelia.android.activities.JS;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.api.UserSessionStore;
import com.telmelia.android.myjs.MyJsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import com.telmelia.stubserver.Json;

/**
 * Log in with Facebook from the log-in screen: the LoginButton starts Facebook's log-in screen, which is not reached;
 * its answer is handed back in the SDK's own form (a log-in result with an access token granting what was asked),
 * which the stub server knows as vouched for an e-mail.
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookSignInTest {

    @Test
    public void aFacebookLogInOfAMemberLogsInAndReachesHome() throws Exception {
        TestServer.store().insert("socialTokens", Json.obj("provider", "facebook", "token", "fb-token-9",
                "email", "asha.rao@mail.test", "first_name", "Asha", "last_name", "Rao", "gender", "female"));
        LoginActivity screen = openTheLogInScreen();

        screen.findViewById(R.id.fb_login_button).performClick();
        assertEquals(FacebookActivity.class.getName(), nextStarted().getComponent().getClassName());
        ShadowActivity.IntentForResult facebook = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(facebook.intent, Activity.RESULT_OK, facebookAnswer(facebook.intent, "fb-token-9"));

        assertEquals(MyJsActivity.class.getName(), nextStarted().getComponent().getClassName());
        UserSessionStore session = JS.getInstance().getFactory().getUserSessionStore();
        assertEquals("AR1001", session.getUserName());
        assertEquals("1001", TestServer.store().memberByChecksum(session.getAuthChecksum()).get("profileid").getAsString());
    }

    /** FacebookActivity's answer to the log-in request it was started with: a token granting what was asked. */
    private static Intent facebookAnswer(Intent started, String token) throws Exception {
        Parcelable request = started.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        Parcel asked = Parcel.obtain();
        request.writeToParcel(asked, 0);
        asked.setDataPosition(0);
        asked.readString(); // the request's login behaviour; its permissions follow
        List<String> permissions = new ArrayList<>();
        asked.readStringList(permissions);
        asked.recycle();
        AccessToken accessToken = new AccessToken(token, FacebookSdk.getApplicationId(), "fb-user-9", permissions, null, null,
                AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null);
        Parcel result = Parcel.obtain();
        result.writeString("SUCCESS");
        result.writeParcelable(accessToken, 0);
        result.writeString(null);
        result.writeString(null);
        result.writeParcelable(request, 0);
        result.writeInt(-1);
        result.writeInt(-1);
        result.setDataPosition(0);
        Parcelable answer = (Parcelable) ((Parcelable.Creator<?>) Class.forName("com.facebook.login.LoginClient$Result")
                .getField("CREATOR").get(null)).createFromParcel(result);
        result.recycle();
        return new Intent().putExtra("com.facebook.LoginFragment:Result", answer);
    }
}
