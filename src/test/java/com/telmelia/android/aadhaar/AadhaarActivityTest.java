/*
 * Drives Aadhaar verification from the layer home opens. The test logs in AR1001, opens
 * AadhaarActivity through Home.openLayer, and taps the provide button. That must start
 * AadhaarWebActivity with the URL of the server's check page, built from the request stored for
 * profile 1001. The helper builds the web screen and plays a page load through its WebViewClient.
 * It calls the page's "Android" bridge with a result and message, then hands the web screen's
 * result back to the Aadhaar screen. The assertions check which of the intro, success and failure
 * panels show and the text they carry.
 */
package com.telmelia.android.aadhaar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telmelia.android.R;
import com.telmelia.android.activities.AccountSteps;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.models.CalResponseVO;
import com.telmelia.android.myjs.Home;
import com.telmelia.android.activities.Screens;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * Aadhaar verification from the layer the server holds for home (MyJsActivity.openCal): verify now opens the server's
 * check page, whose answer (success or failure, through the page's Android bridge) the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AadhaarActivityTest {

    @Test
    public void verifyNowOpensTheCheckPageAndShowsItsSuccess() throws Exception {
        AadhaarActivity screen = openTheCheckPage();
        answerOnTheCheckPage(screen, "success", "Your Aadhaar is verified");

        // On success only the success panel is visible, with the page's message.
        assertEquals(View.GONE, screen.findViewById(R.id.rl_aadhaar_intro).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.rlVerificationFailure).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rlVerificationSuccess).getVisibility());
        assertEquals("Your Aadhaar is verified", screen.<TextView>findViewById(R.id.success_message).getText().toString());
    }

    @Test
    public void theCheckPagesFailureIsShownWithTryAgain() throws Exception {
        AadhaarActivity screen = openTheCheckPage();
        answerOnTheCheckPage(screen, "failure", "The name does not match the Aadhaar");

        // On failure the failure panel shows the page's message and the try-again button.
        assertEquals(View.GONE, screen.findViewById(R.id.rlVerificationSuccess).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rlVerificationFailure).getVisibility());
        assertEquals("The name does not match the Aadhaar",
                screen.<TextView>findViewById(R.id.failure_message).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnTryAgain).getVisibility());
    }

    private AadhaarActivity openTheCheckPage() throws Exception {
        CalResponseVO layer = new CalResponseVO();
        // The layer carries AadhaarActivity's own sourceId as its id.
        layer.layedId = AadhaarActivity.sourceId;
        AadhaarActivity screen = Home.openLayer(Screens.logIn("AR1001"), AadhaarActivity.class, layer);
        // Before any answer the success panel is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.rlVerificationSuccess).getVisibility());

        // The tap must start the web screen and store a request on the server.
        screen.findViewById(R.id.btnProvideAadhaar).performClick();
        return screen;
    }

    /** The check page opens in its web screen and answers through the page's "Android" bridge. */
    private void answerOnTheCheckPage(AadhaarActivity screen, String result, String message) throws Exception {
        Intent next = AccountSteps.nextStarted();
        assertEquals(AadhaarWebActivity.class.getName(), next.getComponent().getClassName());
        // Takes the first stored request row, so this test expects its own request to be the first
        // in the table.
        JsonObject request = TestServer.store().rows("aadhaarRequests").get(0).getAsJsonObject();
        assertEquals("1001", request.get("profileid").getAsString());
        // The check page's address is built from the stored request's token.
        String url = TestServer.url() + "/aadhaarValidation/start?request=" + request.get("request").getAsString();
        assertEquals(url, next.getStringExtra("REQUST_URL"));

        AadhaarWebActivity web = Robolectric.buildActivity(AadhaarWebActivity.class, next).setup().get();
        WebView page = web.findViewById(R.id.web_view);
        ShadowWebView shadow = shadowOf(page);
        // The page is reported started and then finished, as a real load would be, before the
        // bridge is used.
        shadow.getWebViewClient().onPageStarted(page, url, null);
        shadow.getWebViewClient().onPageFinished(page, url);
        Object bridge = shadow.getJavascriptInterface("Android");
        // getDeclaredMethod with setAccessible reaches the bridge method whatever the visibility
        // of its class.
        Method redirect = bridge.getClass().getDeclaredMethod("redirectToHomePage", String.class, String.class);
        redirect.setAccessible(true);
        redirect.invoke(bridge, result, message);

        // Feeds the web screen's result code and intent to the Aadhaar screen as the answer to the
        // intent it started.
        shadowOf(screen).receiveResult(next, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
    }
}
