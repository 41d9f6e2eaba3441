package com.telmelia.android.myalbum.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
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
import com.telmelia.android.activities.Screens;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.dialog.ListDialog;
import com.telmelia.android.edit.myprofile.MyProfileActivity;
import com.telmelia.android.edit.myprofile.MyProfileActivityTest;
import com.telmelia.android.myjs.Home;
import com.telmelia.android.settings.Drawer;
import com.telmelia.android.videoprofile.selectmediatype.ui.SelectMediaTypeBottomSheet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * My album, opened as the member reaches it (log-in, home, the drawer's row with her name, My profile's photo): the
 * album the server keeps for the member, each photo plus the add-more slot, a note that a new photo is still
 * being screened, and the media sheet that Add more offers.
 */
@RunWith(RobolectricTestRunner.class)
public class MyAlbumActivityTest {

    /** My profile as the member reaches it: logged in, home, the drawer's row with her name. */
    public static MyProfileActivity openMyProfile(String login) throws Exception {
        return Drawer.open(Screens.logIn(login).get("username").getAsString(), MyProfileActivity.class);
    }

    /** My profile's photo tapped: the album it opened, or null while My profile has none to open. */
    public static MyAlbumActivity tapPhoto(MyProfileActivity profile) {
        profile.findViewById(R.id.iv_self).performClick();
        Intent open = Home.nextStarted(MyAlbumActivity.class);
        if (open == null) return null;
        MyAlbumActivity album = Robolectric.buildActivity(MyAlbumActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return album;
    }

    /** My album, opened from My profile's photo once My profile has the member's album. */
    public static MyAlbumActivity openAlbum(MyProfileActivity profile) throws InterruptedException {
        MyAlbumActivity[] album = new MyAlbumActivity[1];
        Screens.waitFor(() -> (album[0] = tapPhoto(profile)) != null);
        return album[0];
    }

    /** My album as the member reaches it: logged in, home, the drawer's row with her name, My profile's photo. */
    public static MyAlbumActivity openFromMyProfile(String login) throws Exception {
        return openAlbum(openMyProfile(login));
    }

    /** A video of {@code profileId} kept by the server. */
    public static void storeVideo(String profileId, int videoId) {
        JsonObject video = new JsonObject();
        video.addProperty("videoid", videoId);
        video.addProperty("profileid", profileId);
        video.addProperty("url", "/videos/" + profileId + "-" + videoId + ".mp4");
        video.addProperty("thumb", "/videos/" + profileId + "-" + videoId + ".jpg");
        video.addProperty("tagId", "2");
        TestServer.store().insert("videos", video);
    }

    @Test
    public void theAlbumShowsTheMembersPhotosAndTheScreeningNote() throws Exception {
        JsonObject fresh = new JsonObject();
        fresh.addProperty("photoid", "7");
        fresh.addProperty("profileid", "1001");
        fresh.addProperty("url", "/photos/1001-2.jpg");
        fresh.addProperty("main", false);
        fresh.addProperty("screened", "N");
        TestServer.store().insert("photos", fresh);
        MyAlbumActivity screen = openFromMyProfile("AR1001");

        RecyclerView grid = screen.findViewById(R.id.recyclerViewMyAlbum);
        assertEquals(3, grid.getAdapter().getItemCount());
        TextView note = screen.findViewById(R.id.tvUnderScreening);
        assertEquals(View.VISIBLE, note.getVisibility());
        assertEquals(screen.getString(R.string.photo_under_screening_mssg), note.getText().toString());
    }

    /** Photo privacy from the album's menu: the chosen visibility is kept by the server and on the device. */
    @Test
    public void thePrivacyChosenInTheMenuIsKept() throws Exception {
        MyAlbumActivity screen = openFromMyProfile("AR1001");

        assertTrue(shadowOf(screen).clickMenuItem(R.id.action_settings));
        ListDialog dialog = (ListDialog) ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.getRecyclerView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // A, P shown; C (limited) stays behind the dialog's extra button
        assertEquals(2, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        long deadline = System.currentTimeMillis() + 30_000;
        while (!"P".equals(JS.getInstance().getFactory().getUserSessionStore().getPhotoPrivacy())
                && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("P", JS.getInstance().getFactory().getUserSessionStore().getPhotoPrivacy());
        assertEquals("P", TestServer.store().member("1001").get("photoPrivacy").getAsString());
    }

    /** A paid member (paid on the server) stays paid past the answers after her log-in: her album holds her video's tile. */
    @Test
    public void aPaidMembersAlbumShowsTheVideo() throws Exception {
        storeVideo("1003", 78);
        MyAlbumActivity album = openFromMyProfile("SF1003");
        RecyclerView grid = album.findViewById(R.id.recyclerViewMyAlbum);
        Screens.layOut(grid);
        assertTrue(MyProfileActivityTest.find(grid, R.id.imv_play) != null);
    }

    /**
     * A member with no video: the album is titled for photos and videos, and Add more offers photo or video (the media
     * type sheet); a photo goes on to the upload screen, and back from it the album reloads the member's media from the
     * server and shows the new photo.
     */
    @Test
    public void addMoreOffersPhotoOrVideo() throws Exception {
        MyAlbumActivity album = openFromMyProfile("AR1001");
        assertEquals(album.getString(R.string.my_album), album.getSupportActionBar().getTitle().toString());
        RecyclerView grid = album.findViewById(R.id.recyclerViewMyAlbum);
        Screens.layOut(grid);
        int tiles = grid.getAdapter().getItemCount();
        MyProfileActivityTest.find(grid, R.id.rl_add_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SelectMediaTypeBottomSheet sheet = (SelectMediaTypeBottomSheet)
                album.getSupportFragmentManager().findFragmentByTag("SelectMediaTypeBottomSheet");
        assertEquals(View.VISIBLE, sheet.requireView().findViewById(R.id.txvBtnUploadVideo).getVisibility());
        sheet.requireView().findViewById(R.id.txvBtnUploadPhoto).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent upload = shadowOf(album).getNextStartedActivity();
        assertEquals(MyAlbumUploadPhotoActivity.class.getName(), upload.getComponent().getClassName());

        JsonObject fresh = new JsonObject();
        fresh.addProperty("photoid", "8");
        fresh.addProperty("profileid", "1001");
        fresh.addProperty("url", "/photos/1001-3.jpg");
        TestServer.store().insert("photos", fresh);
        shadowOf(album).receiveResult(upload, Activity.RESULT_OK,
                new Intent().putExtra("KEY_PHOTO_UPLOAD_SUCCESS_MESSAGE", "1 photo uploaded successfully"));
        Screens.waitFor(() -> grid.getAdapter().getItemCount() == tiles + 1);
        assertFalse(album.isFinishing());
    }

    /** At a phone's size the album's toolbar is at the top and the member reaches the add-more tile: a touch at its place opens the media sheet. */
    @Test
    @Config(qualifiers = "w411dp-h800dp")
    public void aTouchOnAddMoreOpensTheMediaSheet() throws Exception {
        MyAlbumActivity album = openFromMyProfile("AR1001");
        RecyclerView grid = album.findViewById(R.id.recyclerViewMyAlbum);
        View[] tile = new View[1];
        Screens.waitFor(() -> (tile[0] = MyProfileActivityTest.find(grid, R.id.rl_add_more)) != null && tile[0].isLaidOut());
        int[] bar = new int[2];
        int[] list = new int[2];
        album.findViewById(R.id.toolbarMyAlbum).getLocationInWindow(bar);
        grid.getLocationInWindow(list);
        assertTrue("the album's toolbar stands above its photos", bar[1] < list[1]);
        Screens.tap(tile[0]);
        assertNotNull(album.getSupportFragmentManager().findFragmentByTag("SelectMediaTypeBottomSheet"));
    }

    /** Add more, then Video in the media sheet. */
    public static void chooseVideo(MyAlbumActivity album) {
        RecyclerView grid = album.findViewById(R.id.recyclerViewMyAlbum);
        Screens.layOut(grid);
        MyProfileActivityTest.find(grid, R.id.rl_add_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((SelectMediaTypeBottomSheet) album.getSupportFragmentManager().findFragmentByTag("SelectMediaTypeBottomSheet"))
                .requireView().findViewById(R.id.txvBtnUploadVideo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
