package com.telmelia.android.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.telmelia.android.R;
import com.telmelia.android.models.PhotoRequestsTuple;
import com.telmelia.stubserver.ProfileEndpoints;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Photo requests, opened as the home screen opens them: the members who asked AR1001 for a photo. */
@RunWith(RobolectricTestRunner.class)
public class NewMatchesPhotoRequestsActivityTest {

    @Test
    public void theMembersWhoAskedForAPhotoAreListed() throws Exception {
        Screens.logIn("AR1001");
        JsonObject request = new JsonObject();
        request.addProperty("by", "1002");
        request.addProperty("profile", "1001");
        request.addProperty("time", "2026-12-16 10:00:00");
        TestServer.store().insert("photoRequests", request);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewMatchesPhotoRequestsActivity.class);
        intent.putExtra("landingPage", "2");
        NewMatchesPhotoRequestsActivity screen =
                Robolectric.buildActivity(NewMatchesPhotoRequestsActivity.class, intent).setup().get();

        ListView list = screen.findViewById(R.id.lvNewMatches);
        Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        PhotoRequestsTuple asked = (PhotoRequestsTuple) list.getAdapter().getItem(0);
        assertEquals(ProfileEndpoints.checksum("1002"), asked.otheruserprofileChecksum);
    }
}
