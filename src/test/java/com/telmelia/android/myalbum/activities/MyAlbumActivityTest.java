package com.telmelia.android.myalbum.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.telmelia.android.R;
import com.telmelia.android.activities.JS;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.models.MyAlbum;
import com.telmelia.android.myalbum.network.services.MyAlbumService;
import com.telmelia.android.network.JsServiceFactory;
import com.telmelia.android.searchresult.Listings;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * My album: the album the server keeps for the member (getAlbum), opened with the intent MyProfile uses, shows
 * each photo plus the add-more slot and says that a new photo is still being screened.
 */
@RunWith(RobolectricTestRunner.class)
public class MyAlbumActivityTest {

    @Test
    public void theAlbumShowsTheMembersPhotosAndTheScreeningNote() throws Exception {
        Listings.logIn("1001", "AR1001", "F");
        JsonObject fresh = new JsonObject();
        fresh.addProperty("photoid", "7");
        fresh.addProperty("profileid", "1001");
        fresh.addProperty("url", "/photos/1001-2.jpg");
        fresh.addProperty("main", false);
        fresh.addProperty("screened", "N");
        TestServer.store().insert("photos", fresh);
        MyAlbum album = JsServiceFactory.getInstance()
                .getService(MyAlbumService.class, JS.getInstance().getNetworkConfigHelper().getDefaultRetrofit())
                .getAlbumData(new HashMap<>()).execute().body();

        Activity profile = Robolectric.buildActivity(Activity.class).setup().get();
        MyAlbumActivity.Companion.start(profile, album, null, new ArrayList<>(), false, null);
        Intent open = shadowOf(profile).getNextStartedActivity();
        MyAlbumActivity screen = Robolectric.buildActivity(MyAlbumActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView grid = screen.findViewById(R.id.recyclerViewMyAlbum);
        assertEquals(3, grid.getAdapter().getItemCount());
        TextView note = screen.findViewById(R.id.tvUnderScreening);
        assertEquals(View.VISIBLE, note.getVisibility());
        assertEquals(screen.getString(R.string.photo_under_screening_mssg), note.getText().toString());
    }
}
