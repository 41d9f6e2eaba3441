/*
 * Opens the consent layer through the status-5 gate after marking AR1001's consent as pending. It
 * checks that the layer greets the member by username above the server's consent lines. It also
 * checks that OK records consent on the server, starts home and closes the layer.
 */
package com.telmelia.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telmelia.android.R;
import com.telmelia.android.myjs.MyJsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The do-not-call consent layer, opened by ActivityNavigator's gate on a screen's answer with status 5 (consent pending). */
@RunWith(RobolectricTestRunner.class)
public class DNCLayerActivityTest {

    @Test
    public void okSendsTheConsentAndOpensHome() throws Exception {
        JsonObject member = Screens.logIn("AR1001");
        member.addProperty("dncConsent", "N");
        DNCLayerActivity layer = AccountSteps.throughTheGate(DNCLayerActivity.class);

        // The subtitle joins the greeting and the two consent lines with newlines; the same lines
        // reach the DNCVO extra in the status test.
        assertEquals("Dear AR1001,\nWe may call you about matches and offers.\nTap OK to allow it.",
                ((TextView) layer.findViewById(R.id.tv_sub_title)).getText().toString());
        layer.findViewById(R.id.appcompat_button_ok).performClick();

        Intent next = AccountSteps.nextStarted();
        assertEquals(MyJsActivity.class.getName(), next.getComponent().getClassName());
        // The server record turning to "Y" shows OK sent the consent rather than only closing the
        // layer.
        assertEquals("Y", member.get("dncConsent").getAsString());
        assertTrue(layer.isFinishing());
    }
}
