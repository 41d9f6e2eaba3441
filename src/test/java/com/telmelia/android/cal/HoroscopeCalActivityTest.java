/*
 * Opens the horoscope layer for AR1001 and taps create, which opens My profile at once and
 * finishes the layer. The test builds My profile from that intent, waits for the horoscope card in
 * the About-me section list, and taps it to get the editor intent. It builds the editor and waits
 * for the horoscope creator to start and for one layer-tracking hit.
 */
package com.telmelia.android.cal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.telmelia.android.R;
import com.telmelia.android.activities.CreateHoroscopeWebActivity;
import com.telmelia.android.activities.JS;
import com.telmelia.android.activities.Screens;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.cal.horoscope.HoroscopeCalActivity;
import com.telmelia.android.edit.editprofile.EditProfileActivity;
import com.telmelia.android.edit.myprofile.MyProfileActivity;
import com.telmelia.android.edit.myprofile.MyProfileActivityTest;
import com.telmelia.android.edit.myprofile.editfragment.AboutMeFragment;
import com.telmelia.android.models.CalResponseVO;
import com.telmelia.android.myjs.Home;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The horoscope layer (id 12) as home opens it: create records the answer and opens My profile, whose horoscope
 * section goes straight on to the horoscope creator.
 */
@RunWith(RobolectricTestRunner.class)
public class HoroscopeCalActivityTest {

    @Test
    public void createLeadsThroughTheProfileEditorToTheHoroscopeCreator() throws Exception {
        JsonObject member = Screens.logIn("AR1001");
        // The member's religion as the log-in answer leaves it in the session (My profile shows the horoscope by it).
        JS.getInstance().getFactory().getUserSessionStore().setReligion(member.get("religion").getAsString());
        member.addProperty("horoscope_match", "Y"); // she wants horoscopes matched: the editor goes on to create hers
        CalResponseVO layer = new CalResponseVO();
        layer.layedId = "12";
        layer.title = "Add your horoscope";
        layer.button1 = "Create now";
        // The tracking path the last wait counts.
        layer.button1URL = "/api/v1/myjs/layerTrack?layer=12&button=1";
        layer.button2URL = "/api/v1/myjs/layerTrack?layer=12&button=2";
        HoroscopeCalActivity screen = Home.openLayer(member, HoroscopeCalActivity.class, layer);
        assertEquals("Add your horoscope", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Create now", ((TextView) screen.findViewById(R.id.btn_create)).getText().toString());

        screen.findViewById(R.id.btn_create).performClick();

        // Read right after the click with no wait, so create starts My profile without waiting on
        // the server.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MyProfileActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        MyProfileActivity myProfile;
        // Holds the store's monitor while My profile is built, so code synchronizing on the same
        // store waits until setup ends.
        synchronized (TestServer.store()) {
            myProfile = Robolectric.buildActivity(MyProfileActivity.class, next).setup().visible().get();
        }
        // The section list of the About-me part of My profile.
        RecyclerView sections = MyProfileActivityTest.list(myProfile, AboutMeFragment.class);
        // The horoscope card appears only after the sections load, so the test polls the laid-out
        // list for it.
        Screens.waitFor(() -> MyProfileActivityTest.find(MyProfileActivityTest.laidOut(sections), R.id.cardKundliAstro) != null);
        // Tapping the card gives the intent for the profile editor.
        Intent edit = MyProfileActivityTest.tap(myProfile, sections, R.id.cardKundliAstro);
        Robolectric.buildActivity(EditProfileActivity.class, edit).setup().visible();
        // With horoscope_match set, the editor goes on by itself to start the horoscope creator.
        Screens.waitFor(() -> Home.nextStarted(CreateHoroscopeWebActivity.class) != null);
        Screens.waitFor(() -> TestServer.store().where("trackHits",
                h -> h.get("path").getAsString().contains("layerTrack")).size() == 1);
    }
}
