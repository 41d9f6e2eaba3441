/*
 * Covers the membership checkout web screen. checkout() opens home, waits for its sections and
 * clicks the drawer's footer to start the checkout. The tests check the cart URL and call the
 * page's JavaScript bridge by reflection, as the page script would. They also hand a payment
 * return link to the open screen and open the abandoned-cart screen from a push. Started
 * activities are read from the checkout's own shadow, so each test sees only what the checkout
 * launched.
 */
package com.telmelia.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.telmelia.android.R;
import com.telmelia.android.myjs.Home;
import com.telmelia.android.myjs.MyJsActivity;
import com.telmelia.android.settings.Drawer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Method;

/** Buy a membership: the upgrade in home's drawer opens the web checkout's cart with the device and the source; an abandoned-cart push, the cart. */
@RunWith(RobolectricTestRunner.class)
public class MPWelcomeWebViewActivityTest {

    @Test
    public void theCartOpensWithTheFlowSource() throws Exception {
        Screens.logIn("AR1001");
        MPWelcomeWebViewActivity checkout = checkout();

        String url = shadowOf((WebView) checkout.findViewById(R.id.web_view)).getLastLoadedUrl();
        // The query carries addonsOnly, device, version and the drawer's flow source, matched
        // exactly.
        assertEquals(TestServer.url() + "/membership/cart?addonsOnly=true&device=Android_app&API_APP_VERSION=340"
                + "&flowSource=Hamburger_Upgrade_JSA", url);
    }

    @Test
    public void theCheckoutsUpiPaymentOpensTheUpiApp() throws Exception {
        Screens.logIn("AR1001");
        MPWelcomeWebViewActivity checkout = checkout();

        // the page's "pay by UPI" calls window.Android.launchUpiIntent(url)
        Object page = shadowOf((WebView) checkout.findViewById(R.id.web_view)).getJavascriptInterface("Android");
        Method upi = page.getClass().getDeclaredMethod("launchUpiIntent", String.class);
        upi.setAccessible(true);
        // A UPI link with payee, amount and currency, which must come back unchanged as the
        // started intent's data.
        upi.invoke(page, "upi://pay?pa=telmelia@bank&am=999&cu=INR");
        // Idling the main looper runs any work the bridge queued there before the started activity
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent app = shadowOf(checkout).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, app.getAction());
        assertEquals("upi://pay?pa=telmelia@bank&am=999&cu=INR", app.getDataString());
    }

    @Test
    public void aPageOfAnotherSiteInTheCheckoutOpensNoApp() throws Exception {
        Screens.logIn("AR1001");
        MPWelcomeWebViewActivity checkout = checkout();

        // the checkout went on to another site's page (a bank's), whose script calls the same bridge
        WebView web = checkout.findViewById(R.id.web_view);
        // Loading another site first makes the bridge calls come from a page outside the checkout.
        web.loadUrl("https://bank.example/pay");
        Object page = shadowOf(web).getJavascriptInterface("Android");
        // Both methods take one String, so the same argument and loop cover them.
        for (String name : new String[] {"launchUpiIntent", "getAuthFromPaypal"}) {
            Method method = page.getClass().getDeclaredMethod(name, String.class);
            method.setAccessible(true);
            method.invoke(page, "upi://pay?pa=telmelia@bank&am=999&cu=INR");
        }
        shadowOf(Looper.getMainLooper()).idle();

        // Null means the checkout started no activity at all for either call.
        assertNull(shadowOf(checkout).getNextStartedActivity());
    }

    @Test
    public void theCheckoutsAmazonPayAsksAmazonAndAnUnpaidAnswerLeavesTheCheckout() throws Exception {
        Screens.logIn("AR1001");
        MPWelcomeWebViewActivity checkout = checkout();

        // the page's "pay with Amazon Pay" calls window.Android.getAuthFromAmazon(): the wallet is linked first
        Object page = shadowOf((WebView) checkout.findViewById(R.id.web_view)).getJavascriptInterface("Android");
        Method amazon = page.getClass().getDeclaredMethod("getAuthFromAmazon");
        amazon.setAccessible(true);
        amazon.invoke(page);
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.IntentForResult authorize = shadowOf(checkout).getNextStartedActivityForResult();
        assertEquals("amazonpay.silentpay.AUTHORIZE", authorize.intent.getAction());
        assertEquals(100, authorize.requestCode);
        // Only the presence of a code_challenge extra is checked, not its value.
        assertFalse(authorize.intent.getStringExtra("code_challenge").isEmpty());

        // the Amazon Pay stand-in grants nothing (unpaid): the checkout, with no page to go back to, closes
        shadowOf(checkout).receiveResult(authorize.intent, Activity.RESULT_CANCELED, null);
        assertTrue(checkout.isFinishing());
    }

    @Test
    public void aPaymentReturnLinkToTheOpenCheckoutLoadsItsReturnPage() throws Exception {
        Screens.logIn("AR1001");
        MPWelcomeWebViewActivity checkout = checkout();

        // the payment gateway hands its return link to the checkout that is already open
        Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse("com.telmelia.android.payment://return?orderId=42"));
        // Delivers the link to the running instance through onNewIntent instead of building a new
        // screen.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(checkout, back);

        String url = shadowOf((WebView) checkout.findViewById(R.id.web_view)).getLastLoadedUrl();
        // Only the order ID is required to reach the loaded URL; the rest of the return page's URL
        // is not checked.
        assertTrue(url, url.contains("orderId=42"));
    }

    @Test
    public void theAbandonedCartPushOpensTheCart() throws Exception {
        Screens.logIn("AR1001");
        // A push for landing screen 34 opens the abandoned-cart screen, whose URL is the cart's
        // with the push's parameters in place of a flow source.
        AbandanCartMPWebViewActivity cart = Drawer.pushed("34", AbandanCartMPWebViewActivity.class);
        assertEquals(TestServer.url() + "/membership/cart?addonsOnly=true&device=Android_app&API_APP_VERSION=340"
                + "&FROM_FCM=1&notificationKey=N34&messageId=m-34", shadowOf((WebView) cart.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    /** Home (its answer in), then the upgrade at the foot of its drawer: the checkout it opened. */
    private static MPWelcomeWebViewActivity checkout() throws Exception {
        MyJsActivity home = Home.open();
        RecyclerView sections = home.findViewById(R.id.rv_myjs);
        // At least one section means home's answer has been applied before the footer is clicked.
        Screens.waitFor(() -> sections.getAdapter() != null && sections.getAdapter().getItemCount() > 0);
        home.findViewById(R.id.ll_logged_in_footer).performClick();
        return Drawer.started(MPWelcomeWebViewActivity.class);
    }
}
