/*
 * Opens the generic layer through home for AR1001 with layers built by the helper at the end,
 * which sets both tracking paths from the id. The name layer saves a typed name with its privacy
 * choice. Layer 44 follows its button1 page id: page 102 opens the contact page, and page 106
 * opens a list picker whose choice is saved as photo privacy. Each test waits on the server store
 * or the next started activity rather than on the layer itself.
 */
package com.telmelia.android.cal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telmelia.android.R;
import com.telmelia.android.activities.AboutUsContactActivity;
import com.telmelia.android.activities.JS;
import com.telmelia.android.activities.Screens;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.dialog.ListDialog;
import com.telmelia.android.models.CalResponseVO;
import com.telmelia.android.myjs.Home;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The generic layer as home opens it for layer ids no other screen takes: the name, photo privacy, and contact us. */
@RunWith(RobolectricTestRunner.class)
public class CriticalActionLayerActivityTest {

    @Test
    public void nameLayerSavesTheNameHiddenFromAll() throws Exception {
        JsonObject member = Screens.logIn("AR1001");
        // Id 9 is the name layer.
        CalResponseVO layer = layer("9");
        // A name already on the layer, which the typed name replaces.
        layer.setNameOfUser("A");
        // Submit goes to this name path instead of the tracking path the helper sets.
        layer.button1URL = "/api/v1/myjs/nameLayer";
        CriticalActionLayerActivity screen = Home.openLayer(member, CriticalActionLayerActivity.class, layer);

        ((EditText) screen.findViewById(R.id.ed_name)).setText("Asha Rao");
        // Show-none is saved as namePrivacy "N".
        screen.findViewById(R.id.rbShowNone).performClick();
        screen.findViewById(R.id.submit_btn).performClick();
        Screens.waitFor(screen::isFinishing);

        assertEquals("Asha Rao", member.get("name").getAsString());
        assertEquals("N", member.get("namePrivacy").getAsString());
    }

    @Test
    public void contactUsShowsTheServersContactPage() throws Exception {
        JsonObject member = Screens.logIn("AR1001");
        CalResponseVO layer = layer("44");
        layer.title = "Talk to us";
        // Page id 102 makes yes open the contact page.
        layer.setButton1PageId("102");
        CriticalActionLayerActivity screen = Home.openLayer(member, CriticalActionLayerActivity.class, layer);
        assertEquals("Talk to us", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());

        screen.findViewById(R.id.ivYes).performClick();
        Intent[] next = new Intent[1];
        // Polls until home starts the contact page, capturing its intent.
        Screens.waitFor(() -> (next[0] = Home.nextStarted(AboutUsContactActivity.class)) != null);
        AboutUsContactActivity contact = Robolectric.buildActivity(AboutUsContactActivity.class, next[0]).setup().get();
        // The pager is laid out so the views on its pages exist before findViewById looks for
        // them.
        Screens.layOut(contact.findViewById(R.id.pager));

        // The call button text comes from the server's contact data.
        assertEquals("Call 1800 3000 4000", ((TextView) contact.findViewById(R.id.pager).findViewById(R.id.buttonCall)).getText().toString());
        assertTrue(screen.isFinishing());
        // Yes is tracked too, so the test waits until at least one layer-tracking hit arrives.
        Screens.waitFor(() -> !TestServer.store().where("trackHits",
                h -> h.get("path").getAsString().contains("layerTrack")).isEmpty());
    }

    @Test
    public void photoPrivacyPickedInTheLayerIsSaved() throws Exception {
        JsonObject member = Screens.logIn("AR1001");
        // Page id 106 makes yes open a list picker.
        tapYesOnPage(member, "106");
        ListDialog picker = (ListDialog) ShadowDialog.getLatestDialog();
        Screens.layOut(picker.getRecyclerView());
        // The picker's second row, at position 1, is saved as "P".
        picker.getRecyclerView().findViewHolderForAdapterPosition(1).itemView.performClick(); // paid members only
        Screens.waitFor(() -> member.has("photoPrivacy"));

        assertEquals("P", member.get("photoPrivacy").getAsString());
        // The session store must catch up as well, so the app reads the new privacy without
        // another login.
        Screens.waitFor(() -> "P".equals(JS.getInstance().getFactory().getUserSessionStore().getPhotoPrivacy()));
    }

    /** The generic layer home opens for {@code member}, whose yes leads to the page {@code pageId}, with yes tapped. */
    public static CriticalActionLayerActivity tapYesOnPage(JsonObject member, String pageId) throws Exception {
        // Layer 44 is the generic layer; only the page id differs between callers.
        CalResponseVO layer = layer("44");
        layer.setButton1PageId(pageId);
        CriticalActionLayerActivity screen = Home.openLayer(member, CriticalActionLayerActivity.class, layer);
        screen.findViewById(R.id.ivYes).performClick();
        return screen;
    }

    /**
     * Both button paths carry the layer id, so id "44" gives
     * "/api/v1/myjs/layerTrack?layer=44&button=1" and "...&button=2".
     */
    private static CalResponseVO layer(String id) {
        CalResponseVO layer = new CalResponseVO();
        layer.layedId = id;
        layer.button1URL = "/api/v1/myjs/layerTrack?layer=" + id + "&button=1";
        layer.button2URL = "/api/v1/myjs/layerTrack?layer=" + id + "&button=2";
        return layer;
    }
}
