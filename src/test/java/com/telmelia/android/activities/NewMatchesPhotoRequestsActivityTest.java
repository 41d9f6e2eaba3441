/*
 * Checks two ways into the same list screen for AR1001: tapping the just-joined count in home's
 * notifications panel, and a push with landing screen "2" that home forwards. The first test reads
 * the profiles the screen has loaded. The second reads the list adapter filled from the
 * photoRequests store. The third expects the snackbar shown when that store holds nothing for the
 * member.
 */
package com.telmelia.android.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.google.gson.JsonObject;
import com.telmelia.android.R;
import com.telmelia.android.models.PhotoRequestsTuple;
import com.telmelia.android.models.TemplateProfile;
import com.telmelia.android.myjs.Home;
import com.telmelia.android.myjs.MyJsActivity;
import com.telmelia.android.settings.Drawer;
import com.telmelia.stubserver.ProfileEndpoints;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** New matches from home's notifications panel, and photo requests as home opens them for a push (landing screen 2), for AR1001. */
@RunWith(RobolectricTestRunner.class)
public class NewMatchesPhotoRequestsActivityTest {

    @Test
    public void theJustJoinedCountListsTheNewestMembers() throws Exception {
        Screens.logIn("AR1001");
        MyJsActivity home = Home.open();
        shadowOf(home).clickMenuItem(R.id.menu_notifications);
        home.findViewById(R.id.ctv_just_joined_matches).performClick();
        NewMatchesPhotoRequestsActivity screen = Drawer.started(NewMatchesPhotoRequestsActivity.class);

        // getProfiles stays null until the server's answer arrives.
        Screens.waitFor(() -> screen.getProfiles() != null);
        List<String> shown = new ArrayList<>();
        for (TemplateProfile p : screen.getProfiles()) shown.add(p.userName);
        // Order matters: the newest member comes first, and only a first page of two is loaded.
        assertEquals(Arrays.asList("RG1006", "IM1004"), shown); // the first page: the newest two
    }

    @Test
    public void aPhotoRequestPushListsTheMembersWhoAsked() throws Exception {
        Screens.logIn("AR1001");
        JsonObject request = new JsonObject();
        // The request is made by 1002 about profile 1001, the logged-in member, so it appears as
        // one member asking to see this member's photo.
        request.addProperty("by", "1002");
        request.addProperty("profile", "1001");
        request.addProperty("time", "2026-12-16 10:00:00");
        TestServer.store().insert("photoRequests", request);

        // Simulates the push with landing screen "2" reaching home, which then starts the photo
        // request list.
        Drawer.pushed("2", MyJsActivity.class);
        NewMatchesPhotoRequestsActivity screen = Drawer.started(NewMatchesPhotoRequestsActivity.class);

        ListView list = screen.findViewById(R.id.lvNewMatches);
        Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        PhotoRequestsTuple asked = (PhotoRequestsTuple) list.getAdapter().getItem(0);
        // Rows identify the asker by profile checksum, computed here with the stub server's own
        // function.
        assertEquals(ProfileEndpoints.checksum("1002"), asked.otheruserprofileChecksum);
    }

    @Test
    public void aPhotoRequestPushWithNoneWaitingSaysNoResults() throws Exception {
        Screens.logIn("AR1001");
        // No request is inserted, so the store has none for this member.
        Drawer.pushed("2", MyJsActivity.class);
        NewMatchesPhotoRequestsActivity screen = Drawer.started(NewMatchesPhotoRequestsActivity.class);

        Screens.waitFor(() -> Screens.snackbarText(screen) != null);
        // The text is trimmed, so surrounding whitespace does not affect the comparison.
        assertEquals("No Results Found", Screens.snackbarText(screen).trim());
    }
}
