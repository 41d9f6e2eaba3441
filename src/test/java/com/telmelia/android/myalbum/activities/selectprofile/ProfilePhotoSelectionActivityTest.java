package com.telmelia.android.myalbum.activities.selectprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.telmelia.android.R;
import com.telmelia.android.activities.JS;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.models.MyAlbum;
import com.telmelia.android.myalbum.activities.CropActivity;
import com.telmelia.android.myalbum.network.services.MyAlbumService;
import com.telmelia.android.network.JsServiceFactory;
import com.telmelia.android.activities.Screens;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Choosing the profile picture: the member picks the second album photo, goes on to the crop screen and
 * confirms; the server makes that photo the profile picture (setProfilePhoto) and keeps its crop box
 * (processCropper).
 */
@RunWith(RobolectricTestRunner.class)
public class ProfilePhotoSelectionActivityTest {

    @Test
    public void thePickedPhotoBecomesTheProfilePicture() throws Exception {
        Screens.logIn("AR1001");
        JsonObject second = new JsonObject();
        second.addProperty("photoid", "7");
        second.addProperty("profileid", "1001");
        second.addProperty("url", "/photos/1001-2.jpg");
        second.addProperty("main", false);
        TestServer.store().insert("photos", second);
        MyAlbum album = JsServiceFactory.getInstance()
                .getService(MyAlbumService.class, JS.getInstance().getNetworkConfigHelper().getDefaultRetrofit())
                .getAlbumData(new HashMap<>()).execute().body();

        Activity myAlbum = Robolectric.buildActivity(Activity.class).setup().get();
        ProfilePhotoSelectionActivity.Companion.launch(myAlbum, album);
        Intent open = shadowOf(myAlbum).getNextStartedActivity();
        ProfilePhotoSelectionActivity select =
                Robolectric.buildActivity(ProfilePhotoSelectionActivity.class, open).setup().get();
        RecyclerView photos = select.findViewById(R.id.recyclerView);
        photos.measure(0, 0);
        photos.layout(0, 0, 1000, 2000);
        photos.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_profile_pic).performClick();
        assertTrue(shadowOf(select).clickMenuItem(R.id.next));

        Intent crop = shadowOf(select).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        CropActivity cropScreen = Robolectric.buildActivity(CropActivity.class, crop).setup().get();
        assertTrue(shadowOf(cropScreen).clickMenuItem(R.id.menu_upload));

        JsonObject chosen = TestServer.store().find("photos", "photoid", "7");
        long deadline = System.currentTimeMillis() + 30_000;
        while (!(chosen.get("main").getAsBoolean() && chosen.has("crop")) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("photo 7 is not the profile picture", chosen.get("main").getAsBoolean());
        assertTrue("the crop box was not sent", chosen.has("crop"));
        assertTrue(!TestServer.store().find("photos", "photoid", "1").get("main").getAsBoolean());
    }
}
