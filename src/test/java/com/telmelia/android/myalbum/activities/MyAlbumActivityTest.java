package com.telmelia.android.myalbum.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.telmelia.android.models.MyAlbum;
import com.telmelia.android.myalbum.network.services.MyAlbumService;
import com.telmelia.android.network.JsServiceFactory;
import com.telmelia.android.activities.Screens;
import com.telmelia.android.videoprofile.recorduploadtag.view.SampleVideoTagActivity;
import com.telmelia.android.videoprofile.selectmediatype.ui.SelectMediaTypeBottomSheet;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * My album: the album the server keeps for the member (getAlbum), opened with the intent MyProfile uses, shows
 * each photo plus the add-more slot and says that a new photo is still being screened.
 */
@RunWith(RobolectricTestRunner.class)
public class MyAlbumActivityTest {

    private static MyAlbumActivity open() throws Exception {
        MyAlbum album = JsServiceFactory.getInstance()
                .getService(MyAlbumService.class, JS.getInstance().getNetworkConfigHelper().getDefaultRetrofit())
                .getAlbumData(new HashMap<>()).execute().body();
        Activity profile = Robolectric.buildActivity(Activity.class).setup().get();
        MyAlbumActivity.Companion.start(profile, album, null, new ArrayList<>(), false, null);
        Intent open = shadowOf(profile).getNextStartedActivity();
        MyAlbumActivity screen = Robolectric.buildActivity(MyAlbumActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void theAlbumShowsTheMembersPhotosAndTheScreeningNote() throws Exception {
        Screens.logIn("AR1001");
        JsonObject fresh = new JsonObject();
        fresh.addProperty("photoid", "7");
        fresh.addProperty("profileid", "1001");
        fresh.addProperty("url", "/photos/1001-2.jpg");
        fresh.addProperty("main", false);
        fresh.addProperty("screened", "N");
        TestServer.store().insert("photos", fresh);
        MyAlbumActivity screen = open();

        RecyclerView grid = screen.findViewById(R.id.recyclerViewMyAlbum);
        assertEquals(3, grid.getAdapter().getItemCount());
        TextView note = screen.findViewById(R.id.tvUnderScreening);
        assertEquals(View.VISIBLE, note.getVisibility());
        assertEquals(screen.getString(R.string.photo_under_screening_mssg), note.getText().toString());
    }

    /** Photo privacy from the album's menu: the chosen visibility is kept by the server and on the device. */
    @Test
    public void thePrivacyChosenInTheMenuIsKept() throws Exception {
        Screens.logIn("AR1001");
        MyAlbumActivity screen = open();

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

    /**
     * A member with a stored video: the server's answers say so (videoProfileFlag), and the profile photo on
     * My profile opens the album under its photo-and-video title.
     */
    @Test
    public void aMemberWithAVideoOpensMyAlbum() throws Exception {
        MyAlbumActivity album = openFromMyProfileWithAVideo(false);
        assertEquals(album.getString(R.string.my_album), album.getSupportActionBar().getTitle().toString());
    }

    /** A paid member's album (paid set by code) holds the video's tile too, from the media My profile hands on. */
    @Test
    public void aPaidMembersAlbumShowsTheVideo() throws Exception {
        MyAlbumActivity album = openFromMyProfileWithAVideo(true);
        RecyclerView grid = album.findViewById(R.id.recyclerViewMyAlbum);
        Screens.layOut(grid);
        assertTrue(MyProfileActivityTest.find(grid, R.id.imv_play) != null);
    }

    /**
     * Add more in that album offers photo or video (the media type sheet); a photo goes on to the upload screen,
     * and back from it the album reloads the member's media from the server and shows the new photo.
     */
    @Test
    public void addMoreOffersPhotoOrVideo() throws Exception {
        MyAlbumActivity album = openFromMyProfileWithAVideo(false);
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

    /**
     * Video in that sheet, within the video limit the topics screen stored (max_video_tag_count), goes on to the
     * topics with their sample videos.
     */
    @Test
    public void aVideoWithinTheLimitOpensTheTopics() throws Exception {
        MyAlbumActivity album = openFromMyProfileWithAVideo(false);
        chooseVideo(album);
        assertEquals(SampleVideoTagActivity.class.getName(),
                shadowOf(album).getNextStartedActivity().getComponent().getClassName());
    }

    /** Add more, then Video in the media sheet, within the video limit the topics screen stores (3). */
    public static void chooseVideo(MyAlbumActivity album) {
        JS.getInstance().getFactory().getUserSessionStore().setMaxVideoTagCount(3);
        RecyclerView grid = album.findViewById(R.id.recyclerViewMyAlbum);
        Screens.layOut(grid);
        MyProfileActivityTest.find(grid, R.id.rl_add_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((SelectMediaTypeBottomSheet) album.getSupportFragmentManager().findFragmentByTag("SelectMediaTypeBottomSheet"))
                .requireView().findViewById(R.id.txvBtnUploadVideo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static MyAlbumActivity openFromMyProfileWithAVideo(boolean paid) throws Exception {
        Screens.logIn("AR1001");
        JsonObject video = new JsonObject();
        video.addProperty("videoid", 78);
        video.addProperty("profileid", "1001");
        video.addProperty("url", "/videos/1001-78.mp4");
        TestServer.store().insert("videos", video);
        MyProfileActivity profile = MyProfileActivityTest.open();
        Screens.waitFor(() -> JS.getInstance().getFactory().getUserSessionStore().isVideoProfileEnabled());
        if (paid) JS.getInstance().getFactory().getUserSessionStore().setPaidMember(true);

        Screens.waitFor(() -> {
            profile.findViewById(R.id.iv_self).performClick();
            return shadowOf(profile).peekNextStartedActivity() != null;
        });
        MyAlbumActivity album = Robolectric.buildActivity(MyAlbumActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return album;
    }
}
