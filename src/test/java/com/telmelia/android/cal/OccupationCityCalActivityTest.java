package com.telmelia.android.cal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.telmelia.android.R;
import com.telmelia.android.activities.JS;
import com.telmelia.android.activities.Screens;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.dialog.ListDialog;
import com.telmelia.android.mdsample.FieldValue;
import com.telmelia.android.models.CalResponseVO;
import com.telmelia.android.myjs.Home;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The occupation and city layer (id 20) as home opens it: once an occupation and a city of the member's country
 * (kept from home's answer as the user info) are picked from the app's lookups, both are saved on the profile, the answer is recorded and the layer closes.
 */
@RunWith(RobolectricTestRunner.class)
public class OccupationCityCalActivityTest {

    @Test
    public void thePickedOccupationAndCityAreSaved() throws Exception {
        JsonObject member = Screens.logIn("AR1001");
        // The lookups the app's start copies into its database; home's answer carries her country (selfCountry).
        Screens.waitFor(() -> !JS.getInstance().getFactory().getLookupRepository().getWorkAreasByEmployedIn().isEmpty());
        CalResponseVO layer = new CalResponseVO();
        layer.layedId = "20";
        layer.title = "Where do you work and live?";
        layer.button1URL = "/api/v1/myjs/layerTrack?layer=20&button=1";
        OccupationCityCalActivity screen = Home.openLayer(member, OccupationCityCalActivity.class, layer);
        assertEquals("Where do you work and live?", ((TextView) screen.findViewById(R.id.tv_update_title)).getText().toString());

        FieldValue occupation = pickOther(screen.findViewById(R.id.selector_1), member.get("occupation").getAsString());
        FieldValue city = pickOther(screen.findViewById(R.id.selector_2), member.get("city").getAsString());
        Screens.waitFor(screen::isFinishing);

        assertEquals(occupation.getFieldId(), member.get("occupation").getAsString());
        assertEquals(city.getFieldId(), member.get("city").getAsString());
        Screens.waitFor(() -> TestServer.store().where("trackHits",
                h -> h.get("path").getAsString().contains("layerTrack")).size() == 1);
    }

    /** Opens the selector's list and taps the first row other than the member's present value; the row's value. */
    private static FieldValue pickOther(View selector, String present) throws Exception {
        Object before = ShadowDialog.getLatestDialog();
        selector.performClick();
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof ListDialog);
        ListDialog dialog = (ListDialog) ShadowDialog.getLatestDialog();
        RecyclerView rows = dialog.getRecyclerView();
        Screens.layOut(rows);
        shadowOf(Looper.getMainLooper()).idle();
        int row = 0;
        while (present.equals(dialog.getBuilder().getItems().get(row).getFieldId())) row++;
        FieldValue picked = dialog.getBuilder().getItems().get(row);
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return picked;
    }
}
