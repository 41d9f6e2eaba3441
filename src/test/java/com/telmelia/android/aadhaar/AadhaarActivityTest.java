package com.telmelia.android.aadhaar;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.telmelia.android.R;
import com.telmelia.android.activities.AccountSteps;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.models.CalResponseVO;
import com.telmelia.android.activities.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Aadhaar verification from the home layer (MyJsActivity's intent): verify now opens the server's check page. */
@RunWith(RobolectricTestRunner.class)
public class AadhaarActivityTest {

    @Test
    public void verifyNowOpensTheCheckPageTheServerOpened() throws Exception {
        Screens.logIn("AR1001");
        CalResponseVO layer = new CalResponseVO();
        layer.layedId = AadhaarActivity.sourceId;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AadhaarActivity.class)
                .putExtra("intent_data_key", layer).putExtra("source", "From My Js");
        AadhaarActivity screen = Robolectric.buildActivity(AadhaarActivity.class, intent).setup().get();

        screen.findViewById(R.id.btnProvideAadhaar).performClick();

        Intent next = AccountSteps.nextStarted();
        assertEquals(AadhaarWebActivity.class.getName(), next.getComponent().getClassName());
        JsonObject request = TestServer.store().rows("aadhaarRequests").get(0).getAsJsonObject();
        assertEquals("1001", request.get("profileid").getAsString());
        assertEquals(TestServer.url() + "/aadhaarValidation/start?request=" + request.get("request").getAsString(),
                next.getStringExtra("REQUST_URL"));
    }
}
