package com.telmelia.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.telmelia.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Method;

/** Buy a membership: the home screen's upgrade opens the web checkout's cart with the device and the source. */
@RunWith(RobolectricTestRunner.class)
public class MPWelcomeWebViewActivityTest {

    @Test
    public void theCartOpensWithTheFlowSource() {
        Screens.logIn("AR1001");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MPWelcomeWebViewActivity.Companion.startWithSource(host, "MyJS_JSA");
        Intent intent = shadowOf(host).getNextStartedActivity();

        MPWelcomeWebViewActivity checkout = Robolectric.buildActivity(MPWelcomeWebViewActivity.class, intent).setup().get();

        String url = shadowOf((WebView) checkout.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertEquals(TestServer.url() + "/membership/cart?addonsOnly=true&device=Android_app&API_APP_VERSION=340"
                + "&flowSource=MyJS_JSA", url);
    }

    @Test
    public void theCheckoutsUpiPaymentOpensTheUpiApp() throws Exception {
        Screens.logIn("AR1001");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MPWelcomeWebViewActivity.Companion.startWithSource(host, "MyJS_JSA");
        MPWelcomeWebViewActivity checkout = Robolectric.buildActivity(MPWelcomeWebViewActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        // the page's "pay by UPI" calls window.Android.launchUpiIntent(url)
        Object page = shadowOf((WebView) checkout.findViewById(R.id.web_view)).getJavascriptInterface("Android");
        Method upi = page.getClass().getDeclaredMethod("launchUpiIntent", String.class);
        upi.setAccessible(true);
        upi.invoke(page, "upi://pay?pa=telmelia@bank&am=999&cu=INR");
        shadowOf(Looper.getMainLooper()).idle();

        Intent app = shadowOf(checkout).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, app.getAction());
        assertEquals("upi://pay?pa=telmelia@bank&am=999&cu=INR", app.getDataString());
    }

    @Test
    public void theCheckoutsAmazonPayAsksAmazonAndAnUnpaidAnswerLeavesTheCheckout() throws Exception {
        Screens.logIn("AR1001");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MPWelcomeWebViewActivity.Companion.startWithSource(host, "MyJS_JSA");
        MPWelcomeWebViewActivity checkout = Robolectric.buildActivity(MPWelcomeWebViewActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        // the page's "pay with Amazon Pay" calls window.Android.getAuthFromAmazon(): the wallet is linked first
        Object page = shadowOf((WebView) checkout.findViewById(R.id.web_view)).getJavascriptInterface("Android");
        Method amazon = page.getClass().getDeclaredMethod("getAuthFromAmazon");
        amazon.setAccessible(true);
        amazon.invoke(page);
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.IntentForResult authorize = shadowOf(checkout).getNextStartedActivityForResult();
        assertEquals("amazonpay.silentpay.AUTHORIZE", authorize.intent.getAction());
        assertEquals(100, authorize.requestCode);
        assertFalse(authorize.intent.getStringExtra("code_challenge").isEmpty());

        // the Amazon Pay stand-in grants nothing (unpaid): the checkout, with no page to go back to, closes
        shadowOf(checkout).receiveResult(authorize.intent, Activity.RESULT_CANCELED, null);
        assertTrue(checkout.isFinishing());
    }
}
