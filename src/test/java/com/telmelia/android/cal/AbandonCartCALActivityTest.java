/*
 * Builds an abandoned-cart layer by hand and opens it through Home.openLayer as the logged-in
 * member, then checks the plan name and the discounted total. Clicking pay must start the web
 * checkout, load the cart link in its WebView and record exactly one layer-tracking hit on the
 * server.
 */
package com.telmelia.android.cal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telmelia.android.R;
import com.telmelia.android.activities.Screens;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.cal.abandonCart.AbandonCartCALActivity;
import com.telmelia.android.cal.abandonCart.AbandonCartCALWebViewActivity;
import com.telmelia.android.models.AbandonCartDetailsModel;
import com.telmelia.android.models.CalResponseVO;
import com.telmelia.android.myjs.Home;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The abandoned-cart layer (id 40) as home opens it: the cart's plan and totals are shown, and pay records the
 * answer and opens the cart in the web checkout (which stays unpaid here).
 */
@RunWith(RobolectricTestRunner.class)
public class AbandonCartCALActivityTest {

    @Test
    public void payOpensTheCartInTheWebCheckout() throws Exception {
        // logIn returns the member record, which openLayer takes along with the layer.
        JsonObject member = Screens.logIn("AR1001");
        AbandonCartDetailsModel.Plan plan = new AbandonCartDetailsModel.Plan();
        plan.setName("Gold");
        plan.setDuration("3 months");
        plan.setOriginalPrice("4000");
        plan.setDiscountedPrice("3000");
        AbandonCartDetailsModel cart = new AbandonCartDetailsModel();
        cart.setPlanDetails(plan);
        cart.setCurrency("Rs.");
        cart.setTotalPrice("4000");
        cart.setDiscountedPrice("3000");
        // The path the web checkout is expected to load, checked below.
        cart.setMakePaymentLink("/membership/cart?cartId=77");
        CalResponseVO layer = new CalResponseVO();
        layer.layedId = "40";
        layer.button1 = "Pay now";
        // Clicking button 1 is expected to request this layerTrack path, which the wait at the end
        // counts.
        layer.button1URL = "/api/v1/myjs/layerTrack?layer=40&button=1";
        layer.setAbandonCartDetails(cart);
        AbandonCartCALActivity screen = Home.openLayer(member, AbandonCartCALActivity.class, layer);
        assertEquals("Gold", ((TextView) screen.findViewById(R.id.parent_plan_details).findViewById(R.id.tv_plan_name)).getText().toString());
        // Only containment is checked, because the shown total may carry the currency or other
        // text around 3000.
        assertTrue(((TextView) screen.findViewById(R.id.tv_discounted_total_price)).getText().toString().contains("3000"));

        screen.findViewById(R.id.btn_make_payment).performClick();
        // Clicking pay must have started an activity; the class check below makes sure it is the
        // checkout.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(AbandonCartCALWebViewActivity.class.getName(), next.getComponent().getClassName());
        AbandonCartCALWebViewActivity checkout = Robolectric.buildActivity(AbandonCartCALWebViewActivity.class, next).setup().get();

        // getLastLoadedUrl reports what the WebView was asked to load; containment allows a host
        // in front of the cart path.
        String url = shadowOf((WebView) checkout.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertTrue(url, url.contains("/membership/cart?cartId=77"));
        // Exactly one hit is required, so a click that records the answer twice fails as well.
        Screens.waitFor(() -> TestServer.store().where("trackHits",
                h -> h.get("path").getAsString().contains("layerTrack")).size() == 1);
    }
}
