package com.telmelia.android.aadhaar;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.telmelia.android.R;
import com.telmelia.android.activities.AccountSteps;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.models.CalResponseVO;
import com.telmelia.android.myjs.Home;
import com.telmelia.android.activities.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Aadhaar verification from the layer the server holds for home (MyJsActivity.openCal): verify now opens the server's check page. */
@RunWith(RobolectricTestRunner.class)
public class AadhaarActivityTest {

    @Test
    public void verifyNowOpensTheCheckPageTheServerOpened() throws Exception {
        CalResponseVO layer = new CalResponseVO();
        layer.layedId = AadhaarActivity.sourceId;
        AadhaarActivity screen = Home.openLayer(Screens.logIn("AR1001"), AadhaarActivity.class, layer);

        screen.findViewById(R.id.btnProvideAadhaar).performClick();

        Intent next = AccountSteps.nextStarted();
        assertEquals(AadhaarWebActivity.class.getName(), next.getComponent().getClassName());
        JsonObject request = TestServer.store().rows("aadhaarRequests").get(0).getAsJsonObject();
        assertEquals("1001", request.get("profileid").getAsString());
        assertEquals(TestServer.url() + "/aadhaarValidation/start?request=" + request.get("request").getAsString(),
                next.getStringExtra("REQUST_URL"));
    }
}
