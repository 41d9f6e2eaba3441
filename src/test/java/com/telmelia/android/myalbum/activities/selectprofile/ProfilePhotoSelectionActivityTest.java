/*
 * Drives the profile-photo picker end to end under Robolectric. Each test logs a member in,
 * fetches the album through the app's own Retrofit service and launches the picker from a bare
 * host activity. Every later screen is built by hand from the intent the previous screen recorded.
 * The first test follows pick, crop and confirm, then polls the test server's photo rows until
 * both server calls land. The second goes twice through the add-photo tile, the upload screen and
 * a faked gallery result, and checks the list grew by exactly one item.
 */
package com.telmelia.android.myalbum.activities.selectprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.telmelia.android.R;
import com.telmelia.android.activities.JS;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.models.MyAlbum;
import com.telmelia.android.myalbum.activities.CropActivity;
import com.telmelia.android.myalbum.activities.MyAlbumUploadPhotoActivity;
import com.telmelia.android.myalbum.network.services.MyAlbumService;
import com.telmelia.android.network.JsServiceFactory;
import com.telmelia.android.activities.Screens;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Choosing the profile picture: the member picks the second album photo, goes on to the crop screen and
 * confirms; the server makes that photo the profile picture (setProfilePhoto) and keeps its crop box
 * (processCropper).
 */
@RunWith(RobolectricTestRunner.class)
public class ProfilePhotoSelectionActivityTest {

    @Test
    public void thePickedPhotoBecomesTheProfilePicture() throws Exception {
        // The second photo row is stored after log-in and before the album fetch, so the fetched
        // album handed to the picker already holds photo 7.
        Screens.logIn("AR1001");
        JsonObject second = new JsonObject();
        second.addProperty("photoid", "7");
        second.addProperty("profileid", "1001");
        second.addProperty("url", "/photos/1001-2.jpg");
        // Starts false; the wait loop below and the final asserts look for it to turn true.
        second.addProperty("main", false);
        TestServer.store().insert("photos", second);
        // execute() runs the request synchronously, so the album body is ready before the picker
        // is launched; the parameter map is empty.
        MyAlbum album = JsServiceFactory.getInstance()
                .getService(MyAlbumService.class, JS.getInstance().getNetworkConfigHelper().getDefaultRetrofit())
                .getAlbumData(new HashMap<>()).execute().body();

        // A plain Activity serves only as the caller: launch records the start on its shadow, and
        // the recorded intent then builds the real picker, created and resumed by setup.
        Activity myAlbum = Robolectric.buildActivity(Activity.class).setup().get();
        ProfilePhotoSelectionActivity.Companion.launch(myAlbum, album);
        Intent open = shadowOf(myAlbum).getNextStartedActivity();
        ProfilePhotoSelectionActivity select =
                Robolectric.buildActivity(ProfilePhotoSelectionActivity.class, open).setup().get();
        RecyclerView photos = select.findViewById(R.id.recyclerView);
        // Under Robolectric the RecyclerView binds no children until it is measured and laid out;
        // without this, findViewHolderForAdapterPosition would return null.
        photos.measure(0, 0);
        photos.layout(0, 0, 1000, 2000);
        // Adapter position 1 is the second item; clicking its ll_profile_pic view selects that
        // photo before the next menu item is pressed.
        photos.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_profile_pic).performClick();
        // clickMenuItem reports whether the activity handled the item, so the assert fails if next
        // is not handled.
        assertTrue(shadowOf(select).clickMenuItem(R.id.next));

        // The crop screen is built from the very intent the picker started, so it receives
        // whatever extras the picker put in.
        Intent crop = shadowOf(select).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        CropActivity cropScreen = Robolectric.buildActivity(CropActivity.class, crop).setup().get();
        assertTrue(shadowOf(cropScreen).clickMenuItem(R.id.menu_upload));

        // The loop re-reads this same object on every pass, so it sees the server's changes only
        // if they are made to this object in place.
        JsonObject chosen = TestServer.store().find("photos", "photoid", "7");
        // Polls for up to 30 seconds. Each pass drains the main looper so queued callbacks run,
        // then sleeps 50 ms to let background work progress. It stops early only once both the
        // main flag and the crop field are present.
        long deadline = System.currentTimeMillis() + 30_000;
        while (!(chosen.get("main").getAsBoolean() && chosen.has("crop")) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // On timeout the loop just exits, so these messages tell which of the two expected changes
        // never arrived.
        assertTrue("photo 7 is not the profile picture", chosen.get("main").getAsBoolean());
        assertTrue("the crop box was not sent", chosen.has("crop"));
        // Photo 1 must no longer be main, which shows the flag moved rather than a second profile
        // picture being added.
        assertTrue(!TestServer.store().find("photos", "photoid", "1").get("main").getAsBoolean());
    }

    /** A gallery photo added through the add-photo tile and added again in a later round is listed once. */
    @Test
    public void aPhotoAddedAgainIsListedOnce() throws Exception {
        Screens.logIn("AR1001");
        Application app = RuntimeEnvironment.getApplication();
        // Permissions are granted on the application shadow so the upload screen's permission
        // checks pass.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES);
        // Writes a real 64x48 JPEG into the cache dir, so the path returned as the gallery pick
        // points to an existing image.
        File photo = new File(app.getCacheDir(), "beach.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The same one-path list is returned in both rounds; that repetition is what makes the
        // second add a duplicate.
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        MyAlbum album = JsServiceFactory.getInstance()
                .getService(MyAlbumService.class, JS.getInstance().getNetworkConfigHelper().getDefaultRetrofit())
                .getAlbumData(new HashMap<>()).execute().body();

        Activity myAlbum = Robolectric.buildActivity(Activity.class).setup().get();
        ProfilePhotoSelectionActivity.Companion.launch(myAlbum, album);
        ProfilePhotoSelectionActivity select = Robolectric.buildActivity(ProfilePhotoSelectionActivity.class,
                shadowOf(myAlbum).getNextStartedActivity()).setup().get();
        RecyclerView photos = select.findViewById(R.id.recyclerView);
        // The count is taken before any add. Each round then reaches the add-photo tile as the
        // last item, at index getItemCount() - 1.
        int before = photos.getAdapter().getItemCount();
        // The measure and layout are repeated each round because the previous result may have
        // changed the adapter.
        for (int round = 0; round < 2; round++) {
            photos.measure(0, 0);
            photos.layout(0, 0, 1000, 2000);
            photos.findViewHolderForAdapterPosition(photos.getAdapter().getItemCount() - 1).itemView
                    .findViewById(R.id.rl_add_more).performClick();
            // Keeps the intent the tile started for a result; passing that same intent to
            // receiveResult below lets the picker's result handler see the matching request.
            ShadowActivity.IntentForResult add = shadowOf(select).getNextStartedActivityForResult();
            assertEquals(MyAlbumUploadPhotoActivity.class.getName(), add.intent.getComponent().getClassName());
            MyAlbumUploadPhotoActivity upload =
                    Robolectric.buildActivity(MyAlbumUploadPhotoActivity.class, add.intent).setup().get();
            upload.findViewById(R.id.iv_gallery).performClick();
            // Runs the work posted by the gallery click before the shadow is asked for the started
            // gallery request.
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.IntentForResult gallery = shadowOf(upload).getNextStartedActivityForResult();
            // Fakes the gallery answer: RESULT_OK with the picked paths under
            // KEY_ARRAYLIST_SELECTED_FILES.
            shadowOf(upload).receiveResult(gallery.intent, Activity.RESULT_OK,
                    new Intent().putStringArrayListExtra("KEY_ARRAYLIST_SELECTED_FILES", picked));
            // The upload screen must finish after the gallery result, and its result intent is
            // then handed back to the picker as the tile's result.
            assertTrue(upload.isFinishing());
            shadowOf(select).receiveResult(add.intent, Activity.RESULT_OK, shadowOf(upload).getResultIntent());
            shadowOf(Looper.getMainLooper()).idle();
        }
        // With the same file added twice, the list grows by one: the first round adds it and the
        // second adds nothing.
        assertEquals(before + 1, photos.getAdapter().getItemCount());
    }
}
