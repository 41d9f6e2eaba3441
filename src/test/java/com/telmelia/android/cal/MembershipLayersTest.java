/*
 * Opens two membership layers through home for AR1001, built by a helper that sets the yes label
 * and both tracking paths. Each test checks the price shown, taps yes, and hands over to a shared
 * check. That check expects the membership page to start, the layer to finish, and exactly one
 * layer-tracking hit.
 */
package com.telmelia.android.cal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telmelia.android.R;
import com.telmelia.android.activities.MPWelcomeWebViewActivity;
import com.telmelia.android.activities.Screens;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.cal.renewalcal.RenewalCalActivity;
import com.telmelia.android.models.CalResponseVO;
import com.telmelia.android.myjs.Home;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The membership layers as home opens them: the flash deal (id 19) and the best-offer renewal (id 38) show
 * their offer, and yes records the answer and opens the membership page.
 */
@RunWith(RobolectricTestRunner.class)
public class MembershipLayersTest {

    @Test
    public void flashDealShowsItsPricesAndOpensTheMembershipPage() throws Exception {
        JsonObject member = Screens.logIn("AR1001");
        CalResponseVO layer = layer("19");
        layer.symbol = "Rs.";
        layer.oldPrice = "4000";
        layer.newPrice = "2800";
        FlashDealActivity screen = Home.openLayer(member, FlashDealActivity.class, layer);
        // The shown price is the symbol followed by the new price: "Rs." + "2800".
        assertEquals("Rs.2800", ((TextView) screen.findViewById(R.id.tv_new_price)).getText().toString());

        screen.findViewById(R.id.tv_yes_btn).performClick();

        // The flash deal's membership page is expected to carry this flow source.
        assertOpensMembershipPageAndRecords(screen, "FlashDeal_CAL_JSA");
    }

    @Test
    public void bestOfferRenewalShowsItsPlanAndOpensTheMembershipPage() throws Exception {
        JsonObject member = Screens.logIn("AR1001");
        CalResponseVO layer = layer("38");
        CalResponseVO.RenewalOfferResponse offer = new CalResponseVO.RenewalOfferResponse();
        offer.setMembership("Gold");
        offer.setDuration("3 months");
        offer.setResultedPrice("4000");
        offer.setDiscountedPrice("3000");
        layer.setRenewalOfferResponse(offer);
        RenewalCalActivity screen = Home.openLayer(member, RenewalCalActivity.class, layer);
        // The discounted price is read from inside the best-offer renewal layout.
        assertEquals("3000", ((TextView) screen.findViewById(R.id.rlBestOfferRenewal)
                .findViewById(R.id.txv_priceValueDiscounted)).getText().toString());

        // The yes button is looked up inside the best-offer layout, so the match is the one in
        // that layout.
        screen.findViewById(R.id.rlBestOfferRenewal).findViewById(R.id.tv_yes_btn).performClick();

        // Null skips the flow-source check for this layer.
        assertOpensMembershipPageAndRecords(screen, null);
    }

    private static CalResponseVO layer(String id) {
        CalResponseVO layer = new CalResponseVO();
        layer.layedId = id;
        layer.button1 = "Upgrade now";
        layer.button1URL = "/api/v1/myjs/layerTrack?layer=" + id + "&button=1";
        layer.button2URL = "/api/v1/myjs/layerTrack?layer=" + id + "&button=2";
        return layer;
    }

    /**
     * The membership page must have started already when this runs; only the tracking hit is
     * waited for.
     */
    private static void assertOpensMembershipPageAndRecords(Activity screen, String flowSource) throws Exception {
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MPWelcomeWebViewActivity.class.getName(), next.getComponent().getClassName());
        // A null flow source skips this check.
        if (flowSource != null) assertEquals(flowSource, next.getStringExtra("flowSource"));
        assertTrue(screen.isFinishing());
        Screens.waitFor(() -> TestServer.store().where("trackHits",
                h -> h.get("path").getAsString().contains("layerTrack")).size() == 1);
    }
}
