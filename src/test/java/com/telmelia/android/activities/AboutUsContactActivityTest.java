package com.telmelia.android.activities;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonObject;
import com.telmelia.android.R;
import com.telmelia.android.cal.CriticalActionLayerActivity;
import com.telmelia.android.models.CalResponseVO;
import com.telmelia.android.myjs.Home;
import com.telmelia.android.settings.Drawer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Contact us from the button of a layer home opens (page 102): the server's offices and help line, for AR1001. */
@RunWith(RobolectricTestRunner.class)
public class AboutUsContactActivityTest {

    @Test
    public void theLayersContactUsShowsTheOfficesAndTheHelpLine() throws Exception {
        JsonObject member = Screens.logIn("AR1001");
        CalResponseVO layer = new CalResponseVO();
        layer.layedId = "46";
        layer.button1 = "Contact us";
        layer.button1URL = "/api/v1/myjs/layerTrack?layer=46&button=1";
        layer.setButton1PageId("102");
        Home.openLayer(member, CriticalActionLayerActivity.class, layer).findViewById(R.id.ivYes).performClick();
        View contact = Drawer.started(AboutUsContactActivity.class).getWindow().getDecorView();

        Screens.waitFor(() -> {
            Screens.layOut(contact);
            return Home.texts(contact).contains("1 Sample Road, Mumbai 400001");
        });
        assertTrue(Home.texts(contact).contains("Call us free, 9 AM to 9 PM"));
    }
}
