/*
 * Opens the employed-in layer for AR1001 with work keys and labels built in the test. It checks
 * the title and occupation shown, submits unchanged, and checks that the keys reach the member and
 * a layer-tracking hit arrives.
 */
package com.telmelia.android.cal;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telmelia.android.R;
import com.telmelia.android.activities.Screens;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.cal.employedin.view.EmployedInActivity;
import com.telmelia.android.models.CalResponseVO;
import com.telmelia.android.myjs.Home;
import com.telmelia.android.models.EMP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The employed-in layer (id 18) as home opens it: the layer's work fields are shown and saved to the profile. */
@RunWith(RobolectricTestRunner.class)
public class EmployedInActivityTest {

    @Test
    public void submitSavesEmployedInAndOccupation() throws Exception {
        JsonObject member = Screens.logIn("AR1001");
        EMP emp = new EMP();
        // The employed key 1 is saved as the string "1".
        emp.setEmployedKey(1);
        emp.setEmployedValue("Private Sector");
        // The occupation key "33" is what gets saved; the label is only shown.
        emp.setOccupationKey("33");
        emp.setOccupationValue("Software Professional");
        CalResponseVO layer = new CalResponseVO();
        layer.layedId = "18";
        layer.title = "Where do you work?";
        layer.setEmp(emp);
        layer.button1URL = "/api/v1/myjs/layerTrack?layer=18&button=1";
        EmployedInActivity screen = Home.openLayer(member, EmployedInActivity.class, layer);
        assertEquals("Where do you work?", ((TextView) screen.findViewById(R.id.txv_title)).getText().toString());
        // The occupation field shows the label, not the key.
        assertEquals("Software Professional", ((TextView) screen.findViewById(R.id.edt_occupation)).getText().toString());

        // Submitting without edits saves the keys the layer carries.
        screen.findViewById(R.id.btn_submit).performClick();
        Screens.waitFor(screen::isFinishing);

        assertEquals("1", member.get("employedIn").getAsString());
        assertEquals("33", member.get("occupation").getAsString());
        // Waits until at least one layer-tracking hit arrives.
        Screens.waitFor(() -> !TestServer.store().where("trackHits",
                h -> h.get("path").getAsString().contains("layerTrack")).isEmpty());
    }
}
