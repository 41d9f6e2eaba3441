/*
 * Drives the call-back request screen end to end: the seed member AR1001 logs in, answers yes on
 * the critical-action layer page "105", and the screen that this starts is filled in and
 * submitted. The test application resets the replacement server's store to the seed data before
 * each test, so exactly one stored call-back request is expected afterwards. That request must
 * carry the typed phone, the fields the form filled in, and "CAL" as its source.
 */
package com.telmelia.android.activities;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.telmelia.android.R;
import com.telmelia.android.cal.CriticalActionLayerActivityTest;
import com.telmelia.android.settings.Drawer;

import java.time.LocalDate;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Request a call back from the button of a layer home opens (page 105), for AR1001. */
@RunWith(RobolectricTestRunner.class)
public class RequestCallBackAcitvityTest {

    @Test
    public void theFilledInFormIsStoredAsARequest() throws Exception {
        JsonObject member = Screens.logIn("AR1001");
        CriticalActionLayerActivityTest.tapYesOnPage(member, "105");
        RequestCallBackAcitvity screen = Drawer.started(RequestCallBackAcitvity.class);

        // the server's form fills in the member's contact details and the first date and time
        EditText email = screen.findViewById(R.id.ed_email_value);
        // The form is filled from the server's answer after the screen starts, so the main looper
        // runs until the e-mail box has text; asserting earlier would see an empty field.
        Screens.waitFor(() -> email.getText().length() > 0);
        assertEquals("asha.rao@mail.test", email.getText().toString());
        ((EditText) screen.findViewById(R.id.ed_phone_value)).setText("9810000009");

        screen.findViewById(R.id.submit_btn).performClick();
        // Submitting sends the request and closes the screen, so the screen finishing is the
        // signal that the server has handled the call before its store is read.
        Screens.waitFor(screen::isFinishing);

        // The predicate accepts every row, so this is the whole callbackRequests table.
        List<JsonObject> stored = TestServer.store().where("callbackRequests", r -> true);
        assertEquals(1, stored.size());
        JsonObject request = stored.get(0);
        assertEquals("9810000009", request.get("phone").getAsString());
        assertEquals("M", request.get("queryType").getAsString());
        assertEquals(LocalDate.now().toString(), request.get("date").getAsString());
        assertEquals("10:00", request.get("startTime").getAsString());
        assertEquals("CAL", request.get("source").getAsString());
    }
}
