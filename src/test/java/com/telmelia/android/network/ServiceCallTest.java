/*
 * Makes one device-registration call the way the app does: a SplashService built on the
 * container's default Retrofit, run synchronously through JsCall against TestServer. It then
 * checks both sides, the row the server stored and the key parsed into the returned model. The
 * @Before step points the application at TestServer first, so the call reaches it.
 */
package com.telmelia.android.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.google.gson.JsonObject;
import com.telmelia.android.activities.JS;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.models.DeviceRegistrationModel;
import com.telmelia.android.network.services.SplashService;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Response;

/** A REST call as the app makes it: a service from the container's Retrofit, wrapped in JsCall, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class ServiceCallTest {

    @Before
    public void pointAtServer() {
        TestServer.pointAppAt(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aDeviceRegistrationIsStoredByTheServerAndItsKeyReadBack() throws Exception {
        SplashService service = JsServiceFactory.getInstance().getService(SplashService.class,
                JS.getInstance().getFactory().getNetworkConfigHelper().getDefaultRetrofit());
        Map<String, String> params = new HashMap<>();
        params.put("identifier", "device-under-test");

        // execute() blocks until the answer is parsed, so the server's store can be read right
        // after it.
        Response<DeviceRegistrationModel> response = new JsCall<>(service.appRegistration(params)).execute();

        JsonObject device = TestServer.store().find("devices", "identifier", "device-under-test");
        assertNotNull(device);
        // A freshly registered device is stored unverified.
        assertFalse(device.get("verified").getAsBoolean());
        // The key is compared with the one held in the server's row rather than with a fixed
        // value.
        assertEquals(device.get("authKey").getAsString(), response.body().getAuthKey());
    }
}
