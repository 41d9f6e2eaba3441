package com.telmelia.android.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.telmelia.android.R;

import java.time.LocalDate;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Request a call back with the intent the help and assistance screen builds, for AR1001. */
@RunWith(RobolectricTestRunner.class)
public class RequestCallBackAcitvityTest {

    @Test
    public void theFilledInFormIsStoredAsARequest() throws Exception {
        Screens.logIn("AR1001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RequestCallBackAcitvity.class);
        intent.putExtra("QUERY_TYPE", "P");
        intent.putExtra("callbackSource", "Assistance");
        RequestCallBackAcitvity screen = Robolectric.buildActivity(RequestCallBackAcitvity.class, intent).setup().get();

        // the server's form fills in the member's contact details and the first date and time
        EditText email = screen.findViewById(R.id.ed_email_value);
        Screens.waitFor(() -> email.getText().length() > 0);
        assertEquals("asha.rao@mail.test", email.getText().toString());
        ((EditText) screen.findViewById(R.id.ed_phone_value)).setText("9810000009");

        screen.findViewById(R.id.submit_btn).performClick();
        Screens.waitFor(screen::isFinishing);

        List<JsonObject> stored = TestServer.store().where("callbackRequests", r -> true);
        assertEquals(1, stored.size());
        JsonObject request = stored.get(0);
        assertEquals("9810000009", request.get("phone").getAsString());
        assertEquals("P", request.get("queryType").getAsString());
        assertEquals(LocalDate.now().toString(), request.get("date").getAsString());
        assertEquals("10:00", request.get("startTime").getAsString());
        assertEquals("Assistance", request.get("source").getAsString());
    }
}
