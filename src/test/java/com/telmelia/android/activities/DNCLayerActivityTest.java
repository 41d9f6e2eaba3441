package com.telmelia.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telmelia.android.R;
import com.telmelia.android.models.DNCVO;
import com.telmelia.android.myjs.MyJsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The do-not-call consent layer, opened as ActivityNavigator's gate does for status 5. */
@RunWith(RobolectricTestRunner.class)
public class DNCLayerActivityTest {

    @Test
    public void okSendsTheConsentAndOpensHome() throws Exception {
        JsonObject member = Screens.logIn("AR1001");
        DNCVO consent = new DNCVO();
        consent.dncUrl = "common/dncConsent";
        consent.userName = "AR1001";
        consent.dncContent = new String[]{"We may call you about matches.", "Tap OK to allow it."};
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DNCLayerActivity.class)
                .putExtra("intent_data_key", consent);
        DNCLayerActivity layer = Robolectric.buildActivity(DNCLayerActivity.class, intent).setup().get();

        assertEquals("Dear AR1001,\nWe may call you about matches.\nTap OK to allow it.",
                ((TextView) layer.findViewById(R.id.tv_sub_title)).getText().toString());
        layer.findViewById(R.id.appcompat_button_ok).performClick();

        Intent next = AccountSteps.nextStarted();
        assertEquals(MyJsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Y", member.get("dncConsent").getAsString());
        assertTrue(layer.isFinishing());
    }
}
